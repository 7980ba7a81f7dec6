package com.google.api.services.mybusiness.v4.model;

/**
 * An invitation message resource
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Invitation extends com.google.api.client.json.GenericJson {

  /**
   * The resource name of the invitation represented as accounts/{account_id}/invitations/{invite_id}
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String name;

  /**
   * Predefined roles that can be assigned to Admins.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String role;

  /**
   * Represents an account in mybusiness.googleapis.com
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Account targetAccount;

  /**
   * Metadata for a location
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TargetLocation targetLocation;

  /**
   * The resource name of the invitation represented as accounts/{account_id}/invitations/{invite_id}
   * @return value or {@code null} for none
   */
  public java.lang.String getName() {
    return name;
  }

  /**
   * The resource name of the invitation represented as accounts/{account_id}/invitations/{invite_id}
   * @param name name or {@code null} for none
   */
  public Invitation setName(java.lang.String name) {
    // Expected form is accounts/{account_id}/invitations/{invite_id}, for example
    // accounts/1/invitations/2. The form is not checked here.
    this.name = name;
    return this;
  }

  /**
   * Predefined roles that can be assigned to Admins.
   * @return value or {@code null} for none
   */
  public java.lang.String getRole() {
    return role;
  }

  /**
   * Predefined roles that can be assigned to Admins.
   * @param role role or {@code null} for none
   */
  public Invitation setRole(java.lang.String role) {
    // The role is a plain String, so a value outside the predefined roles passes through
    // unchanged.
    this.role = role;
    return this;
  }

  /**
   * Represents an account in mybusiness.googleapis.com
   * @return value or {@code null} for none
   */
  public Account getTargetAccount() {
    return targetAccount;
  }

  /**
   * Represents an account in mybusiness.googleapis.com
   * @param targetAccount targetAccount or {@code null} for none
   */
  public Invitation setTargetAccount(Account targetAccount) {
    // The target account and target location are separate fields. Nothing here requires exactly
    // one of them to be set.
    this.targetAccount = targetAccount;
    return this;
  }

  /**
   * Metadata for a location
   * @return value or {@code null} for none
   */
  public TargetLocation getTargetLocation() {
    return targetLocation;
  }

  /**
   * Metadata for a location
   * @param targetLocation targetLocation or {@code null} for none
   */
  public Invitation setTargetLocation(TargetLocation targetLocation) {
    // May be null when the invitation targets an account rather than a location.
    this.targetLocation = targetLocation;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as Invitation.
   */
  @Override
  public Invitation set(String fieldName, Object value) {
    return (Invitation) super.set(fieldName, value);
  }

  @Override
  public Invitation clone() {
    return (Invitation) super.clone();
  }

}
