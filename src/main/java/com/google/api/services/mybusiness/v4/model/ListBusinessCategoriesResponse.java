package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for ListBusinessCategories.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ListBusinessCategoriesResponse extends com.google.api.client.json.GenericJson {

  /**
   * A list of categories that match the request.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Category> categories;

  /**
   * If the number of categories exceeds the requested page size, this field is populated with a
   * token to fetch the next page of categories on subsequent calls. If there are no more pages,
   * this field is not populated.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  /**
   * The number of categories matching the search query.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer totalCategoryCount;

  /**
   * A list of categories that match the request.
   * @return value or {@code null} for none
   */
  public java.util.List<Category> getCategories() {
    // Holds only the current page, so its size can be smaller than totalCategoryCount. Null when
    // absent.
    return categories;
  }

  /**
   * A list of categories that match the request.
   * @param categories categories or {@code null} for none
   */
  public ListBusinessCategoriesResponse setCategories(java.util.List<Category> categories) {
    // The list is stored by reference, so later edits by the caller show through.
    this.categories = categories;
    return this;
  }

  /**
   * If the number of categories exceeds the requested page size, this field is populated with a
   * token to fetch the next page of categories on subsequent calls. If there are no more pages,
   * this field is not populated.
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    // Null marks the last page. Otherwise, send the token on the next call to fetch the next
    // categories.
    return nextPageToken;
  }

  /**
   * If the number of categories exceeds the requested page size, this field is populated with a
   * token to fetch the next page of categories on subsequent calls. If there are no more pages,
   * this field is not populated.
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public ListBusinessCategoriesResponse setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * The number of categories matching the search query.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getTotalCategoryCount() {
    // This count covers every match, not just this page. With 45 matches and a page size of 20,
    // the first page holds 20 categories and the count is 45.
    return totalCategoryCount;
  }

  /**
   * The number of categories matching the search query.
   * @param totalCategoryCount totalCategoryCount or {@code null} for none
   */
  public ListBusinessCategoriesResponse setTotalCategoryCount(java.lang.Integer totalCategoryCount) {
    this.totalCategoryCount = totalCategoryCount;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public ListBusinessCategoriesResponse set(String fieldName, Object value) {
    return (ListBusinessCategoriesResponse) super.set(fieldName, value);
  }

  @Override
  public ListBusinessCategoriesResponse clone() {
    return (ListBusinessCategoriesResponse) super.clone();
  }

}
