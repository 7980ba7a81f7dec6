package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for ListAccounts.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ListAccountsResponse extends com.google.api.client.json.GenericJson {

  /**
   * A list of accounts.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Account> accounts;

  /**
   * If the number of accounts exceeds the requested page size, this field is populated with a
   * token to fetch the next page of accounts on a subsequent call. If there are no more pages,
   * this field is not populated.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  static {
    // hack to force ProGuard to consider Account used, since otherwise it would be stripped out
    com.google.api.client.util.Data.nullOf(Account.class);
  }

  /**
   * A list of accounts.
   * @return value or {@code null} for none
   */
  public java.util.List<Account> getAccounts() {
    // Null, not empty, when the page holds no accounts field. Check before iterating.
    return accounts;
  }

  /**
   * A list of accounts.
   * @param accounts accounts or {@code null} for none
   */
  public ListAccountsResponse setAccounts(java.util.List<Account> accounts) {
    // The list is stored by reference, so later edits by the caller show through.
    this.accounts = accounts;
    return this;
  }

  /**
   * If the number of accounts exceeds the requested page size, this field is populated with a
   * token to fetch the next page of accounts on a subsequent call. If there are no more pages,
   * this field is not populated.
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    // Null means this is the last page. Otherwise, pass the token on the next call and repeat
    // until it comes back null.
    return nextPageToken;
  }

  /**
   * If the number of accounts exceeds the requested page size, this field is populated with a
   * token to fetch the next page of accounts on a subsequent call. If there are no more pages,
   * this field is not populated.
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public ListAccountsResponse setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public ListAccountsResponse set(String fieldName, Object value) {
    return (ListAccountsResponse) super.set(fieldName, value);
  }

  @Override
  public ListAccountsResponse clone() {
    return (ListAccountsResponse) super.clone();
  }

}
