/*
 * A mutable holder that the game fills through setters and that is passed to a share adapter's
 * showShare. Every field starts null and no setter checks its value, so any of them may be missing
 * when an adapter reads it.
 */
package com.drateno.sdk.share.entry;

import com.drateno.sdk.share.constants.Yodo1SNSType;

/**
 * What a share sends: title, text, link, the path of an image and the target.
 */
public class ChannelShareInfo {
    private String title;
    private String text;
    private String link;
    private String imagePath;
    private Yodo1SNSType snsType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Yodo1SNSType getSnsType() {
        return snsType;
    }

    public void setSnsType(Yodo1SNSType snsType) {
        this.snsType = snsType;
    }

    @Override
    public String toString() {
        // Null fields print as the word null. For example, an info with only the title "A" gives
        // ChannelShareInfo{title=A, text=null, link=null, imagePath=null, snsType=null}.
        return "ChannelShareInfo{title=" + title + ", text=" + text + ", link=" + link
                + ", imagePath=" + imagePath + ", snsType=" + snsType + "}";
    }
}
