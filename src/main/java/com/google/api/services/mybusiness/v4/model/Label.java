package com.google.api.services.mybusiness.v4.model;

/**
 * Message representing the collection of language specific strings that may be used for an item on a
 * place
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Label extends com.google.api.client.json.GenericJson {

  /**
   * Description of an item
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String description;

  /**
   * Name of an item
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String displayName;

  /**
   * Language code associated with the display values. Should be in BCP-47 format.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String languageCode;

  /**
   * Description of an item
   * @return value or {@code null} for none
   */
  public java.lang.String getDescription() {
    return description;
  }

  /**
   * Description of an item
   * @param description description or {@code null} for none
   */
  public Label setDescription(java.lang.String description) {
    // Null leaves the description unset.
    this.description = description;
    return this;
  }

  /**
   * Name of an item
   * @return value or {@code null} for none
   */
  public java.lang.String getDisplayName() {
    return displayName;
  }

  /**
   * Name of an item
   * @param displayName displayName or {@code null} for none
   */
  public Label setDisplayName(java.lang.String displayName) {
    // Display name and description are independent, and either may be null.
    this.displayName = displayName;
    return this;
  }

  /**
   * Language code associated with the display values. Should be in BCP-47 format.
   * @return value or {@code null} for none
   */
  public java.lang.String getLanguageCode() {
    return languageCode;
  }

  /**
   * Language code associated with the display values. Should be in BCP-47 format.
   * @param languageCode languageCode or {@code null} for none
   */
  public Label setLanguageCode(java.lang.String languageCode) {
    // Expected in BCP-47 form, such as "en-US". The string is stored unchecked, so malformed tags
    // pass through.
    this.languageCode = languageCode;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as Label.
   */
  @Override
  public Label set(String fieldName, Object value) {
    return (Label) super.set(fieldName, value);
  }

  @Override
  public Label clone() {
    return (Label) super.clone();
  }

}
