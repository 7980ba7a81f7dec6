package com.google.api.services.mybusiness.v4.model;

/**
 * The locations that are duplicates. The duplicate location is the one being marked as a duplicate
 * of the location referenced in location_name. `access` is required.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Duplicate extends com.google.api.client.json.GenericJson {

  /**
   * Required. Must be set to CONFIRMED when adding a duplicate location to a verified business
   * (with the assumption that you can validate the duplicate using your current access). It must be
   * set to REQUESTED_ACCESS_VIA_PHONE when adding a duplicate location to an unverified business.
   * Possible values:
   *   "REQUESTED_ACCESS_UNKNOWN"
   *   "REQUESTED_ACCESS_VIA_PHONE" -- Indicates that you have requested access to this location
   * with `location_name` be set using the phone verification method.
   *   "CONFIRMED" -- The duplicate was initiated for a location that is owned by an account
   * administered by the currently authenticated user.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String access;

  /**
   * Required. The location to which the duplicate will be associated. Format:
   * locations/{location_id}
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String locationName;

  /**
   * The place ID to which location being marked as a duplicate is associated with. This can be used
   * if location_name is not specified.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String placeId;

  /**
   * Required. Must be set to CONFIRMED when adding a duplicate location to a verified business
   * (with the assumption that you can validate the duplicate using your current access). It must be
   * set to REQUESTED_ACCESS_VIA_PHONE when adding a duplicate location to an unverified business.
   * Possible values:
   *   "REQUESTED_ACCESS_UNKNOWN"
   *   "REQUESTED_ACCESS_VIA_PHONE" -- Indicates that you have requested access to this location
   * with `location_name` be set using the phone verification method.
   *   "CONFIRMED" -- The duplicate was initiated for a location that is owned by an account
   * administered by the currently authenticated user.
   * @return value or {@code null} for none
   */
  public java.lang.String getAccess() {
    // Null until set. The field doc marks access as required, so a Duplicate built without it is
    // incomplete.
    return access;
  }

  /**
   * Required. Must be set to CONFIRMED when adding a duplicate location to a verified business
   * (with the assumption that you can validate the duplicate using your current access). It must be
   * set to REQUESTED_ACCESS_VIA_PHONE when adding a duplicate location to an unverified business.
   * Possible values:
   *   "REQUESTED_ACCESS_UNKNOWN"
   *   "REQUESTED_ACCESS_VIA_PHONE" -- Indicates that you have requested access to this location
   * with `location_name` be set using the phone verification method.
   *   "CONFIRMED" -- The duplicate was initiated for a location that is owned by an account
   * administered by the currently authenticated user.
   * @param access access or {@code null} for none
   */
  public Duplicate setAccess(java.lang.String access) {
    // Choose the value by the target business: CONFIRMED for a verified business,
    // REQUESTED_ACCESS_VIA_PHONE for an unverified one. REQUESTED_ACCESS_UNKNOWN is listed, but
    // neither rule selects it. The string is stored without checking it against these values.
    this.access = access;
    return this;
  }

  /**
   * Required. The location to which the duplicate will be associated. Format:
   * locations/{location_id}
   * @return value or {@code null} for none
   */
  public java.lang.String getLocationName() {
    return locationName;
  }

  /**
   * Required. The location to which the duplicate will be associated. Format:
   * locations/{location_id}
   * @param locationName locationName or {@code null} for none
   */
  public Duplicate setLocationName(java.lang.String locationName) {
    // Expected in the form locations/{location_id}, for example locations/123. The setter does not
    // check the prefix.
    this.locationName = locationName;
    return this;
  }

  /**
   * The place ID to which location being marked as a duplicate is associated with. This can be used
   * if location_name is not specified.
   * @return value or {@code null} for none
   */
  public java.lang.String getPlaceId() {
    return placeId;
  }

  /**
   * The place ID to which location being marked as a duplicate is associated with. This can be used
   * if location_name is not specified.
   * @param placeId placeId or {@code null} for none
   */
  public Duplicate setPlaceId(java.lang.String placeId) {
    // The place ID serves as the alternative when locationName is unset. Both can be set on this
    // object, because nothing here limits it to one.
    this.placeId = placeId;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as Duplicate.
   */
  @Override
  public Duplicate set(String fieldName, Object value) {
    return (Duplicate) super.set(fieldName, value);
  }

  @Override
  public Duplicate clone() {
    return (Duplicate) super.clone();
  }

}
