/*
 * Stand-in for the Google My Business API v4 model class PostalAddress (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the members the app calls.
 */
package com.google.api.services.mybusiness.v4.model;

/**
 * Only locality and administrativeArea, read-only; the generated class also carries setters and
 * the other address fields, such as postal code and address lines.
 */
public final class PostalAddress extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.String locality;

  @com.google.api.client.util.Key
  private java.lang.String administrativeArea;

  public java.lang.String getLocality() {
    return locality;
  }

  public java.lang.String getAdministrativeArea() {
    return administrativeArea;
  }
}
