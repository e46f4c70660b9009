/*
 * Bean for one media entry, set and read field by field with no checks. Unset strings are null and
 * unset ints are 0.
 */
package com.telnero.qurbanicollection.models;

/**
 * A media item as the media adapters save it to client.db's media favorites.
 */
public class MediaItems {
    private int mediaId;
    private String name;
    private String thumbnail;
    private String url;
    private String duration;
    private String size;
    /**
     * Takes any int. The class does not tie it to MediaType's codes 1 to 4.
     */
    private int type;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
