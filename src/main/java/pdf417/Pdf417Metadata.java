/*
 * Holds one mirrored flag, false until set, via getter and setter.
 */
package pdf417;

public final class Pdf417Metadata {
    private boolean mirrored;

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
  }
