package com.google.api.services.mybusiness.v4.model;

/**
 * Represents the length in pixels of the sides of a rectangle which is used to describe media
 * dimensions. The width and height are related by their aspect ratio.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the My Business API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Dimensions extends com.google.api.client.json.GenericJson {

  /**
   * Output only. The height in pixels.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer heightPixels;

  /**
   * Output only. The width in pixels.
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer widthPixels;

  /**
   * Output only. The height in pixels.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getHeightPixels() {
    // Null when the height was omitted. Treat null as unknown rather than zero.
    return heightPixels;
  }

  /**
   * Output only. The height in pixels.
   * @param heightPixels heightPixels or {@code null} for none
   */
  public Dimensions setHeightPixels(java.lang.Integer heightPixels) {
    // Height and width are independent here, so setting one leaves the other unchanged. The aspect
    // ratio is only what the pair implies: 1920 by 1080 gives 16:9.
    this.heightPixels = heightPixels;
    return this;
  }

  /**
   * Output only. The width in pixels.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getWidthPixels() {
    return widthPixels;
  }

  /**
   * Output only. The width in pixels.
   * @param widthPixels widthPixels or {@code null} for none
   */
  public Dimensions setWidthPixels(java.lang.Integer widthPixels) {
    this.widthPixels = widthPixels;
    return this;
  }

  /**
   * The narrowed return type keeps chained set calls typed as Dimensions.
   */
  @Override
  public Dimensions set(String fieldName, Object value) {
    return (Dimensions) super.set(fieldName, value);
  }

  @Override
  public Dimensions clone() {
    return (Dimensions) super.clone();
  }

}
