package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for CompleteVerification.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CompleteVerificationResponse extends com.google.api.client.json.GenericJson {

  /**
   * The verification that was completed.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Verification verification;

  /**
   * The verification that was completed.
   * @return value or {@code null} for none
   */
  public Verification getVerification() {
    // Null when the response carried no verification field. Check for null before reading from it.
    return verification;
  }

  /**
   * The verification that was completed.
   * @param verification verification or {@code null} for none
   */
  public CompleteVerificationResponse setVerification(Verification verification) {
    // Returning this lets several setters be chained on one instance.
    this.verification = verification;
    return this;
  }

  @Override
  public CompleteVerificationResponse set(String fieldName, Object value) {
    return (CompleteVerificationResponse) super.set(fieldName, value);
  }

  /**
   * This override only narrows the return type, so callers need no cast after clone.
   */
  @Override
  public CompleteVerificationResponse clone() {
    return (CompleteVerificationResponse) super.clone();
  }

}
