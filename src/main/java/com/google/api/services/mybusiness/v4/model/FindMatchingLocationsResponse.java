package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for FindMatchingLocations.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class FindMatchingLocationsResponse extends com.google.api.client.json.GenericJson {

  /**
   * Output only. The time used for computing matches.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String matchTime;

  /**
   * Output only. The resulting locations potentially matching the user's data. The maximum number
   * of results is controlled by `num_results`.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<MatchedLocation> matchedLocations;

  static {
    // hack to force ProGuard to consider MatchedLocation used, since otherwise it would be stripped out
    com.google.api.client.util.Data.nullOf(MatchedLocation.class);
  }

  /**
   * Output only. The time used for computing matches.
   * @return value or {@code null} for none
   */
  public java.lang.String getMatchTime() {
    // The match time is carried as a String and is not parsed here.
    return matchTime;
  }

  /**
   * Output only. The time used for computing matches.
   * @param matchTime matchTime or {@code null} for none
   */
  public FindMatchingLocationsResponse setMatchTime(java.lang.String matchTime) {
    this.matchTime = matchTime;
    return this;
  }

  /**
   * Output only. The resulting locations potentially matching the user's data. The maximum number
   * of results is controlled by `num_results`.
   * @return value or {@code null} for none
   */
  public java.util.List<MatchedLocation> getMatchedLocations() {
    // Null, not empty, when no matches field was returned. The request's numResults caps the size
    // of this list.
    return matchedLocations;
  }

  /**
   * Output only. The resulting locations potentially matching the user's data. The maximum number
   * of results is controlled by `num_results`.
   * @param matchedLocations matchedLocations or {@code null} for none
   */
  public FindMatchingLocationsResponse setMatchedLocations(java.util.List<MatchedLocation> matchedLocations) {
    // The list is stored by reference, so later edits by the caller show through this response.
    this.matchedLocations = matchedLocations;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public FindMatchingLocationsResponse set(String fieldName, Object value) {
    return (FindMatchingLocationsResponse) super.set(fieldName, value);
  }

  @Override
  public FindMatchingLocationsResponse clone() {
    return (FindMatchingLocationsResponse) super.clone();
  }

}
