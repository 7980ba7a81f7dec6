/*
 * Stand-in for the Google My Business API v4 model class Account (com.google.api.services.mybusiness.v4.model),
 * which no registry serves: the members the app calls.
 */
package com.google.api.services.mybusiness.v4.model;

public final class Account extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.String name;

  @com.google.api.client.util.Key
  private java.lang.String accountName;

  @com.google.api.client.util.Key
  private java.lang.String type;

  /**
   * Only name, accountName and type are mapped; the library class maps more.
   */
  public java.lang.String getName() {
    return name;
  }

  public java.lang.String getAccountName() {
    return accountName;
  }

  public Account setAccountName(java.lang.String accountName) {
    this.accountName = accountName;
    return this;
  }

  public java.lang.String getType() {
    return type;
  }
}
