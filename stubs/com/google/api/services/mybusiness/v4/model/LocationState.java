/*
 * Stand-in for the Google My Business API v4 model class LocationState (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the members the app calls.
 */
package com.google.api.services.mybusiness.v4.model;

public final class LocationState extends com.google.api.client.json.GenericJson {

  /**
   * Only three flags are mapped; the library class has more.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean isDisconnected;

  @com.google.api.client.util.Key
  private java.lang.Boolean isVerified;

  @com.google.api.client.util.Key
  private java.lang.Boolean isLocalPostApiDisabled;

  public java.lang.Boolean getIsDisconnected() {
    return isDisconnected;
  }

  public java.lang.Boolean getIsVerified() {
    return isVerified;
  }

  public java.lang.Boolean getIsLocalPostApiDisabled() {
    return isLocalPostApiDisabled;
  }
}
