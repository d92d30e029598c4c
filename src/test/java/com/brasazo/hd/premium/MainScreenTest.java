/*
 * Exercises the main screen (movudrop) and the terms screen (movugrid) under Robolectric, after
 * the splash (movugreat) has fetched its config from TestBackend. The tests cover drawer items,
 * the back-key exit dialog, first-start consent, the config alert, the no-tabs warning, and banner
 * and interstitial ad fallback. main() runs the splash, writes setting rows into TabDatabase table
 * "kriesuz" and commits the consent flag, and only then does start() build movudrop, so the screen
 * reads those values as it starts. Expected texts come from stubs/backend/catalogue.json, which
 * the backend's config answer is made from. movugreat.contentItems is a static config cache that
 * is cleared after each test.
 */
package com.brasazo.hd.premium;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.resolver.LinkResolver;
import app.storage.TabDatabase;
import app.storage.WatchedDatabase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer, terms, consent, exit and config dialogs, and its ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void backend() throws Exception {
        // main() and splash() both wait for the config answer, so every test needs the backend
        // running.
        TestBackend.start();
    }

    @After
    public void forgetCachedConfig() {
        // Tests edit this static cache (rate link, alert title) or null it; clearing it keeps one
        // test's config from reaching the next.
        movugreat.contentItems = null;
    }

    /** The backend's catalogue, which its config answer is made from. */
    private static JSONObject catalogue() throws Exception {
        // The path is relative to the directory the tests run from.
        byte[] json = Files.readAllBytes(Paths.get("stubs/backend/catalogue.json"));
        return new JSONObject(new String(json, StandardCharsets.UTF_8));
    }

    /** The config's texts (beatpop). */
    private static JSONObject texts() throws Exception {
        return catalogue().getJSONObject("texts");
    }

    /** The splash loads the config and starts the main screen: its intent. */
    private static Intent splash() throws Exception {
        movugreat splash = Robolectric.buildActivity(movugreat.class).setup().get();
        // The splash starts its next activity only after the config arrives; peek leaves the
        // intent queued so the following get can return it.
        assertTrue(TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Splash, then the main screen, with consent given or not and settings stored over the config's. */
    private static movudrop main(boolean agreed, String... settings) throws Exception {
        Intent intent = splash();
        TabDatabase database = new TabDatabase(RuntimeEnvironment.getApplication());
        // settings holds name/value pairs: settings[i] becomes Tipe and settings[i + 1] becomes
        // IDIkeh, so ("IDS", "3") stores IDS as 3. An odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < settings.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("Tipe", settings[i]);
            values.put("IDIkeh", settings[i + 1]);
            database.insertInto("kriesuz", values, null);
        }
        // commit writes synchronously, so the flag is stored before movudrop reads it in start().
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("agreed", agreed).commit();
        return start(intent);
    }

    private static movudrop start(Intent intent) {
        movudrop activity = Robolectric.buildActivity(movudrop.class, intent).setup().get();
        // Past the integrity check's finishAffinity(), so that a later finish() shows.
        shadowOf(activity).resetIsFinishing();
        // Runs the work posted to the main looper during setup, such as the tab building and
        // dialogs the later assertions look for.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static ShadowWebView web(View view) {
        return shadowOf((WebView) view);
    }

    private static String shownText(View webView) {
        // The last loadDataWithBaseURL call is null until the WebView has been given data, so
        // callers either wait for it or check it directly.
        return web(webView).getLastLoadDataWithBaseURL().data;
    }

    private static Dialog pressBack(movudrop activity) {
        // onKeyDown must report the back key as handled; the dialog it opens is then the most
        // recently shown one.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemsOpenFavouritesTermsRateAndShare() throws Exception {
        movudrop activity = main(true);
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();

        menu.performIdentifierAction(R.id.urangjot, 0);
        // Each drawer item must start its screen: "urangjot" opens favourites and "kamusocanti"
        // opens the terms screen.
        assertEquals(movufavfav.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.kamusocanti, 0);
        assertEquals(movugrid.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(R.id.menu_go_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the config's "drect" text as the data of a view intent.
        assertEquals(texts().getString("drect"), rate.getDataString());

        menu.performIdentifierAction(R.id.kitapenga, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the string resource followed by the package name.
        assertEquals(activity.getString(R.string.inyodentapuak) + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateLinkThatNoAppOpensLeavesDrawerAndExitWorking() throws Exception {
        movudrop activity = main(true);
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device with no app for the link; the screen must survive it, and exit must still work
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_rate, 0);
        Dialog exit = pressBack(activity);
        exit.findViewById(R.id.bt_rate).performClick();
        assertFalse(exit.isShowing());
        // The rate button closes the dialog and finishes the screen even after the earlier failed
        // launch.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsShowCachedPrivacyAndLinksSwapTermsAndPrivacy() throws Exception {
        // Running the splash fills contentItems, so the terms screen can show its text from the
        // cache without a request.
        splash();
        movugrid activity = Robolectric.buildActivity(movugrid.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        JSONObject texts = texts();
        assertTrue(shownText(webView).contains(texts.getString("priv")));

        // The links are handled here, so the WebView does not load them over the swapped text.
        assertTrue(web(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///term.html"));
        // The term link swaps in the "termc" text, and the index link swaps back to the privacy
        // text.
        assertTrue(shownText(webView).contains(texts.getString("termc")));
        assertTrue(web(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///index.html"));
        assertTrue(shownText(webView).contains(texts.getString("priv")));
    }

    @Test
    public void termsWithoutCacheFetchTheAboutTextOrToastAnEmptyAnswer() throws Exception {
        // With no cache, the terms screen must fetch the text itself, so the test waits until
        // something is loaded.
        movugreat.contentItems = null;
        movugrid fetched = Robolectric.buildActivity(movugrid.class).setup().get();
        View webView = fetched.findViewById(R.id.webView);
        assertTrue(TestBackend.idleUntil(() -> web(webView).getLastLoadDataWithBaseURL() != null));
        assertTrue(shownText(webView).contains(texts().getString("priv")));

        // An answer with an empty body: every request goes through a proxy that answers so.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler replies 200 with a response length of -1, which HttpServer sends as a
        // response with no body.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // The default selector is saved so finally can restore it; otherwise later tests' requests
        // would still reach the empty server.
        ProxySelector direct = ProxySelector.getDefault();
        // Every URI, whatever its host, is routed through the empty server as an HTTP proxy.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, empty.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            movugrid activity = Robolectric.buildActivity(movugrid.class).setup().get();
            assertTrue(TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
            // An empty answer must give the kipehden toast and leave the WebView with nothing
            // loaded.
            assertEquals(activity.getString(R.string.kipehden), ShadowToast.getTextOfLatestToast());
            assertNull(web(activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        } finally {
            ProxySelector.setDefault(direct);
            // stop(0) closes the server at once, without waiting for open exchanges.
            empty.stop(0);
        }
    }

    /** The consent dialogs shown so far (the tabs show their own progress dialogs). */
    private static List<Dialog> consentDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Consent dialogs are told apart by their zwebView; the tabs' progress dialogs have no
            // such view.
            if (dialog.findViewById(R.id.zwebView) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    @Test
    public void consentOnFirstStartAcceptIsStoredAndTheNextStartSkipsIt() throws Exception {
        movudrop first = main(false);
        // Advances the looper clock by 600 ms, so dialogs posted with a delay up to that time are
        // shown before counting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, consentDialogs().size());
        Dialog consent = consentDialogs().get(0);
        assertTrue(consent.isShowing());
        WebView text = consent.findViewById(R.id.zwebView);
        assertTrue(shownText(text).contains(texts().getString("gdpr")));
        assertTrue(web(text).getWebViewClient().shouldOverrideUrlLoading(text, "file:///term.html"));
        assertTrue(shownText(text).contains(texts().getString("termc")));
        // The tabs are built behind the dialog, whether or not it is answered yet.
        assertEquals(catalogue().getJSONArray("tabs").length(), ((TabLayout) first.findViewById(R.id.tab_layout)).getTabCount());

        // Accepting closes the dialog and stores "agreed" as true in the "prefs" preferences.
        consent.findViewById(R.id.bt_accept).performClick();
        assertFalse(consent.isShowing());
        assertTrue(first.getSharedPreferences("prefs", 0).getBoolean("agreed", false));

        start(first.getIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // getShownDialogs still holds the first start's dialog, so a count of one means the second
        // start added no consent dialog.
        assertEquals(1, consentDialogs().size());
    }

    @Test
    public void consentDeclineClosesTheApp() throws Exception {
        movudrop activity = main(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog consent = consentDialogs().get(0);
        // Declining closes the dialog and finishes the activity.
        consent.findViewById(R.id.bt_decline).performClick();
        assertFalse(consent.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyShowsExitDialogWhoseRateOpensTheLinkAndExitCloses() throws Exception {
        movudrop activity = main(true);
        JSONObject texts = texts();
        Dialog exit = pressBack(activity);
        assertTrue(exit.isShowing());
        // The exit dialog's body text is the config's "drects" text.
        assertEquals(texts.getString("drects"), ((TextView) exit.findViewById(R.id.content)).getText().toString());
        exit.findViewById(R.id.bt_rate).performClick();
        assertEquals(texts.getString("drect"), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());

        // Clears the first finish, so the second exit can be checked on its own.
        shadowOf(activity).resetIsFinishing();
        exit = pressBack(activity);
        exit.findViewById(R.id.bt_exit).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());
        // Exit finishes the activity without starting anything, unlike rate.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void starRateLinkOpensNothingFromExitOrAlert() throws Exception {
        Intent intent = splash();
        // A "*" rate link means the exit dialog's rate button starts nothing, but the screen still
        // finishes.
        movugreat.contentItems.get(0).setRateUrl("*");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        movudrop activity = start(intent);
        pressBack(activity).findViewById(R.id.bt_rate).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        movugreat.contentItems.get(0).setAlertTitle("Notice");
        // Once an alert title is set, a new start shows the alert; a second of looper time lets it
        // appear, and its OK must also start nothing.
        activity = start(intent);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alertTitleInConfigShowsOnlyTheAlertWhoseOkOpensTheLink() throws Exception {
        Intent intent = splash();
        movugreat.contentItems.get(0).setAlertTitle("Notice");
        movudrop activity = start(intent);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The alert must be the only dialog: no consent or progress dialog, and the tab layout
        // stays empty.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Notice", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(texts().getString("drects"), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // OK opens the "drect" link as a view intent.
        assertEquals(texts().getString("drect"), link.getDataString());
    }

    @Test
    public void noStoredTabsShowsANotCancelableWarningWhoseOkCloses() {
        movugreat.contentItems = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        // No cached config and no splash run leave no stored tabs, which produces the warning.
        movudrop activity = start(new Intent(RuntimeEnvironment.getApplication(), movudrop.class));

        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.kipehang), shadowOf(warning).getMessage());
        assertFalse(shadowOf(warning).isCancelable());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The warning cannot be cancelled, and its OK is the only way out: it finishes the screen.
        assertTrue(activity.isFinishing());

        // With watch history the recent tab is the only tab, and it stays selected.
        ContentValues watched = new ContentValues();
        watched.put("unid", "4");
        watched.put("unmee", "The Midnight River");
        new WatchedDatabase(RuntimeEnvironment.getApplication()).insertRow("watchedzz", watched, null);
        // Restarting after a watch-history row is stored gives a single recent tab, selected at
        // position 0.
        TabLayout tabs = start(activity.getIntent()).findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** A banner container that notes each change of its visibility. */
    private static LinearLayout container(movudrop activity, final String name, final List<String> changes) {
        return new LinearLayout(activity) {
            @Override
            public void setVisibility(int visibility) {
                // Records every setVisibility call in order, so the test can check which network's
                // banner is hidden first.
                changes.add(name + (visibility == View.GONE ? " hidden" : " shown"));
                super.setVisibility(visibility);
            }
        };
    }

    /**
     * One-element arrays let the anonymous callback raise counts that the test reads afterwards.
     */
    private static LinkResolver.AdCallback counting(final int[] proceeded, final int[] dismissed) {
        return new LinkResolver.AdCallback() {
            @Override
            public void onProceed() {
                proceeded[0]++;
            }

            @Override
            public void onAdDismissed() {
                dismissed[0]++;
            }
        };
    }

    @Test
    public void adsFallBackInTheOrderStatusGivesAndNeverFill() throws Exception {
        // The same steps run for STATUS "0" and "1", which must hide the two banners in opposite
        // orders.
        for (String status : new String[]{"0", "1"}) {
            // Banners and interstitials are on for both networks, and ADCOUNT 2 with IDS 3 makes
            // the interstitial call below a threshold call.
            movudrop activity = main(true, "STATUS", status, "STATUSBANNER", "true", "STATUSIKLAN", "true",
                    "ADMOB", "true", "FB", "true", "IDS", "3", "ADCOUNT", "2");
            List<String> changes = new ArrayList<>();
            LinearLayout admob = container(activity, "admob", changes);
            LinearLayout audience = container(activity, "audience", changes);
            movudrop.loadBannerAds(activity, admob, audience);
            shadowOf(getMainLooper()).idle();
            assertEquals(status.equals("0") ? Arrays.asList("audience hidden", "admob hidden")
                    : Arrays.asList("admob hidden", "audience hidden"), changes);
            // Each container still receives one banner view, even though neither network fills.
            assertEquals(1, admob.getChildCount());
            assertEquals(1, audience.getChildCount());

            // At the threshold neither network has an ad: the callback proceeds, once.
            int[] proceeded = {0};
            int[] dismissed = {0};
            movudrop.loadInterstitialAd(activity, true, counting(proceeded, dismissed));
            shadowOf(getMainLooper()).idle();
            // The fallback from one network to the other must end in a single onProceed, not one
            // per failed network.
            assertEquals(1, proceeded[0]);
            assertEquals(0, dismissed[0]);
        }
    }

    @Test
    public void bannerOfADisabledFirstNetworkLoadsNothing() throws Exception {
        for (String status : new String[]{"0", "1"}) {
            // As in a new process: the disabled network's banner was never made.
            movudrop.fbBanner = null;
            movudrop.admobBanner = null;
            // For each STATUS, only the other network is enabled, so the disabled one is the
            // network STATUS would try first; neither container may change visibility.
            movudrop activity = main(true, "STATUS", status, "STATUSBANNER", "true",
                    "ADMOB", String.valueOf(status.equals("0")), "FB", String.valueOf(!status.equals("0")));
            List<String> changes = new ArrayList<>();
            movudrop.loadBannerAds(activity, container(activity, "admob", changes), container(activity, "audience", changes));
            shadowOf(getMainLooper()).idle();
            assertEquals(Collections.emptyList(), changes);
        }
    }

    @Test
    public void interstitialCountMovesOncePerCallAndProceedsBelowTheThreshold() throws Exception {
        // ADCOUNT starts at 0 and the threshold IDS is 3.
        movudrop activity = main(true, "STATUSIKLAN", "true", "IDS", "3", "ADCOUNT", "0");
        TabDatabase database = new TabDatabase(activity);
        int[] proceeded = {0};
        int[] dismissed = {0};
        // The second call is the one before the threshold, which also requests both networks.
        for (int call = 1; call <= 2; call++) {
            movudrop.loadInterstitialAd(activity, true, counting(proceeded, dismissed));
            shadowOf(getMainLooper()).idle();
            // After call n, ADCOUNT reads n and onProceed has run n times, so each call moves the
            // count by exactly one and proceeds without waiting for a dismissal.
            assertEquals(String.valueOf(call), database.getSetting("ADCOUNT"));
            assertEquals(call, proceeded[0]);
        }
        // Neither call shows an ad, so the dismiss callback never runs.
        assertEquals(0, dismissed[0]);
    }
}
