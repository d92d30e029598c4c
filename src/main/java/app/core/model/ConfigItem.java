package app.core.model;

/**
 * The config's beatpop entry, named after its JSON keys: alert title and link, exit message,
 * terms, privacy and consent texts.
 */
public class ConfigItem {
    private String titledrect, drect, beat, drects, termc, priv, gdpr;

    public String getTitleDrect() { return titledrect; }
    public void setTitleDrect(String titledrect) { this.titledrect = titledrect; }
    public String getDrect() { return drect; }
    public void setDrect(String drect) { this.drect = drect; }
    public void setBeat(String beat) { this.beat = beat; }
    public String getDrects() { return drects; }
    public void setDrects(String drects) { this.drects = drects; }
    public String getTermc() { return termc; }
    public void setTermc(String termc) { this.termc = termc; }
    public String getPriv() { return priv; }
    public void setPriv(String priv) { this.priv = priv; }
    public String getGdpr() { return gdpr; }
    public void setGdpr(String gdpr) { this.gdpr = gdpr; }
}
