package app.core.resolver;

/** The ru server: its host page gives the links (LinkResolver's shared resolve). */
public class RuStreamResolver {
    public static void resolve(String url, LinkResolver.ResolveCallback callback) {
        LinkResolver.resolve(url, callback);
    }
}
