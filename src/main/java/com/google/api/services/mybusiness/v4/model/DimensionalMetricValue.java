package com.google.api.services.mybusiness.v4.model;

/**
 * A dimensional metric breakdown that applies to a metric request.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DimensionalMetricValue extends com.google.api.client.json.GenericJson {

  /**
   * An optional additional dimension that applies to the metric breakdown. For example, search
   * keyword for search query reports.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String metricOption;

  /**
   * An optional time value that applies to the next metric breakdown in a time-series style report.
   * This is often applied in addition to an additional dimension.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TimeDimension timeDimension;

  /**
   * The Count value for the requested metric.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long value;

  /**
   * An optional additional dimension that applies to the metric breakdown. For example, search
   * keyword for search query reports.
   * @return value or {@code null} for none
   */
  public java.lang.String getMetricOption() {
    // Null means the breakdown has no extra dimension. Callers should not assume a keyword is
    // present.
    return metricOption;
  }

  /**
   * An optional additional dimension that applies to the metric breakdown. For example, search
   * keyword for search query reports.
   * @param metricOption metricOption or {@code null} for none
   */
  public DimensionalMetricValue setMetricOption(java.lang.String metricOption) {
    this.metricOption = metricOption;
    return this;
  }

  /**
   * An optional time value that applies to the next metric breakdown in a time-series style report.
   * This is often applied in addition to an additional dimension.
   * @return value or {@code null} for none
   */
  public TimeDimension getTimeDimension() {
    // Null when no time value applies to this breakdown.
    return timeDimension;
  }

  /**
   * An optional time value that applies to the next metric breakdown in a time-series style report.
   * This is often applied in addition to an additional dimension.
   * @param timeDimension timeDimension or {@code null} for none
   */
  public DimensionalMetricValue setTimeDimension(TimeDimension timeDimension) {
    this.timeDimension = timeDimension;
    return this;
  }

  /**
   * The Count value for the requested metric.
   * @return value or {@code null} for none
   */
  public java.lang.Long getValue() {
    // Null when no count was returned. Unboxing a null Long to long throws, so check before doing
    // arithmetic.
    return value;
  }

  /**
   * The Count value for the requested metric.
   * @param value value or {@code null} for none
   */
  public DimensionalMetricValue setValue(java.lang.Long value) {
    // Because of JsonString, this Long is written to JSON as a quoted string, so 1234 is sent as
    // "1234" and read back as a Long. A string keeps 64-bit counts exact for JSON readers that
    // hold numbers as doubles.
    this.value = value;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as DimensionalMetricValue.
   */
  @Override
  public DimensionalMetricValue set(String fieldName, Object value) {
    return (DimensionalMetricValue) super.set(fieldName, value);
  }

  @Override
  public DimensionalMetricValue clone() {
    return (DimensionalMetricValue) super.clone();
  }

}
