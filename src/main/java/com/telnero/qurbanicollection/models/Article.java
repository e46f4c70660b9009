/*
 * Plain bean with no JSON annotations. It holds one article's number, question, answer, HTML text,
 * two name fields, two dates, topic, PDF link and sort value, plus the int-valued isFavorite and
 * isEnable fields. Every field is private and is read or written through a matching getter and
 * setter, with no validation.
 */
package com.telnero.qurbanicollection.models;

public class Article {

   private int id;
   /**
    * Stored as an int rather than a boolean, so callers compare against numbers; no range is
    * enforced here.
    */
   private int isFavorite;
   private String engDate;

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String fatwaNo;
    private int isEnable;
    private String urduQuestion;
    /**
     * Capitalised unlike its siblings, so setUrduAnswer can assign it without this: the parameter
     * urduAnswer differs in case and does not shadow it.
     */
    private String UrduAnswer;
    private String urduHtml;
    private String urduMufti;
    private String urduMujeeb;
    private String urduDate;
    /**
     * Spelled urudTopic, and getUrudTopic and setUrudTopic keep that spelling, so callers must use
     * it as written.
     */
    private String urudTopic;
    private String pdfUrl;
    /**
     * Only stored and returned; this class does not sort by it.
     */
    private int sorting;

    public String getFatwaNo() {
        return fatwaNo;
    }

    public void setFatwaNo(String fatwaNo) {
        this.fatwaNo = fatwaNo;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getUrduQuestion() {
        return urduQuestion;
    }

    public void setUrduQuestion(String urduQuestion) {
        this.urduQuestion = urduQuestion;
    }

    public String getUrduAnswer() {
        return UrduAnswer;
    }

    public void setUrduAnswer(String urduAnswer) {
        UrduAnswer = urduAnswer;
    }

    public String getUrduHtml() {
        return urduHtml;
    }

    public void setUrduHtml(String urduHtml) {
        this.urduHtml = urduHtml;
    }

    public String getUrduMufti() {
        return urduMufti;
    }

    public void setUrduMufti(String urduMufti) {
        this.urduMufti = urduMufti;
    }

    public String getUrduMujeeb() {
        return urduMujeeb;
    }

    public void setUrduMujeeb(String urduMujeeb) {
        this.urduMujeeb = urduMujeeb;
    }

    public String getUrduDate() {
        return urduDate;
    }

    public void setUrduDate(String urduDate) {
        this.urduDate = urduDate;
    }

    public String getUrudTopic() {
        return urudTopic;
    }

    public void setUrudTopic(String urudTopic) {
        this.urudTopic = urudTopic;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public String getEngDate() {
        return engDate;
    }

    public void setEngDate(String engDate) {
        this.engDate = engDate;
    }
}
