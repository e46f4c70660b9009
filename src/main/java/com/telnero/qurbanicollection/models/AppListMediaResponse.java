/*
 * Gson-mapped media item, with each field tied to the JSON key in its @SerializedName and a getter
 * and setter for every mapped field. Beside the mapped fields it holds one lazily created shared
 * instance, reached through getInstance and replaceable through setInstance. It also has two
 * unannotated holders, one for a single item and one for a full list. Items are ordered by
 * nameInRoman through compareTo, so a list of them can be passed to Collections.sort.
 */
package com.telnero.qurbanicollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListMediaResponse implements Comparable<AppListMediaResponse> {
    /**
     * Replaces the shared object that getInstance hands out; passing null makes the next
     * getInstance call create a fresh empty one.
     */
    public static void setInstance(AppListMediaResponse instance) {
        AppListMediaResponse.instance = instance;
    }

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("nameInNative")
    @Expose
    private String nameInNative;
    @SerializedName("nameInRoman")
    @Expose
    private String nameInRoman;
    @SerializedName("shortUrl")
    @Expose
    private String shortUrl;
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("fileType")
    @Expose
    private String fileType;
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("audioUrl")
    @Expose
    private String audioUrl;
    @SerializedName("fileSize")
    @Expose
    private String fileSize;
    @SerializedName("mediaDetail")
    @Expose
    private String mediaDetail;
    AppListMediaResponse model;
    List<AppListMediaResponse> completeModel;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * synchronized so two threads racing on the first call cannot each create one.
     */
    public static synchronized AppListMediaResponse getInstance() {
        if (instance == null)
            instance = new AppListMediaResponse();
        return instance;
    }

    /**
     * Static, so one object is shared by every caller in the process until setInstance replaces
     * it.
     */
    private static AppListMediaResponse instance;

    public void setCompleteModel(List<AppListMediaResponse> completeModel) {
        this.completeModel = completeModel;
    }

    public List<AppListMediaResponse> getCompleteModel() {
        return completeModel;
    }

    public AppListMediaResponse getModel() {
        return model;
    }

    public void setModel(AppListMediaResponse model) {
        this.model = model;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameInNative() {
        return nameInNative;
    }

    public void setNameInNative(String nameInNative) {
        this.nameInNative = nameInNative;
    }

    public String getNameInRoman() {
        return nameInRoman;
    }

    public void setNameInRoman(String nameInRoman) {
        this.nameInRoman = nameInRoman;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMediaDetail() {
        return mediaDetail;
    }

    public void setMediaDetail(String mediaDetail) {
        this.mediaDetail = mediaDetail;
    }

    @Override
    public int compareTo(AppListMediaResponse o) {
        // Uses String.compareTo, which is case-sensitive: "Baa" against "alif" is negative because
        // uppercase letters sort before lowercase ones. If either name is null the result is 0 and
        // the pair is treated as equal.
        if (this.getNameInRoman() != null && o.getNameInRoman() != null)
            return this.getNameInRoman().compareTo(o.getNameInRoman());
        return 0;
    }
}
