/*
 * Carries one movie's strings between the backend's JSON, the cards and the detail screen, and
 * because it is Serializable it can be placed in a Bundle or Intent. movubra fills it from the
 * related array, mapping unid to id, unmee to name, ratun to rating, contun to content, yago to
 * year, unthum to thumbnail, detum to detail and descun to description.
 */
package app.model;

import java.io.Serializable;

/**
 * One movie (or one stored tab row: tabId and tabText), with the fields the backend's lists and
 * the local tables use.
 */
public class MovieItem implements Serializable {
    /**
     * Every value is kept as text, including rating, year and the resume window and position, so
     * callers parse any numbers themselves.
     */
    private String id, name, rating, content, year, thumbnail, detail, description, resumeWindow, resumePosition;
    /**
     * As an int field it is 0 until set, while the string fields start as null.
     */
    private int tabId;
    private String tabText;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getResumeWindow() { return resumeWindow; }
    public void setResumeWindow(String resumeWindow) { this.resumeWindow = resumeWindow; }
    public String getResumePosition() { return resumePosition; }
    public void setResumePosition(String resumePosition) { this.resumePosition = resumePosition; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    public String getTabText() { return tabText; }
    public void setTabText(String tabText) { this.tabText = tabText; }
}
