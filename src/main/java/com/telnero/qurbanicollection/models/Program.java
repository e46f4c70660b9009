/*
 * Gson-mapped response envelope made of an int status, response and message strings, and category
 * and language totals kept as strings. It also holds a list of AppListMediaResponse items and a
 * totalRows count.
 */
package com.telnero.qurbanicollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Typed as String; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("categoryResponses")
    @Expose
    private String categoryResponses;

    @SerializedName("languageTotalResponses")
    @Expose
    private String languageTotalResponses;

    @SerializedName("appListMediaResponses")
    @Expose
    private List<AppListMediaResponse> appListMediaResponses = null;

    /**
     * An int, so a missing totalRows key leaves 0.
     */
    @SerializedName("totalRows")
    @Expose
    private int totalRows;

    /**
     * Boxes the int field into an Integer, so it never returns null.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Unboxes its argument, so setStatus(null) throws NullPointerException.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategoryResponses() {
        return categoryResponses;
    }

    public void setCategoryResponses(String categoryResponses) {
        this.categoryResponses = categoryResponses;
    }

    public String getLanguageTotalResponses() {
        return languageTotalResponses;
    }

    public void setLanguageTotalResponses(String languageTotalResponses) {
        this.languageTotalResponses = languageTotalResponses;
    }

    public List<AppListMediaResponse> getAppListMediaResponses() {
        return appListMediaResponses;
    }

    public void setAppListMediaResponses(List<AppListMediaResponse> appListMediaResponses) {
        this.appListMediaResponses = appListMediaResponses;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
