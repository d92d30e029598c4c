package app.core.resolver;

/** The fb server: its host page gives the links (LinkResolver's shared resolve). */
public class FbStreamResolver {
    public static void resolve(String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
