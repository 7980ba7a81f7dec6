/*
 * Stand-in for the Google My Business API v4 model class ListLocationsResponse (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the members the app calls.
 */
package com.google.api.services.mybusiness.v4.model;

public final class ListLocationsResponse extends com.google.api.client.json.GenericJson {

  /**
   * Only locations is mapped; the library class also has nextPageToken.
   */
  @com.google.api.client.util.Key
  private java.util.List<Location> locations;

  public java.util.List<Location> getLocations() {
    return locations;
  }
}
