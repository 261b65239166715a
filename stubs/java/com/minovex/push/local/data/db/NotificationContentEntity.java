// Stand-in for the push library (outside code that can't be had): one content of a local push, as
// LocalPushHelper fills it. The library shows title, text, large icon, sound, vibrate and float.
package com.minovex.push.local.data.db;

public class NotificationContentEntity {
    private String type;
    private String content;
    private String title;
    private int largeIcon;
    private int contentImage;
    private int bgImage;
    private String sound;
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    private boolean vibrate;
    private boolean floatPush;

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setContentImage(int contentImage) {
        this.contentImage = contentImage;
    }

    public void setBgImage(int bgImage) {
        this.bgImage = bgImage;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isFloat() {
        return floatPush;
    }

    public void setFloat(boolean floatPush) {
        this.floatPush = floatPush;
    }
}
