package app.core.resolver;

import android.content.Context;

/** The mg server: its host page gives the links (LinkResolver's shared resolve). */
public class MgStreamResolver {
    public void resolve(Context context, String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
