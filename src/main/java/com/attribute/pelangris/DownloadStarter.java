package com.attribute.pelangris;

import java.io.IOException;

import app.core.resolver.LinkResolver;

/** Download-page servers (mf, md) and plain answers that the player reads as text. */
public class DownloadStarter {

    /** A download page is resolved like a host page: its links answer the callback. */
    public static void resolve(String url, String mode, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }

    /** The body of a 200 answer, else null. */
    public String fetchContent(String url, String mode) {
        try {
            return DisplayUtils.fetch(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
