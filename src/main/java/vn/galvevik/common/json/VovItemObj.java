/*
 * Serializable holder for three text values. It offers a no-arg constructor for later filling
 * through setters, and a full constructor.
 */
package vn.galvevik.common.json;

import java.io.Serializable;

public class VovItemObj implements Serializable {
    private String nameButton;
    private String bg;
    private String type;

    /**
     * Leaves nameButton, bg and type null until the setters are called.
     */
    public VovItemObj() {
    }

    public String getBg() {
        return bg;
    }

    public String getNameButton() {
        return nameButton;
    }
    public String getType() {
        return type;
    }



    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setNameButton(String nameButton) {
        this.nameButton = nameButton;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VovItemObj(String nameButton, String bg ,String type) {
        this.nameButton = nameButton;
        this.bg = bg;
        this.type = type;
    }
}
