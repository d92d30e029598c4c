/*
 * Drives the movie detail screen (movubra) under Robolectric against TestBackend. The screen is
 * started either by a card tap in the favourites list or with the extras that detailIntent copies.
 * Its play, favourite, see-all and related-card controls then start the player (movugras), toggle
 * the favourites list (movufavfav), open the grid (movuarea) or open another detail screen.
 * openDetail waits until play is enabled and the related row holds every title in RELATED, so each
 * test reads a fully loaded screen. movudrop's interstitial switch and interval are static, so
 * every test turns them off around its run.
 */
package com.brasazo.hd.premium;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.storage.TabDatabase;
import app.storage.WatchedDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric: activities are built through controllers, and the intents they start are
 * read back from their shadows instead of being launched.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    // Movie 2 of catalogue.json and the other Comedy movies, newest first.
    static final String[] MOVIE = {"2", "The Crimson Witness", "7.7", "HD", "2022", "/poster/2.png",
            "Comedy, 112 min", "A comedy about crimson witness."};
    /**
     * The related row's titles in the order the screen must bind them; openDetail also treats
     * reaching this list's size as the sign that loading has finished.
     */
    static final List<String> RELATED = Arrays.asList("The Last Summit", "The Broken Signal",
            "The Quiet Lantern", "The Lost Voyage");

    @Before
    public void backend() throws Exception {
        // Every test needs the backend up, because the detail screen and the favourites list load
        // from it.
        TestBackend.start();
        // Interstitials are switched off before the test as well as after it, because this field
        // is static and keeps whatever value was set before this class ran.
        movudrop.interstitialEnabled = false;
    }

    @After
    public void adsOff() {
        movudrop.interstitialEnabled = false;
        // playWithInterstitials… changes both static ad settings; resetting them here keeps later
        // tests from counting ads or waiting on them.
        movudrop.adInterval = 0;
    }

    /** The extras a card tap puts on the intent (ItemAdapter). */
    static Intent detailIntent(String unid) {
        // Mirrors the extras a card tap sets, so the screen can be opened without going through a
        // list first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), movubra.class);
        String[] keys = {"unid", "title", "ratun", "contun", "yago", "unthum", "detum", "descun"};
        for (int i = 0; i < keys.length; i++) {
            // Index 0 takes the caller's id, and indexes 1 to 7 copy MOVIE in the same order as
            // keys, so keys and MOVIE must stay aligned; for example, keys[6] "detum" receives
            // "Comedy, 112 min".
            intent.putExtra(keys[i], i == 0 ? unid : MOVIE[i]);
        }
        return intent;
    }

    static movubra openDetail(Intent intent) throws Exception {
        // setup() takes the screen through create, start and resume before the wait begins.
        return openDetail(Robolectric.buildActivity(movubra.class, intent).setup());
    }

    static movubra openDetail(ActivityController<movubra> screen) throws Exception {
        movubra detail = screen.get();
        // Both conditions must hold at once, and idleUntil's result is asserted, so a screen that
        // never finishes loading fails here rather than in a later, less clear assertion.
        assertTrue(TestBackend.idleUntil(() -> detail.findViewById(R.id.det_play).isEnabled()
                && titles(detail.findViewById(R.id.recycleView)).size() == RELATED.size()));
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of a list's cards, as its adapter binds them (the screen shows few at once). */
    @SuppressWarnings("unchecked")
    static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        // A null view or a list with no adapter yet gives an empty list, which lets idleUntil poll
        // before the adapter is attached.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list == null ? null : ((RecyclerView) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of view type 0 and is bound, so titles come from
            // the adapter's data even for cards that are not laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call to started() consumes
        // one launch; if nothing was started, next is null and getComponent throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cardOpensDetailWhosePlayStartsThePlayerWithTheBackendsServers() throws Exception {
        ContentValues values = new ContentValues();
        // The database names the title column "unmee" where the intent uses "title"; otherwise the
        // columns line up index for index with MOVIE.
        String[] columns = {"unid", "unmee", "ratun", "contun", "yago", "unthum", "detum", "descun"};
        for (int i = 0; i < columns.length; i++) {
            values.put(columns[i], MOVIE[i]);
        }
        WatchedDatabase database = new WatchedDatabase(RuntimeEnvironment.getApplication());
        // One row in table "crankzr" is what the favourites screen lists as its only card.
        database.insertRow("crankzr", values, null);
        database.close();
        movufavfav favourites = Robolectric.buildActivity(movufavfav.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.vertical_courses_list);
        // Exactly one card must be laid out before it can be clicked as child 0.
        assertTrue(TestBackend.idleUntil(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();

        movubra detail = openDetail(started(favourites, movubra.class));
        assertEquals(MOVIE[1], text(detail, R.id.det_title));
        assertEquals("2022", text(detail, R.id.det_year));
        assertEquals("7.7", text(detail, R.id.det_rating));
        assertEquals(MOVIE[7], text(detail, R.id.det_desc));
        assertEquals(RELATED, titles(detail.findViewById(R.id.recycleView)));

        detail.findViewById(R.id.det_play).performClick();
        Intent player = started(detail, movugras.class);
        assertEquals("2", player.getStringExtra("unid"));
        assertEquals(MOVIE[1], player.getStringExtra("title"));
        assertEquals(MOVIE[6], player.getStringExtra("detum"));
        // The player receives parallel per-server lists (src, link, type), here two servers long.
        assertEquals(Arrays.asList("dv", "tv"), player.getStringArrayListExtra("src"));
        // A "dv" link is a bare drive id; a link on the backend comes absolute.
        assertEquals(Arrays.asList("drive2", TestBackend.BASE + "/media/2.mp4"), player.getStringArrayListExtra("link"));
        assertEquals(2, player.getStringArrayListExtra("type").size());
        assertEquals(Arrays.asList("English", "Indonesia"), player.getStringArrayListExtra("subs"));
        assertEquals(TestBackend.BASE + "/subs/2/en.srt", player.getStringArrayListExtra("subs_url").get(0));
        // The default of -1 tells a missing "prior" extra apart from the expected stored 0.
        assertEquals(0, player.getIntExtra("prior", -1));
        assertEquals("tok2", player.getStringExtra("cikidipap"));
        assertTrue(player.hasExtra("linkprior"));
    }

    @Test
    public void playWithInterstitialsOnCountsOnceAndProceedsToThePlayer() throws Exception {
        movubra detail = openDetail(detailIntent("2"));
        TabDatabase settings = new TabDatabase(detail);
        ContentValues count = new ContentValues();
        count.put("Tipe", "ADCOUNT");
        count.put("IDIkeh", "0");
        // ADCOUNT starts at 0 and the interval is 3, so a single click stays below the threshold.
        settings.insertInto("kriesuz", count, null);
        movudrop.interstitialEnabled = true;
        movudrop.adInterval = 3;

        // Below the threshold: the count moves to 1 and the callback proceeds at once.
        detail.findViewById(R.id.det_play).performClick();
        assertEquals("1", settings.getSetting("ADCOUNT"));
        assertEquals(MOVIE[1], started(detail, movugras.class).getStringExtra("title"));
    }

    @Test
    public void favouriteButtonAddsToFavouritesAndRemoves() throws Exception {
        movufavfav empty = Robolectric.buildActivity(movufavfav.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lyt_not_found).getVisibility());
        // A positive height shows the not-found layout is measured and laid out, not merely marked
        // visible.
        assertTrue(empty.findViewById(R.id.lyt_not_found).getHeight() > 0);

        movubra detail = openDetail(detailIntent("2"));
        TextView fav = detail.findViewById(R.id.det_fav);
        assertEquals(detail.getString(R.string.detfavadd), fav.getText().toString());
        fav.performClick();
        // The label flips to the remove text once the movie is stored as a favourite.
        assertEquals(detail.getString(R.string.detfavdel), fav.getText().toString());

        movufavfav listed = Robolectric.buildActivity(movufavfav.class).setup().get();
        RecyclerView list = listed.findViewById(R.id.vertical_courses_list);
        // A freshly built favourites screen reads the stored row; the wait ends when its adapter
        // binds exactly that one title.
        assertTrue(TestBackend.idleUntil(() -> titles(list).equals(Arrays.asList(MOVIE[1]))));
        assertEquals(View.GONE, listed.findViewById(R.id.lyt_not_found).getVisibility());
        // Cards 120dp wide: two columns on the 320dp screen.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        fav.performClick();
        assertEquals(detail.getString(R.string.detfavadd), fav.getText().toString());
        // After the second click removes the movie, a new screen has zero items and shows
        // not-found again.
        movufavfav emptied = Robolectric.buildActivity(movufavfav.class).setup().get();
        assertEquals(0, ((RecyclerView) emptied.findViewById(R.id.vertical_courses_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptied.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void seeAllListsThisScreensRelatedMoviesInTheGrid() throws Exception {
        // The controller is kept so that this same screen can be recreated at the end.
        ActivityController<movubra> first = Robolectric.buildActivity(movubra.class, detailIntent("2")).setup();
        movubra detail = openDetail(first);
        // A related card opens that movie's screen, which loads its own related movies.
        ((RecyclerView) detail.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        Intent next = started(detail, movubra.class);
        // The first related card opens movie "26".
        assertEquals("26", next.getStringExtra("unid"));
        openDetail(next);
        // The static relatedMovies now holds the second screen's movies, yet the see-all and
        // recreate checks below still expect the first screen's RELATED.
        assertFalse(movubra.relatedMovies.get(0).getName().equals(RELATED.get(0)));

        detail.findViewById(R.id.det_seeall).performClick();
        Intent all = started(detail, movuarea.class);
        assertEquals("09090909", all.getStringExtra("which"));

        movuarea grid = Robolectric.buildActivity(movuarea.class, all).setup().get();
        RecyclerView list = grid.findViewById(R.id.vertical_courses_list);
        assertTrue(TestBackend.idleUntil(() -> titles(list).size() == RELATED.size()));
        assertEquals(RELATED, titles(list));

        // Turned while the backend is away, the first screen still shows its own related movies.
        TestBackend.stop();
        // The backend is restarted in finally, so a failing assertion does not leave it down for
        // the tests that follow.
        try {
            first.recreate();
            assertEquals(RELATED, titles(first.get().findViewById(R.id.recycleView)));
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void unknownMovieShowsTheErrorDialogAndKeepsPlayOff() throws Exception {
        // Built directly rather than through openDetail, whose wait for an enabled play button
        // would fail for this id.
        movubra detail = Robolectric.buildActivity(movubra.class, detailIntent("999")).setup().get();
        assertTrue(TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(detail.findViewById(R.id.det_play).isEnabled());
    }
}
