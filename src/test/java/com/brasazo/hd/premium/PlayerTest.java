/*
 * Exercises the movugras player activity under Robolectric against the local backend at BASE. Each
 * test builds the launch Intent from the catalogue JSON through extras(), sometimes swapping its
 * link list, then starts the activity. It then drives the main looper with TestBackend.idleUntil
 * until the loading view hides or a dialog appears. The assertions read the player's public fields
 * (currentServer, currentLink, serverNames, qualityNames, currentQuality), its dialogs and the
 * WatchedDatabase history. The latest-dialog and shown-dialog lists are global shadow state, so
 * each check reads the newest dialog right after the action that shows it.
 */
package com.brasazo.hd.premium;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.model.MovieItem;
import app.storage.WatchedDatabase;

import static android.os.Looper.getMainLooper;
import static com.brasazo.hd.premium.TestBackend.BASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player movugras, started as the detail screen starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Runs before every test; start() returns at once when the port already answers, so a running
     * backend is reused rather than relaunched.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /** The extras that movubra gives the player for a catalogue movie (links made absolute). */
    private static Intent extras(String unid) throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        JSONArray movies = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/catalogue.json")),
                StandardCharsets.UTF_8)).getJSONArray("movies");
        JSONObject movie = null;
        // The loop has no upper bound: it stops at the first movie whose unid matches, and an unid
        // missing from the catalogue ends in a JSONException once i passes the last index.
        for (int i = 0; movie == null; i++) {
            movie = movies.getJSONObject(i).getString("unid").equals(unid) ? movies.getJSONObject(i) : null;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), movugras.class);
        // These seven fields are copied unchanged under their catalogue keys; getString throws if
        // a movie lacks one.
        for (String key : new String[]{"unid", "unthum", "descun", "detum", "ratun", "contun", "yago"}) {
            intent.putExtra(key, movie.getString(key));
        }
        intent.putExtra("title", movie.getString("unmee"));
        // Parallel lists: index i of src, type and link describe the same server, as do index i of
        // subs and subsUrl.
        ArrayList<String> src = new ArrayList<>(), type = new ArrayList<>(), link = new ArrayList<>();
        ArrayList<String> subs = new ArrayList<>(), subsUrl = new ArrayList<>();
        JSONArray servers = movie.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            String name = servers.getJSONObject(i).getString("name");
            src.add(name);
            // Only a server named "dv" gets type "drive"; every other name gets "link", so servers
            // [tw, dv] give types [link, drive].
            type.add(name.equals("dv") ? "drive" : "link");
            link.add(absolute(servers.getJSONObject(i).getString("link")));
        }
        JSONArray subtitles = movie.getJSONArray("subs");
        for (int i = 0; i < subtitles.length(); i++) {
            subs.add(subtitles.getJSONObject(i).getString("name"));
            subsUrl.add(absolute(subtitles.getJSONObject(i).getString("url")));
        }
        intent.putStringArrayListExtra("src", src);
        intent.putStringArrayListExtra("type", type);
        intent.putStringArrayListExtra("link", link);
        intent.putStringArrayListExtra("subs", subs);
        intent.putStringArrayListExtra("subs_url", subsUrl);
        // Empty linkprior and prior 0 are the defaults; a test overrides them with putExtra on the
        // returned Intent, which replaces the value under the same key.
        intent.putExtra("linkprior", "");
        intent.putExtra("cikidipap", "tok" + unid);
        intent.putExtra("prior", 0);
        return intent;
    }

    private static String absolute(String link) {
        return link.startsWith("/") ? BASE + link : link;
    }

    /**
     * Only "link" is replaced, while src and type keep the catalogue's order, so the i-th given
     * link pairs with the i-th catalogue server name and type.
     */
    private static Intent withLinks(Intent intent, String... links) {
        return intent.putStringArrayListExtra("link", new ArrayList<>(Arrays.asList(links)));
    }

    private static movugras start(Intent intent) {
        movugras player = Robolectric.buildActivity(movugras.class, intent).setup().get();
        // Past the integrity check's finishAffinity(), so that a later finish() shows.
        shadowOf(player).resetIsFinishing();
        return player;
    }

    /** The loading view hides once the player is READY. */
    private static boolean playing(movugras player) {
        // Only INVISIBLE counts as ready; GONE or VISIBLE both read as not playing.
        return player.findViewById(R.id.spin_kit).getVisibility() == View.INVISIBLE;
    }

    private static boolean playingAfter(movugras player, Duration step) {
        // Advances the looper's clock by step, so delayed tasks such as a drive link's late start
        // get to run.
        shadowOf(getMainLooper()).idleFor(step);
        return playing(player);
    }

    @Test
    public void playsThePriorServerOrTheFirstAndShowsTheTitle() throws Exception {
        // linkprior "vb" makes the player pick the server named vb ahead of list order; the
        // expected link ends in q=720p.
        movugras prior = start(extras("1").putExtra("linkprior", "vb"));
        assertEquals("The Golden Signal", ((TextView) prior.findViewById(R.id.title_movie)).getText().toString());
        assertTrue(TestBackend.idleUntil(() -> playing(prior)));
        assertEquals("vb", prior.currentServer);
        assertEquals(BASE + "/media/1.mp4?q=720p", prior.currentLink);

        // With linkprior empty, the first server in the list, tw, plays.
        movugras first = start(extras("1"));
        assertTrue(TestBackend.idleUntil(() -> playing(first)));
        assertEquals("tw", first.currentServer);

        // An "ol" server plays in its own web page.
        movugras web = start(extras("10"));
        // getNextStartedActivity removes the intent from the queue; its "url" extra is what the
        // web screen must load.
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(BASE + "/host/ol/10", page.getStringExtra("url"));
        movuwbview screen = Robolectric.buildActivity(movuwbview.class, page).setup().get();
        assertEquals(BASE + "/host/ol/10", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aFailingServerIsDroppedAndWithNoneLeftTheBrokenLinkDialogCloses() throws Exception {
        // The first link points at media the backend lacks, so that server is dropped and only the
        // second name, tw, remains in serverNames.
        movugras player = start(withLinks(extras("11"), BASE + "/media/none.mp4", BASE + "/host/tw/11"));
        assertTrue(TestBackend.idleUntil(() -> playing(player)));
        assertEquals(Collections.singletonList("tw"), player.serverNames);
        assertEquals(BASE + "/media/11.mp4?q=720p", player.currentLink);

        // Both links fail here (no movie 999), so serverNames empties and the R.string.linker
        // dialog shows instead of the player closing.
        movugras broken = start(withLinks(extras("11"), BASE + "/media/none.mp4", BASE + "/host/tw/999"));
        assertTrue(TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(broken.getString(R.string.linker), shadowOf(dialog).getTitle().toString());
        assertTrue(broken.serverNames.isEmpty());
        // The activity stays open until the dialog's positive button is pressed.
        assertFalse(broken.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posts to the looper before checking that the activity is
        // finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(broken.isFinishing());
    }

    @Test
    public void aQualityChangeKeepsOneListenerSoAFailureAsksOnce() throws Exception {
        // ph qualities swap the link's last two digits: 720p is movie 22's media, 1080p is missing.
        movugras player = start(withLinks(extras("3"), BASE + "/media/37", BASE + "/media/3.mp4"));
        assertTrue(TestBackend.idleUntil(() -> playing(player)));
        // Offline, a failure asks to retry instead of moving to the next server.
        shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.findViewById(R.id.iv_quality).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String retry = player.getString(R.string.prob);
        assertTrue(TestBackend.idleUntil(() ->
                retry.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        // Counts every dialog shown in this test that carries the retry title; exactly one proves
        // that only a single error listener reacted after the quality change.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> retry.equals(shadowOf((AlertDialog) d).getTitle().toString())).count());
    }

    @Test
    public void backSavesThePositionOnceAndTheNextStartResumesThere() throws Exception {
        WatchedDatabase history = new WatchedDatabase(RuntimeEnvironment.getApplication());
        movugras player = start(extras("4"));
        assertTrue(TestBackend.idleUntil(() -> playing(player)));
        Thread.sleep(200); // the rest of the stream arrives
        // Five seconds of looper time, so the saved position should fall in [5000, 6000)
        // milliseconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.onBackPressed();
        // The second press must not add a row; the assertion below expects exactly one.
        player.onBackPressed();
        ArrayList<MovieItem> rows = history.getWatchedById("4");
        assertEquals(1, rows.size());
        // The resume position is stored as a decimal string of milliseconds.
        long saved = Long.parseLong(rows.get(0).getResumePosition());
        assertTrue(saved >= 5000 && saved < 6000);

        movugras again = start(extras("4"));
        assertTrue(TestBackend.idleUntil(() -> playing(again)));
        again.onBackPressed();
        // The private field is read by reflection; the second start must resume at or just after
        // the saved position, less than a second later.
        long resumed = ReflectionHelpers.getField(again, "resumePosition");
        assertTrue(resumed >= saved && resumed < saved + 1000);
        // Still one row after the second back press, so a second save for id 4 does not add a row.
        assertEquals(1, history.getWatchedById("4").size());
    }

    @Test
    public void aSubtitleChoiceAndBackBeforeThePlayerExistsAreKeptForIt() throws Exception {
        movugras player = start(extras("2")); // the drive link plays after a delay
        // The subtitle is chosen while the drive link is still loading, before a player exists.
        player.findViewById(R.id.iv_cc).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        player.onBackPressed();
        // Each turn advances 500 ms, plus idleUntil's own 50 ms, letting the delayed drive start
        // fire.
        assertTrue(TestBackend.idleUntil(() -> playingAfter(player, Duration.ofMillis(500))));
        // Item 1 of the subtitle dialog maps to movie 2's second subtitle URL, id.srt.
        assertEquals(BASE + "/subs/2/id.srt", player.subtitleUrl);
    }

    @Test
    public void theEndSavesTheMovieAndClosesThePlayer() throws Exception {
        movugras player = start(extras("15"));
        // Each turn advances ten seconds of looper time so that playback can reach its end, which
        // finishes the activity.
        assertTrue(TestBackend.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            return player.isFinishing();
        }));
        assertEquals(1, new WatchedDatabase(player).getWatchedById("15").size());
    }

    @Test
    public void driveLinksPlayByConfirmCodeOrByPairsRenamedWith720Chosen() throws Exception {
        movugras preview = start(extras("2"));
        assertTrue(TestBackend.idleUntil(() -> playingAfter(preview, Duration.ofMillis(500))));
        // With prior 0 the drive link is played through a preview URL that carries a confirm code.
        assertTrue(preview.currentLink.startsWith(BASE + "/drive/preview?id=drive2&confirm="));
        // The length check shows the confirm value is not empty.
        assertTrue(preview.currentLink.length() > (BASE + "/drive/preview?id=drive2&confirm=").length());

        // prior 1 takes the other drive route: qualities listed highest first, 720 chosen, mapped
        // to itag=22.
        movugras pairs = start(extras("2").putExtra("prior", 1));
        assertTrue(TestBackend.idleUntil(() -> playing(pairs)));
        assertEquals(Arrays.asList("1080", "720", "480", "360"), pairs.qualityNames);
        assertEquals("720", pairs.currentQuality);
        assertEquals(BASE + "/media/2.mp4?itag=22", pairs.currentLink);
    }

    /** The subtitle link chosen for these names, over movie 4's two links (en.srt, id.srt). */
    private static String subtitleChosen(String... names) throws Exception {
        // Only the names change; the URLs stay en.srt and id.srt, so name i pairs with URL i.
        Intent intent = extras("4").putStringArrayListExtra("subs", new ArrayList<>(Arrays.asList(names)));
        // Read right after start without idling, so the choice is made during setup.
        return start(intent).selectedSubtitleUrl;
    }

    @Test
    public void aFormatCodeGivesThreeQualitiesAndEnglishSubtitlesAreChosen() throws Exception {
        // A link ending fmt=37 yields three qualities; the default 720p rewrites the link's fmt to
        // 22.
        movugras coded = start(withLinks(extras("3"), BASE + "/host/ph/3?fmt=37"));
        assertEquals(Arrays.asList("1080p", "720p", "360p"), coded.qualityNames);
        assertEquals("720p", coded.currentQuality);
        assertEquals(BASE + "/host/ph/3?fmt=22", coded.currentLink);
        assertTrue(TestBackend.idleUntil(() -> playing(coded)));

        // The English match ignores case: "eNGLISH" at index 1 picks the second URL, id.srt; with
        // no English name the first URL, en.srt, is chosen.
        assertEquals(BASE + "/subs/4/id.srt", subtitleChosen("Indonesia", "eNGLISH"));
        assertEquals(BASE + "/subs/4/en.srt", subtitleChosen("Indonesia", "French"));
    }
}
