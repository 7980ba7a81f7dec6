package welnetro.co.extras.model;

import java.io.Serializable;

/**
 * Bean class for holding information regarding the popup window possible options.
 */
public class PopupBean implements Serializable {

    // Variables
    private String popupType, typeOfPost;
    /**
     * The fields are only Strings and an int, so default serialization covers the whole bean.
     */
    private int popupIcon;

    /**
     * Constructor for initializing the variables of the class
     *
     * @param popupType Type of popup
     * @param popupIcon Icon for the popup
     */
    public PopupBean(String popupType, int popupIcon) {
        // This constructor leaves typeOfPost null, and getTypeOfPost() must be read with that in
        // mind.
        this.popupIcon = popupIcon;
        this.popupType = popupType;
    }

    /**
     * Constructor for initializing the variables of the class
     *
     * @param popupType Type of popup
     * @param popupIcon Icon for the popup
     * @param typeOfPost Possible option for creating the post
     */
    public PopupBean(String popupType, int popupIcon, String typeOfPost) {
        this.popupIcon = popupIcon;
        this.popupType = popupType;
        this.typeOfPost = typeOfPost;
    }

    /**
     * getPopupType() method for getting the type of popup
     *
     * @return returns the value of popupType
     */
    public String getPopupType() {
        return popupType;
    }

    /**
     * setPopupType() method for setting the type of popup
     *
     * @param popupType type of popup
     */
    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    /**
     * getTypeOfPost() method for getting the type of post that is to be created
     *
     * @return returns the value of typeOfPost
     */
    public String getTypeOfPost() {
        // Null when the two-argument constructor was used and setTypeOfPost() was never called.
        return typeOfPost;
    }

    /**
     * setTypeOfPost() method for setting the value of type of post that is to be created
     *
     * @param typeOfPost type of post that is to be created
     */
    public void setTypeOfPost(String typeOfPost) {
        this.typeOfPost = typeOfPost;
    }

    /**
     * getPopupIcon() method for getting the icon for the popup window
     *
     * @return returns the value of popupIcon
     */
    public int getPopupIcon() {
        return popupIcon;
    }

    /**
     * setPopupIcon() method for setting the popup icon for the popup window
     *
     * @param popupIcon popup icon that is to be set
     */
    public void setPopupIcon(int popupIcon) {
        this.popupIcon = popupIcon;
    }

}
