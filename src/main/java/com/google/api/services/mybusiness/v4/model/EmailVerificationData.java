package com.google.api.services.mybusiness.v4.model;

/**
 * EmailVerificationData represents information needed by the user to request for an email
 * verification PIN.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class EmailVerificationData extends com.google.api.client.json.GenericJson {

  /**
   * Read-only. Domain name derived from the URL in the website. Ex: example.com for user@example.com
   * website
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String domainName;

  /**
   * Read-only. Indicates if user_name should be editable by user or not.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean isUserNameEditable;

  /**
   * Read-only. Possible user_names for the domain name. User should be able to select one of the
   * user name to receive pin for the verification. Ex: sample@example.com for user@example.com
   * website  When is_user_name_editable = true, user name can be edited by user to their 'exact'
   * official email id. Ex: user@example.com for user@example.com website
  The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String userName;

  /**
   * Read-only. Domain name derived from the URL in the website. Ex: example.com for user@example.com
   * website
   * @return value or {@code null} for none
   */
  public java.lang.String getDomainName() {
    // Holds a bare domain such as example.com, derived from the website URL.
    return domainName;
  }

  /**
   * Read-only. Domain name derived from the URL in the website. Ex: example.com for user@example.com
   * website
   * @param domainName domainName or {@code null} for none
   */
  public EmailVerificationData setDomainName(java.lang.String domainName) {
    this.domainName = domainName;
    return this;
  }

  /**
   * Read-only. Indicates if user_name should be editable by user or not.
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIsUserNameEditable() {
    // Null is not the same as false, so do not unbox without a null check.
    return isUserNameEditable;
  }

  /**
   * Read-only. Indicates if user_name should be editable by user or not.
   * @param isUserNameEditable isUserNameEditable or {@code null} for none
   */
  public EmailVerificationData setIsUserNameEditable(java.lang.Boolean isUserNameEditable) {
    // The Boolean wrapper has three states: true, false, or null when nothing was sent. Test it
    // with Boolean.TRUE.equals, because unboxing null throws.
    this.isUserNameEditable = isUserNameEditable;
    return this;
  }

  /**
   * Read-only. Possible user_names for the domain name. User should be able to select one of the
   * user name to receive pin for the verification. Ex: sample@example.com for user@example.com
   * website  When is_user_name_editable = true, user name can be edited by user to their 'exact'
   * official email id. Ex: user@example.com for user@example.com website
  * @return value or {@code null} for none
   */
  public java.lang.String getUserName() {
    return userName;
  }

  /**
   * Read-only. Possible user_names for the domain name. User should be able to select one of the
   * user name to receive pin for the verification. Ex: sample@example.com for user@example.com
   * website  When is_user_name_editable = true, user name can be edited by user to their 'exact'
   * official email id. Ex: user@example.com for user@example.com website
  * @param userName userName or {@code null} for none
   */
  public EmailVerificationData setUserName(java.lang.String userName) {
    this.userName = userName;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as EmailVerificationData.
   */
  @Override
  public EmailVerificationData set(String fieldName, Object value) {
    return (EmailVerificationData) super.set(fieldName, value);
  }

  @Override
  public EmailVerificationData clone() {
    return (EmailVerificationData) super.clone();
  }

}
