package com.google.api.services.mybusiness.v4.model;

/**
 * A generic empty message that you can re-use to avoid defining duplicated empty messages in your
 * APIs. A typical example is to use it as the request or the response type of an API method. For
 * instance: service Foo { rpc Bar(com.google.api.services.mybusiness.v4.model.Empty) returns (com.google.api.services.mybusiness.v4.model.Empty); } The
 * JSON representation for `Empty` is empty JSON object `{}`.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Empty extends com.google.api.client.json.GenericJson {

  /**
   * No fields are declared, so an untouched instance serializes as {}. Keys added through set go
   * into the generic map and are serialized with it.
   */
  @Override
  public Empty set(String fieldName, Object value) {
    return (Empty) super.set(fieldName, value);
  }

  @Override
  public Empty clone() {
    return (Empty) super.clone();
  }

}
