package com.telnero.qurbanicollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the books service's answer: the books added or changed since the sync date.
 */
public class BookletsResponse {

    @SerializedName("books")
    @Expose
    private List<Book> books;

    public List<Book> getBooks() {
        return books;
    }
}
