/*
 * Holds a gradient's colour array together with a flag saying whether it is a three-colour
 * gradient.
 */
package welnetro.co.visualcomposer.model;

public class GradientBean {

    /**
     * This flag is stored on its own and is never checked against the length of gradientColors.
     */
    private boolean isThreeColor;
    private int[] gradientColors;

    public GradientBean(boolean isThreeColor, int[] gradientColors) {
        this.isThreeColor = isThreeColor;
        // The caller's array is stored by reference, so later changes to it show up here.
        this.gradientColors = gradientColors;
    }

    public boolean isThreeColor() {
        return isThreeColor;
    }

    public void setThreeColor(boolean threeColor) {
        isThreeColor = threeColor;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }
}
