/*
 * Carries one download's details between code and client.db as a plain bean with no checks of its
 * own, so every field holds whatever was last set, and unset fields are 0 or null.
 */
package com.telnero.qurbanicollection.models;

/**
 * One row of client.db's downloads table: a book, an article PDF or a media file.
 */
public class Download {
    private int mediaId;
    /**
     * Meant to hold a MediaType value, such as BOOK's 4. The field is a plain int, so nothing here
     * stops it from holding 0, which MediaType reserves to mean every type when ClientDBManager
     * reads rows.
     */
    private int mediaType;
    private String title;
    private String thumbnail;
    private String link;
    private String locale;
    /**
     * A file path, for example one built by Common.rootFilePath in the app's external files
     * folder.
     */
    private String path;
    /**
     * Size and duration are text rather than numbers, so any units or formatting are part of the
     * stored value.
     */
    private String size;
    private String duration;
    private String author;
    private String question;
    private String date;
    private int isEnable;
    private String createdDate;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
