package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for FetchVerificationOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class FetchVerificationOptionsRequest extends com.google.api.client.json.GenericJson {

  /**
   * Required. Language code used to complete the verification. The fetched options might be
   * restricted based on the language.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String languageCode;

  /**
   * Required. Language code used to complete the verification. The fetched options might be
   * restricted based on the language.
   * @return value or {@code null} for none
   */
  public java.lang.String getLanguageCode() {
    return languageCode;
  }

  /**
   * Required. Language code used to complete the verification. The fetched options might be
   * restricted based on the language.
   * @param languageCode languageCode or {@code null} for none
   */
  public FetchVerificationOptionsRequest setLanguageCode(java.lang.String languageCode) {
    // The field doc marks this as required, and it affects the result, because the options
    // returned may be restricted by language. For example, "en-US" and "fr-CA" can yield different
    // options. The code is stored unchecked.
    this.languageCode = languageCode;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this request.
   */
  @Override
  public FetchVerificationOptionsRequest set(String fieldName, Object value) {
    return (FetchVerificationOptionsRequest) super.set(fieldName, value);
  }

  @Override
  public FetchVerificationOptionsRequest clone() {
    return (FetchVerificationOptionsRequest) super.clone();
  }

}
