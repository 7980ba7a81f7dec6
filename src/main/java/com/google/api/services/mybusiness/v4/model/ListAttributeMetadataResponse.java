package com.google.api.services.mybusiness.v4.model;

/**
 * Response message for ListAttributeMetadata.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ListAttributeMetadataResponse extends com.google.api.client.json.GenericJson {

  /**
   * The list of filtered attribute metadatas.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<AttributeMetadata> attributes;

  /**
   * If the number of attribute metadatas exceeds the requested page size, this field is populated
   * with a token to fetch the next page of attribute metadatas on subsequent calls. If there are no
   * more pages, this field is not populated.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  /**
   * The list of filtered attribute metadatas.
   * @return value or {@code null} for none
   */
  public java.util.List<AttributeMetadata> getAttributes() {
    // Holds only the current page and is null when the field is absent. Collect pages until the
    // token is null to get the full list.
    return attributes;
  }

  /**
   * The list of filtered attribute metadatas.
   * @param attributes attributes or {@code null} for none
   */
  public ListAttributeMetadataResponse setAttributes(java.util.List<AttributeMetadata> attributes) {
    // The list is stored by reference without a copy.
    this.attributes = attributes;
    return this;
  }

  /**
   * If the number of attribute metadatas exceeds the requested page size, this field is populated
   * with a token to fetch the next page of attribute metadatas on subsequent calls. If there are no
   * more pages, this field is not populated.
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    // Null marks the final page. A non-null token must be sent on the next call to get the
    // remaining attribute metadata.
    return nextPageToken;
  }

  /**
   * If the number of attribute metadatas exceeds the requested page size, this field is populated
   * with a token to fetch the next page of attribute metadatas on subsequent calls. If there are no
   * more pages, this field is not populated.
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public ListAttributeMetadataResponse setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as this response.
   */
  @Override
  public ListAttributeMetadataResponse set(String fieldName, Object value) {
    return (ListAttributeMetadataResponse) super.set(fieldName, value);
  }

  @Override
  public ListAttributeMetadataResponse clone() {
    return (ListAttributeMetadataResponse) super.clone();
  }

}
