/*
 * Stand-in for the Google My Business API v4 model class Location (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the members the app calls.
 */
package com.google.api.services.mybusiness.v4.model;

public final class Location extends com.google.api.client.json.GenericJson {

  /**
   * Only four keys are mapped; the library class maps many more.
   */
  @com.google.api.client.util.Key
  private java.lang.String name;

  @com.google.api.client.util.Key
  private java.lang.String locationName;

  @com.google.api.client.util.Key
  private PostalAddress address;

  @com.google.api.client.util.Key
  private LocationState locationState;

  public java.lang.String getName() {
    return name;
  }

  public java.lang.String getLocationName() {
    return locationName;
  }

  public PostalAddress getAddress() {
    return address;
  }

  public LocationState getLocationState() {
    return locationState;
  }
}
