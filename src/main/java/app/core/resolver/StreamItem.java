package app.core.resolver;

/** One playable link that a resolver found: its URL, the cookie it needs (or null) and its quality label. */
public class StreamItem {
    private final String url, cookie, quality;

    public StreamItem(String url, String cookie, String quality) {
        this.url = url;
        this.cookie = cookie;
        this.quality = quality;
    }

    public String getUrl() { return url; }
    public String getCookie() { return cookie; }
    public String getQuality() { return quality; }
}
