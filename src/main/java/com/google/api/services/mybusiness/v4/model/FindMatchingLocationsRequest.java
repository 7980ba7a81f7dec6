package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for FindMatchingLocations.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class FindMatchingLocationsRequest extends com.google.api.client.json.GenericJson {

  /**
   * Optional. A language hint for the matching.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String languageCode;

  /**
   * Optional. The maximum age of cached matching. If a previous match attempt is found, and it is
   * younger than this parameter, a stored response is returned instead. Duration is in seconds with
   * up to 9 fractional digits, ending with 's'. Example: "3.5s".
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String maxCacheDuration;

  /**
   * Optional. The number of results to return.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer numResults;

  /**
   * Optional. A language hint for the matching.
   * @return value or {@code null} for none
   */
  public java.lang.String getLanguageCode() {
    return languageCode;
  }

  /**
   * Optional. A language hint for the matching.
   * @param languageCode languageCode or {@code null} for none
   */
  public FindMatchingLocationsRequest setLanguageCode(java.lang.String languageCode) {
    // Null leaves the hint unset. The string is not checked as a language tag.
    this.languageCode = languageCode;
    return this;
  }

  /**
   * Optional. The maximum age of cached matching. If a previous match attempt is found, and it is
   * younger than this parameter, a stored response is returned instead. Duration is in seconds with
   * up to 9 fractional digits, ending with 's'. Example: "3.5s".
   * @return value or {@code null} for none
   */
  public java.lang.String getMaxCacheDuration() {
    return maxCacheDuration;
  }

  /**
   * Optional. The maximum age of cached matching. If a previous match attempt is found, and it is
   * younger than this parameter, a stored response is returned instead. Duration is in seconds with
   * up to 9 fractional digits, ending with 's'. Example: "3.5s".
   * @param maxCacheDuration maxCacheDuration or {@code null} for none
   */
  public FindMatchingLocationsRequest setMaxCacheDuration(java.lang.String maxCacheDuration) {
    // Seconds as a decimal string ending in 's', with up to 9 fractional digits: 90 seconds is
    // "90s" and 1.5 seconds is "1.5s". A cached match younger than this is returned instead of a
    // fresh one. No format check happens here.
    this.maxCacheDuration = maxCacheDuration;
    return this;
  }

  /**
   * Optional. The number of results to return.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getNumResults() {
    return numResults;
  }

  /**
   * Optional. The number of results to return.
   * @param numResults numResults or {@code null} for none
   */
  public FindMatchingLocationsRequest setNumResults(java.lang.Integer numResults) {
    // Integer wrapper, so null leaves the result count unset. Neither sign nor upper bound is
    // checked here.
    this.numResults = numResults;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this request.
   */
  @Override
  public FindMatchingLocationsRequest set(String fieldName, Object value) {
    return (FindMatchingLocationsRequest) super.set(fieldName, value);
  }

  @Override
  public FindMatchingLocationsRequest clone() {
    return (FindMatchingLocationsRequest) super.clone();
  }

}
