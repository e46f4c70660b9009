/*
 * A mutable holder for one book as the app shows it, filled field by field through setters. Its
 * getters hand back whatever was last set, and any field never set stays 0 or null.
 */
package com.telnero.qurbanicollection.models;

/**
 * One book as BookDBManager reads it from books.db, with its writer and publisher names and its
 * cover and download URLs already resolved.
 */
public class BookItems {
    /**
     * An item that was never given an id reports 0. BookSyncTest reads getId() == 0 as meaning
     * that the book is not in books.db.
     */
    private int id;
    private int bookId;
    private String locale;
    private String writer;
    private String publisher;
    private String nameNormal;
    private String nameRoman;
    /**
     * The page count as stored. In BookSyncTest, book 2 reads back 40 once its changed record has
     * been synced.
     */
    private int pages;
    private String createdDate;
    private String bookImage;
    private String bookUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getNameNormal() {
        return nameNormal;
    }

    public void setNameNormal(String nameNormal) {
        this.nameNormal = nameNormal;
    }

    public String getNameRoman() {
        return nameRoman;
    }

    public void setNameRoman(String nameRoman) {
        this.nameRoman = nameRoman;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }
}
