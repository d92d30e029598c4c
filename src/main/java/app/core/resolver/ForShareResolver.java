package app.core.resolver;

import android.content.Context;

/** The forshare server: its host page gives the links (LinkResolver's shared resolve). */
public class ForShareResolver {
    public static void resolve(Context context, String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
