package com.raltenex.library_tel.obj;

/**
 * One key of the dial pad: the character it types and the letters printed under it.
 */
public class ObjDial {
    private String mainText;
    private String secondaryText;

    public ObjDial(String mainText, String secondaryText) {
        this.mainText = mainText;
        this.secondaryText = secondaryText;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
