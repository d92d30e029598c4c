package app.core.resolver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.attribute.pelangris.DisplayUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a server's host page into playable links. Every resolver shares {@link #resolve}: the page
 * is fetched in the background, each {@code <source src=".." label="..">} in it (or, with none, each
 * bare .mp4/.m3u8 link) becomes a StreamItem, and the callback answers on the main thread. The
 * host's cookies reach the media request through the process-wide cookie store (AppInitializer),
 * so the items carry none of their own.
 */
public class LinkResolver {
    private static final Pattern SOURCE = Pattern.compile("<source\\b[^>]*>");
    private static final Pattern SRC = Pattern.compile("\\bsrc=\"([^\"]+)\"");
    private static final Pattern LABEL = Pattern.compile("\\blabel=\"([^\"]*)\"");
    private static final Pattern BARE = Pattern.compile("https?://[^\"'\\s<>]+?\\.(?:mp4|m3u8)\\b[^\"'\\s<>]*");
    /** The label of a link that the page gives none for (the app's "hd" text). */
    private static final String NO_LABEL = "HD";

    public interface ResolveCallback {
        /** isList: more than one link, each a quality. */
        void onResolved(ArrayList<StreamItem> items, boolean isList);

        void onFailed();
    }

    /** How an interstitial check ends: no ad was shown, or the shown ad was closed. */
    public interface AdCallback {
        void onProceed();

        void onAdDismissed();
    }

    public LinkResolver(Context context) {
    }

    public static void resolve(String url, ResolveCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<StreamItem> items = find(url);
            main.post(() -> {
                if (items.isEmpty()) {
                    callback.onFailed();
                } else {
                    callback.onResolved(items, items.size() > 1);
                }
            });
        });
    }

    private static ArrayList<StreamItem> find(String url) {
        ArrayList<StreamItem> items = new ArrayList<>();
        try {
            String page = DisplayUtils.fetch(url);
            if (page == null) {
                return items;
            }
            for (Matcher tag = SOURCE.matcher(page); tag.find(); ) {
                Matcher src = SRC.matcher(tag.group());
                Matcher label = LABEL.matcher(tag.group());
                if (src.find()) {
                    items.add(new StreamItem(new URL(new URL(url), src.group(1)).toString(), null,
                            label.find() ? label.group(1) : NO_LABEL));
                }
            }
            if (items.isEmpty()) {
                for (Matcher bare = BARE.matcher(page); bare.find(); ) {
                    items.add(new StreamItem(bare.group(), null, NO_LABEL));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }
}
