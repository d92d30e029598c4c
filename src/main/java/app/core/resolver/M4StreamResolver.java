package app.core.resolver;

/** The m4 server: its host page gives the links (LinkResolver's shared resolve). */
public class M4StreamResolver {
    public static void resolve(String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
