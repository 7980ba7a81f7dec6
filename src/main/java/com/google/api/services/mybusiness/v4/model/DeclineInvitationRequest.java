package com.google.api.services.mybusiness.v4.model;

/**
 * Request message for DeclineInvitation.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DeclineInvitationRequest extends com.google.api.client.json.GenericJson {

  /**
   * No fields are declared, so the typed body is {}. Any key stored through set becomes an untyped
   * entry.
   */
  @Override
  public DeclineInvitationRequest set(String fieldName, Object value) {
    return (DeclineInvitationRequest) super.set(fieldName, value);
  }

  @Override
  public DeclineInvitationRequest clone() {
    return (DeclineInvitationRequest) super.clone();
  }

}
