/*
 * Plain data holder with only private fields and getters, filled by reflection from Unity's JSON,
 * so each field name is the JSON key it reads.
 */
package com.drarania.unity.push.localpush;

/**
 * One content of a local push as Unity sends it (Gson). Icons and images are drawable names.
 */
public class LocalContentModel {
    private String content;
    private String title;
    private String largeIcon;
    private String contentImage;
    private String bgImage;
    private String sound;
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    /**
     * Keys that are absent from the JSON leave the defaults: null strings, and false here and for
     * isFloat. The JSON key is the field name isVibrate, which is also the getter's name.
     */
    private boolean isVibrate;
    private boolean isFloat;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getSound() {
        return sound;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public boolean isFloat() {
        return isFloat;
    }
}
