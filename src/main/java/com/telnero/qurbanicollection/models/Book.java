/*
 * Holds one book exactly as Gson reads it from the books service's JSON, one private field per key
 * named in its SerializedName annotation. There are no setters, so values reach an instance only
 * through Gson, which writes the private fields by reflection. A key missing from the JSON leaves
 * its field at the Java default, 0 for the int fields and null for the strings, so callers cannot
 * tell an absent number from a real 0. The date fields stay the service's raw text until the
 * database side converts them.
 */
package com.telnero.qurbanicollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one book in the books service's answer. Dates come as "yyyy-MM-dd'T'HH:mm:ss";
 * BookDBManager.bookRespons stores them through Common.getTimeStamp. The month fields flag the
 * Islamic months a book is suggested for.
 */
public class Book {

    /**
     * Gson matches the string in SerializedName, not the field name, so a field can be renamed
     * freely but changing the annotation's text stops that key from being read. Expose only has an
     * effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; otherwise
     * every field here is read anyway.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("bookId")
    @Expose
    private int bookId;

    @SerializedName("bookJildNo")
    @Expose
    private int bookJildNo;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("writerId")
    @Expose
    private int writerId;

    @SerializedName("publisherId")
    @Expose
    private int publisherId;

    @SerializedName("normalName")
    @Expose
    private String normalName;

    @SerializedName("nativeName")
    @Expose
    private String nativeName;

    @SerializedName("romanName")
    @Expose
    private String romanName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("readingType")
    @Expose
    private String readingType;

    @SerializedName("readCount")
    @Expose
    private int readCount;

    @SerializedName("totalPages")
    @Expose
    private int totalPages;

    @SerializedName("isbnNumber")
    @Expose
    private String isbnNumber;

    @SerializedName("rating")
    @Expose
    private int rating;

    /**
     * Kept as an int rather than a boolean, so Gson expects a JSON number here and throws a
     * JsonSyntaxException if the key holds true or false. The same holds for isUpcoming, isEnabled
     * and the month flags.
     */
    @SerializedName("isFeatured")
    @Expose
    private int isFeatured;

    @SerializedName("isUpcoming")
    @Expose
    private int isUpcoming;

    /**
     * Raw service text in the yyyy-MM-dd'T'HH:mm:ss form. Common.getTimeStamp parses it from its
     * first character and reformats it as Constants.PATTERN_DATE_TIME_24. Text that does not match
     * from the start, or a null left by a missing key, comes back as null, while extra characters
     * after the seconds are ignored.
     */
    @SerializedName("modifiedDate")
    @Expose
    private String modifiedDate;

    @SerializedName("publishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    @SerializedName("isEnabled")
    @Expose
    private int isEnabled;

    @SerializedName("recommendedBook")
    @Expose
    private int recommendedBook;

    /**
     * Twelve month flags, from muharram to zulHijjah, each an int taken as Gson finds it. The
     * model puts no range on them, so any number the service sends is kept.
     */
    @SerializedName("muharram")
    @Expose
    private int muharram;

    @SerializedName("safar")
    @Expose
    private int safar;

    @SerializedName("rabiAlAwwal")
    @Expose
    private int rabiAlAwwal;

    @SerializedName("rabiAlThani")
    @Expose
    private int rabiAlThani;

    @SerializedName("jumadaAlAwwal")
    @Expose
    private int jumadaAlAwwal;

    @SerializedName("jumadaAlThani")
    @Expose
    private int jumadaAlThani;

    @SerializedName("rajab")
    @Expose
    private int rajab;

    @SerializedName("shaban")
    @Expose
    private int shaban;

    @SerializedName("ramadan")
    @Expose
    private int ramadan;

    @SerializedName("shawwal")
    @Expose
    private int shawwal;

    @SerializedName("zulQadah")
    @Expose
    private int zulQadah;

    @SerializedName("zulHijjah")
    @Expose
    private int zulHijjah;

    @SerializedName("appId")
    @Expose
    private int appId;

    @SerializedName("readBook")
    @Expose
    private String readBook;

    /**
     * Each getter only returns the parsed value, so a book's data cannot change after parsing. A
     * value that needs changing has to be copied into another object, such as BookItems.
     */
    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public int getBookJildNo() {
        return bookJildNo;
    }

    public String getLanguage() {
        return language;
    }

    public int getWriterId() {
        return writerId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public String getNormalName() {
        return normalName;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getRomanName() {
        return romanName;
    }

    public String getDescription() {
        return description;
    }

    public String getReadingType() {
        return readingType;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getIsbnNumber() {
        return isbnNumber;
    }

    public int getRating() {
        return rating;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public int getIsUpcoming() {
        return isUpcoming;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getRecommendedBook() {
        return recommendedBook;
    }

    public int getMuharram() {
        return muharram;
    }

    public int getSafar() {
        return safar;
    }

    public int getRabiAlAwwal() {
        return rabiAlAwwal;
    }

    public int getRabiAlThani() {
        return rabiAlThani;
    }

    public int getJumadaAlAwwal() {
        return jumadaAlAwwal;
    }

    public int getJumadaAlThani() {
        return jumadaAlThani;
    }

    public int getRajab() {
        return rajab;
    }

    public int getShaban() {
        return shaban;
    }

    public int getRamadan() {
        return ramadan;
    }

    public int getShawwal() {
        return shawwal;
    }

    public int getZulQadah() {
        return zulQadah;
    }

    public int getZulHijjah() {
        return zulHijjah;
    }

    public int getAppId() {
        return appId;
    }

    public String getReadBook() {
        return readBook;
    }
}
