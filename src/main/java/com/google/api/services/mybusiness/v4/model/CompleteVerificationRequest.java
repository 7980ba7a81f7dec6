package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for CompleteVerification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CompleteVerificationRequest extends com.google.api.client.json.GenericJson {

  /**
   * Required. Pin code received via notification.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String pin;

  /**
   * Required. Pin code received via notification.
   * @return value or {@code null} for none
   */
  public java.lang.String getPin() {
    // Null until a pin is set or parsed from JSON, because the field has no default value.
    return pin;
  }

  /**
   * Required. Pin code received via notification.
   * @param pin pin or {@code null} for none
   */
  public CompleteVerificationRequest setPin(java.lang.String pin) {
    // No check is made here, so a null or empty pin is stored exactly as given.
    this.pin = pin;
    return this;
  }

  /**
   * This override narrows the return type of set, so chained calls stay typed as this request
   * instead of GenericJson.
   */
  @Override
  public CompleteVerificationRequest set(String fieldName, Object value) {
    return (CompleteVerificationRequest) super.set(fieldName, value);
  }

  @Override
  public CompleteVerificationRequest clone() {
    return (CompleteVerificationRequest) super.clone();
  }

}
