package app.core.resolver;

/** The tw server: its host page gives the links (LinkResolver's shared resolve). */
public class TwStreamResolver {
    public static void resolve(String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
