package com.google.api.services.mybusiness.v4.model;

/**
 * GoogleLocation represents externally visible Google data about a location.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class GoogleLocation extends com.google.api.client.json.GenericJson {

  /**
   * Location captures the primary location fields.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Location location;

  /**
   * Represents the resource name of the Google location.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String name;

  /**
   * Requests admin rights via URL.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String requestAdminRightsUrl;

  /**
   * Location captures the primary location fields.
   * @return value or {@code null} for none
   */
  public Location getLocation() {
    return location;
  }

  /**
   * Location captures the primary location fields.
   * @param location location or {@code null} for none
   */
  public GoogleLocation setLocation(Location location) {
    // The Location is stored by reference, so edits to the passed object show through getLocation.
    this.location = location;
    return this;
  }

  /**
   * Represents the resource name of the Google location.
   * @return value or {@code null} for none
   */
  public java.lang.String getName() {
    return name;
  }

  /**
   * Represents the resource name of the Google location.
   * @param name name or {@code null} for none
   */
  public GoogleLocation setName(java.lang.String name) {
    // The resource name is kept apart from any name held inside the Location.
    this.name = name;
    return this;
  }

  /**
   * Requests admin rights via URL.
   * @return value or {@code null} for none
   */
  public java.lang.String getRequestAdminRightsUrl() {
    // A URL string that is neither fetched nor validated here. Null when absent.
    return requestAdminRightsUrl;
  }

  /**
   * Requests admin rights via URL.
   * @param requestAdminRightsUrl requestAdminRightsUrl or {@code null} for none
   */
  public GoogleLocation setRequestAdminRightsUrl(java.lang.String requestAdminRightsUrl) {
    this.requestAdminRightsUrl = requestAdminRightsUrl;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as GoogleLocation.
   */
  @Override
  public GoogleLocation set(String fieldName, Object value) {
    return (GoogleLocation) super.set(fieldName, value);
  }

  @Override
  public GoogleLocation clone() {
    return (GoogleLocation) super.clone();
  }

}
