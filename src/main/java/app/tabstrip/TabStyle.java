/*
 * Holds tab appearance settings, which are written by setters and read by TabStrip. All fields are
 * 0 until set. The min getters return the smaller of the selected and unselected values, so
 * TabStrip interpolates from that minimum up to the selected value. If the selected value is set
 * below the unselected one, the minimum equals it and the effect stays flat.
 */
package app.tabstrip;

public class TabStyle {

    /**
     * Pixels, since TabStrip applies it with COMPLEX_UNIT_PX.
     */
    private float textSize;

    private int normalColor;

    private int selectedColor;

    private float unselectedAlpha;

    private float selectedAlpha;

    private float unselectedScale;

    private float selectedScale;

    /**
     * Applied above and below each tab, truncated to an int.
     */
    private float padding;

    public TabStyle() {}

    public float getSelectedScale() {
        return selectedScale;
    }

    /**
     * For example, selected 1.2 and unselected 0.8 give 0.8.
     */
    public float getMinScale() {
        return selectedScale < unselectedScale ? selectedScale : unselectedScale;
    }

    public float getPadding() {
        return padding;
    }

    public float getMinAlpha() {
        return selectedAlpha < unselectedAlpha ? selectedAlpha : unselectedAlpha;
    }

    public float getSelectedAlpha() {
        return selectedAlpha;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setSelectedScale(float scale) {
        this.selectedScale = scale;
    }

    public void setUnselectedScale(float scale) { this.unselectedScale = scale; }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setUnselectedAlpha(float alpha) { this.unselectedAlpha = alpha; }

    public void setSelectedAlpha(float alpha) {
        this.selectedAlpha = alpha;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
