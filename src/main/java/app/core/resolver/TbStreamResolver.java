package app.core.resolver;

import android.content.Context;
import android.net.Uri;

/** The tb server: its host page, asked for with the movie's token, gives the links. */
public class TbStreamResolver {
    public static void resolve(Context context, String url, String token, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token), callback);
    }
}
