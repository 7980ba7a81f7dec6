package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for FetchVerificationOptions.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class FetchVerificationOptionsResponse extends com.google.api.client.json.GenericJson {

  /**
   * The verification options available for the specified location and language.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<VerificationOption> options;

  static {
    // hack to force ProGuard to consider VerificationOption used, since otherwise it would be stripped out
    com.google.api.client.util.Data.nullOf(VerificationOption.class);
  }

  /**
   * The verification options available for the specified location and language.
   * @return value or {@code null} for none
   */
  public java.util.List<VerificationOption> getOptions() {
    // Null, not an empty list, when the response has no options field. Check for null before
    // iterating.
    return options;
  }

  /**
   * The verification options available for the specified location and language.
   * @param options options or {@code null} for none
   */
  public FetchVerificationOptionsResponse setOptions(java.util.List<VerificationOption> options) {
    // The list is stored by reference without copying, so later changes to the caller's list show
    // through this object.
    this.options = options;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public FetchVerificationOptionsResponse set(String fieldName, Object value) {
    return (FetchVerificationOptionsResponse) super.set(fieldName, value);
  }

  @Override
  public FetchVerificationOptionsResponse clone() {
    return (FetchVerificationOptionsResponse) super.clone();
  }

}
