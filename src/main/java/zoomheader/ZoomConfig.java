package zoomheader;

/**
 * How a ZoomHeaderView draws its titles: the header's height and top offset, and the scale and alpha that the
 * current page's title has against the others (start and end modes are kept for the caller).
 */
public class ZoomConfig {
    private float headerHeight;
    private float headerTop;
    private int startMode;
    private int endMode;
    private float scaleX = 1;
    private float scaleY = 1;
    private float alphaFrom = 1;
    private float alphaTo = 1;

    public float getHeaderHeight() { return headerHeight; }
    public void setHeaderHeight(float headerHeight) { this.headerHeight = headerHeight; }
    public float getHeaderTop() { return headerTop; }
    public void setHeaderTop(float headerTop) { this.headerTop = headerTop; }
    public int getStartMode() { return startMode; }
    public void setStartMode(int startMode) { this.startMode = startMode; }
    public int getEndMode() { return endMode; }
    public void setEndMode(int endMode) { this.endMode = endMode; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public float getAlphaFrom() { return alphaFrom; }
    public void setAlphaFrom(float alphaFrom) { this.alphaFrom = alphaFrom; }
    public float getAlphaTo() { return alphaTo; }
    public void setAlphaTo(float alphaTo) { this.alphaTo = alphaTo; }
}
