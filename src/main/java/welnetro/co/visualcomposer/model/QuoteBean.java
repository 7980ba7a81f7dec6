/*
 * Gson maps one quote object onto four string fields by the keys in @SerializedName. Only getters
 * exist, so values come from deserialization alone, and a missing key stays null.
 * characterDirection is kept as raw text and is not parsed here.
 */
package welnetro.co.visualcomposer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the quotes API's list.
 */
public class QuoteBean {

    @SerializedName("quote")
    @Expose
    private String quote;
    @SerializedName("character")
    @Expose
    private String character;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("characterDirection")
    @Expose
    private String characterDirection;

    public String getQuote() {
        return quote;
    }

    public String getCharacter() {
        return character;
    }

    public String getImage() {
        return image;
    }

    public String getCharacterDirection() {
        return characterDirection;
    }
}
