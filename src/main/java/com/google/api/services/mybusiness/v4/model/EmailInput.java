package com.google.api.services.mybusiness.v4.model;

/**
 * EmailInput represents information needed to request for email for verification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class EmailInput extends com.google.api.client.json.GenericJson {

  /**
   * Required. User can select one of the possible email address which will be used for
   * verification. Email address in the possible list is derived from the domain of the website. We
   * will send verification pin to this address. Ex: sample@example.com for user@example.com website
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String emailAddress;

  /**
   * Required. User can select one of the possible email address which will be used for
   * verification. Email address in the possible list is derived from the domain of the website. We
   * will send verification pin to this address. Ex: sample@example.com for user@example.com website
   * @return value or {@code null} for none
   */
  public java.lang.String getEmailAddress() {
    // Null until an address has been chosen.
    return emailAddress;
  }

  /**
   * Required. User can select one of the possible email address which will be used for
   * verification. Email address in the possible list is derived from the domain of the website. We
   * will send verification pin to this address. Ex: sample@example.com for user@example.com website
   * @param emailAddress emailAddress or {@code null} for none
   */
  public EmailInput setEmailAddress(java.lang.String emailAddress) {
    this.emailAddress = emailAddress;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as EmailInput.
   */
  @Override
  public EmailInput set(String fieldName, Object value) {
    return (EmailInput) super.set(fieldName, value);
  }

  @Override
  public EmailInput clone() {
    return (EmailInput) super.clone();
  }

}
