package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for ListAccountAdmins.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ListAccountAdminsResponse extends com.google.api.client.json.GenericJson {

  /**
   * The information about the admins of the account.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Admin> admins;

  /**
   * The information about the admins of the account.
   * @return value or {@code null} for none
   */
  public java.util.List<Admin> getAdmins() {
    // Null, not empty, when no admins field came back. Check for null before iterating.
    return admins;
  }

  /**
   * The information about the admins of the account.
   * @param admins admins or {@code null} for none
   */
  public ListAccountAdminsResponse setAdmins(java.util.List<Admin> admins) {
    // The list is stored by reference without copying.
    this.admins = admins;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public ListAccountAdminsResponse set(String fieldName, Object value) {
    return (ListAccountAdminsResponse) super.set(fieldName, value);
  }

  @Override
  public ListAccountAdminsResponse clone() {
    return (ListAccountAdminsResponse) super.clone();
  }

}
