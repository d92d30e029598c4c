package app.core.resolver;

/** The vb server: its host page gives the links (LinkResolver's shared resolve). */
public class VbStreamResolver {
    public static void resolve(String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
