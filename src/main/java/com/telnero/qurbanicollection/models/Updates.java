package com.telnero.qurbanicollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "updates" block of LatestUpdate: a heading and the lines that describe the new version.
 */
public class Updates {

    @SerializedName("heading")
    @Expose
    private String heading;

    @SerializedName("description")
    @Expose
    private List<String> description;

    public String getHeading() {
        return heading;
    }

    public List<String> getDescription() {
        return description;
    }
}
