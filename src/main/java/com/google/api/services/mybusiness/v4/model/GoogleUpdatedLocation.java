package com.google.api.services.mybusiness.v4.model;

/**
 * Location that matches the request along with a diff_mask indicating fields showing a difference
 * between the request and matched location.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class GoogleUpdatedLocation extends com.google.api.client.json.GenericJson {

  /**
   * Field names contained in location.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String diffMask;

  /**
   * Latest published revision of the Google location.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Location location;

  /**
   * Field names contained in location.
   * @return value or {@code null} for none
   */
  public java.lang.String getDiffMask() {
    return diffMask;
  }

  /**
   * Field names contained in location.
   * @param diffMask diffMask or {@code null} for none
   */
  public GoogleUpdatedLocation setDiffMask(java.lang.String diffMask) {
    // The mask is a single String naming fields that differ, and it is not parsed here. Null means
    // no mask was returned.
    this.diffMask = diffMask;
    return this;
  }

  /**
   * Latest published revision of the Google location.
   * @return value or {@code null} for none
   */
  public Location getLocation() {
    // Latest published revision, which may differ from the request in the fields named by
    // diffMask.
    return location;
  }

  /**
   * Latest published revision of the Google location.
   * @param location location or {@code null} for none
   */
  public GoogleUpdatedLocation setLocation(Location location) {
    this.location = location;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as GoogleUpdatedLocation.
   */
  @Override
  public GoogleUpdatedLocation set(String fieldName, Object value) {
    return (GoogleUpdatedLocation) super.set(fieldName, value);
  }

  @Override
  public GoogleUpdatedLocation clone() {
    return (GoogleUpdatedLocation) super.clone();
  }

}
