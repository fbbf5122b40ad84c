/*
 * Mutable holder for one article entry: ids tying it to its journal, a title, a cover URL, a type
 * string, an integer content type, a view count, and two list-position fields. Every field has a
 * getter and a setter, and nothing here checks values. The two constructors differ only in whether
 * position and the last-in-journal flag are set.
 */
package com.iflytek.icola.magazine.model.response;

public class MagazineArticleModel {
    private String articleId;
    private String journalId;
    private String articleTitle;
    private String coverUrl;
    private String type;
    private int contentType;//文章类型
    private int viewCount;//阅读数量
    /**
     * Set only by the longer constructor or by setPosition; otherwise it stays at the Java default
     * of 0.
     */
    private int position;
    private boolean isCurrentMagazineLast;//当前期刊是否已是最后一篇


    /**
     * Leaves position at 0 and isCurrentMagazineLast at false. The parameters put viewCount before
     * contentType, the reverse of the field order. Both are int, so swapped arguments still
     * compile.
     */
    public MagazineArticleModel(String articleId, String journalId, String articleTitle, String coverUrl, String type, int viewCount, int contentType) {
        this.articleId = articleId;
        this.journalId = journalId;
        this.articleTitle = articleTitle;
        this.coverUrl = coverUrl;
        this.type = type;
        this.viewCount = viewCount;
        this.contentType = contentType;
    }

    /**
     * Same order as the shorter constructor, with position and the last-in-journal flag appended.
     */
    public MagazineArticleModel(String articleId, String journalId, String articleTitle, String coverUrl, String type, int viewCount, int contentType, int position, boolean currentMagazineLast) {
        this.articleId = articleId;
        this.journalId = journalId;
        this.articleTitle = articleTitle;
        this.coverUrl = coverUrl;
        this.type = type;
        this.viewCount = viewCount;
        this.contentType = contentType;
        this.position = position;
        isCurrentMagazineLast = currentMagazineLast;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getJournalId() {
        return journalId;
    }

    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCurrentMagazineLast() {
        return isCurrentMagazineLast;
    }

    public void setCurrentMagazineLast(boolean currentMagazineLast) {
        isCurrentMagazineLast = currentMagazineLast;
    }
}
