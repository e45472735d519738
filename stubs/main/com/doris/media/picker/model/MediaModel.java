// Small working replacement for the media-picker library (not served): one picked image file.
package com.doris.media.picker.model;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private String path = "";
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
