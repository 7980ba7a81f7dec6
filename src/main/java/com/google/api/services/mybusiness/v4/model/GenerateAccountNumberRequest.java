package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for GenerateAccountNumber.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class GenerateAccountNumberRequest extends com.google.api.client.json.GenericJson {

  /**
   * No fields are declared, so the typed body is {}. Keys added through set become untyped
   * entries.
   */
  @Override
  public GenerateAccountNumberRequest set(String fieldName, Object value) {
    return (GenerateAccountNumberRequest) super.set(fieldName, value);
  }

  @Override
  public GenerateAccountNumberRequest clone() {
    return (GenerateAccountNumberRequest) super.clone();
  }

}
