package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for GetDrivingDirectionMetrics.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DrivingDirectionMetricsRequest extends com.google.api.client.json.GenericJson {

  /**
   * Optional. The IETF BCP 47 language code to use when returning location-based results.
   * Possible values include, but are not limited to, the following:
   * - "en-US"
   * - "fr-CA"
   * - "sr-Latn"
   * - "zh-Hans"
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String languageCode;

  /**
   * Optional. The number of days the metrics cover.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String numDays;

  /**
   * Optional. The IETF BCP 47 language code to use when returning location-based results.
   * Possible values include, but are not limited to, the following:
   * - "en-US"
   * - "fr-CA"
   * - "sr-Latn"
   * - "zh-Hans"
   * @return value or {@code null} for none
   */
  public java.lang.String getLanguageCode() {
    return languageCode;
  }

  /**
   * Optional. The IETF BCP 47 language code to use when returning location-based results.
   * Possible values include, but are not limited to, the following:
   * - "en-US"
   * - "fr-CA"
   * - "sr-Latn"
   * - "zh-Hans"
   * @param languageCode languageCode or {@code null} for none
   */
  public DrivingDirectionMetricsRequest setLanguageCode(java.lang.String languageCode) {
    // Any string is accepted, because the tags listed above are examples and not a closed set.
    // Null leaves the field unset.
    this.languageCode = languageCode;
    return this;
  }

  /**
   * Optional. The number of days the metrics cover.
   * @return value or {@code null} for none
   */
  public java.lang.String getNumDays() {
    return numDays;
  }

  /**
   * Optional. The number of days the metrics cover.
   * @param numDays numDays or {@code null} for none
   */
  public DrivingDirectionMetricsRequest setNumDays(java.lang.String numDays) {
    // numDays is a String, so a span of 7 days is set as "7". No parsing or range check happens
    // here.
    this.numDays = numDays;
    return this;
  }

  /**
   * This override narrows set to this type, so building a request can continue in one chain.
   */
  @Override
  public DrivingDirectionMetricsRequest set(String fieldName, Object value) {
    return (DrivingDirectionMetricsRequest) super.set(fieldName, value);
  }

  @Override
  public DrivingDirectionMetricsRequest clone() {
    return (DrivingDirectionMetricsRequest) super.clone();
  }

}
