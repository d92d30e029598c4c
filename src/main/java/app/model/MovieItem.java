package app.model;

import java.io.Serializable;

/**
 * One movie (or one stored tab row: tabId and tabText), with the fields the backend's lists and
 * the local tables use.
 */
public class MovieItem implements Serializable {
    private String unid, unmee, ratun, contun, yago, unthum, detum, descun, resWindow, resPosition;
    private int tabId;
    private String tabText;

    public String getUnId() { return unid; }
    public void setUnId(String unid) { this.unid = unid; }
    public String getUnmee() { return unmee; }
    public void setUnmee(String unmee) { this.unmee = unmee; }
    public String getRatun() { return ratun; }
    public void setRatun(String ratun) { this.ratun = ratun; }
    public String getContun() { return contun; }
    public void setContun(String contun) { this.contun = contun; }
    public String getYago() { return yago; }
    public void setYago(String yago) { this.yago = yago; }
    public String getUnThum() { return unthum; }
    public void setUnThum(String unthum) { this.unthum = unthum; }
    public String getDetum() { return detum; }
    public void setDetum(String detum) { this.detum = detum; }
    public String getDescun() { return descun; }
    public void setDescun(String descun) { this.descun = descun; }
    public String getResWindow() { return resWindow; }
    public void setResWindow(String resWindow) { this.resWindow = resWindow; }
    public String getResPosition() { return resPosition; }
    public void setResPosition(String resPosition) { this.resPosition = resPosition; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    public String getTabText() { return tabText; }
    public void setTabText(String tabText) { this.tabText = tabText; }
}
