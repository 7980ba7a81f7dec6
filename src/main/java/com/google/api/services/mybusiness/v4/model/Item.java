package com.google.api.services.mybusiness.v4.model;

/**
 * An item pertaining to the place.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Item extends com.google.api.client.json.GenericJson {

  /**
   * Required. Item id corresponding to an item on a Place
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String itemId;

  /**
   * Collection of language specific display values for an item
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Label> labels;

  /**
   * Price attribute that may provide additional details for a given item
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Money price;

  static {
    // hack to force ProGuard to consider Label used, since otherwise it would be stripped out
    com.google.api.client.util.Data.nullOf(Label.class);
  }

  /**
   * Required. Item id corresponding to an item on a Place
   * @return value or {@code null} for none
   */
  public java.lang.String getItemId() {
    return itemId;
  }

  /**
   * Required. Item id corresponding to an item on a Place
   * @param itemId itemId or {@code null} for none
   */
  public Item setItemId(java.lang.String itemId) {
    // The field doc marks this as required, yet the setter accepts null.
    this.itemId = itemId;
    return this;
  }

  /**
   * Collection of language specific display values for an item
   * @return value or {@code null} for none
   */
  public java.util.List<Label> getLabels() {
    return labels;
  }

  /**
   * Collection of language specific display values for an item
   * @param labels labels or {@code null} for none
   */
  public Item setLabels(java.util.List<Label> labels) {
    // Null means no labels. The list is stored by reference, so the caller's later edits show
    // through.
    this.labels = labels;
    return this;
  }

  /**
   * Price attribute that may provide additional details for a given item
   * @return value or {@code null} for none
   */
  public Money getPrice() {
    return price;
  }

  /**
   * Price attribute that may provide additional details for a given item
   * @param price price or {@code null} for none
   */
  public Item setPrice(Money price) {
    // Price is optional. A null price leaves the field out of the serialized JSON.
    this.price = price;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as Item.
   */
  @Override
  public Item set(String fieldName, Object value) {
    return (Item) super.set(fieldName, value);
  }

  @Override
  public Item clone() {
    return (Item) super.clone();
  }

}
