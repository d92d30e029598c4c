package com.brasazo.hd.premium;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.attribute.pelangris.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.storage.WatchedDatabase;
import app.ui.HomeFragment;
import app.ui.HomeFragment2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs (movudrop, HomeFragment2) and the search grid (movutra through movuarea). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void backend() throws Exception {
        TestBackend.start();
    }

    /** The splash stores the config's tabs and settings; then the main screen, consent given. */
    private static movudrop main() throws Exception {
        movugreat splash = Robolectric.buildActivity(movugreat.class).setup().get();
        assertTrue(TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        movudrop activity = Robolectric.buildActivity(movudrop.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The titles a list's cards show, in order, through its own adapter. */
    private static List<String> shown(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    /** The titles of the backend's pages 0..last for a request ("section?s=1", "list?c=en&sort=rating"). */
    private static List<String> pages(String request, int last) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int page = 0; page <= last; page++) {
            JSONArray items = new JSONObject(DisplayUtils.fetch(TestBackend.BASE + "/" + request + "&p=" + page)).getJSONArray("kalbe");
            for (int i = 0; i < items.length(); i++) {
                titles.add(items.getJSONObject(i).getString("unmee"));
            }
        }
        return titles;
    }

    /** Waits until the list shows exactly these titles. */
    private static void showsPages(RecyclerView list, List<String> expected) throws Exception {
        TestBackend.idleUntil(() -> shown(list).equals(expected));
        assertEquals(expected, shown(list));
    }

    /**
     * Swipes the list as a finger does, by dy pixels (scrollToPosition would force a full layout,
     * and so show data that the list was never told of).
     */
    private static void swipe(RecyclerView list, int dy) {
        list.scrollBy(0, dy);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes to the end of the list (the user reaching its last card). */
    private static void scrollToEnd(RecyclerView list) {
        swipe(list, 100000);
    }

    /** Opens the sort menu and picks a sort: its page 0 shows, then a swipe to the end adds page 1. */
    private static void sortsFromPageZero(View screen, int choice, RecyclerView list, String request) throws Exception {
        screen.findViewById(R.id.fab_add).performClick();
        screen.findViewById(choice).performClick();
        showsPages(list, pages(request, 0));
        scrollToEnd(list);
        showsPages(list, pages(request, 1));
    }

    /**
     * Picks a sort, then picks another while the first one's next page is still on its way: that
     * page is dropped, and the second sort pages on from page 0.
     */
    private static void sortsWhileAPageLoads(View screen, int first, String firstRequest, int second,
            RecyclerView list, String secondRequest) throws Exception {
        screen.findViewById(R.id.fab_add).performClick();
        screen.findViewById(first).performClick();
        showsPages(list, pages(firstRequest, 0));
        list.scrollBy(0, 100000);
        sortsFromPageZero(screen, second, list, secondRequest);
    }

    /** The titles of the cards laid out on screen. */
    private static List<String> onScreen(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> tabTitles(movudrop activity) {
        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }

    private static Fragment tab(movudrop activity, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(position);
    }

    @Test
    public void homeTabsFollowStoredTabsAndHistory() throws Exception {
        movudrop plain = main();
        assertEquals("[Latest, Popular]", tabTitles(plain).toString());
        assertTrue(tab(plain, 0) instanceof HomeFragment2);
        assertTrue(tab(plain, 1) instanceof HomeFragment2);

        ContentValues watched = new ContentValues();
        watched.put("unid", "4");
        watched.put("unmee", "The Midnight River");
        new WatchedDatabase(RuntimeEnvironment.getApplication()).insertRow("watchedzz", watched, null);
        movudrop withHistory = main();
        assertEquals("[Recent Watched, Latest, Popular]", tabTitles(withHistory).toString());
        assertTrue(tab(withHistory, 0) instanceof HomeFragment);
        assertTrue(tab(withHistory, 1) instanceof HomeFragment2);
    }

    @Test
    public void sectionPagesAndSortsStartAgainFromPageZero() throws Exception {
        HomeFragment2 latest = (HomeFragment2) tab(main(), 0);
        RecyclerView list = latest.recyclerView;
        View root = latest.getView();
        showsPages(list, pages("section?s=1", 0));
        // A next page that fails to load is asked for again by the next swipe.
        TestBackend.stop();
        scrollToEnd(list);
        assertTrue(TestBackend.idleUntil(() -> root.findViewById(R.id.progrez).getVisibility() == View.GONE));
        TestBackend.start();
        swipe(list, -100);
        List<String> both = pages("section?s=1", 1);
        showsPages(list, both);
        // The next swipe brings the second page's first card onto the screen.
        swipe(list, list.getHeight() / 2);
        assertTrue(onScreen(list).toString(), onScreen(list).contains(both.get(8)));

        // A card: the rating order from page 0, the next page in the same order.
        sortsFromPageZero(root, R.id.cr_rate, list, "section?s=1&sort=rating");

        // The views card; then a button: the year order.
        sortsWhileAPageLoads(root, R.id.cr_view, "section?s=1&sort=viewed", R.id.fab_year, list, "section?s=1&sort=year");
    }

    @Test
    public void tabRemovedWhileLoadingClosesItsDialog() throws Exception {
        movudrop main = main();
        HomeFragment2 removed = HomeFragment2.newInstance(1);
        HomeFragment2 next = HomeFragment2.newInstance(2);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, removed).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.getSupportFragmentManager().beginTransaction().remove(removed).add(android.R.id.content, next).commitNow();
        assertFalse(loading.isShowing());
        // One request runs at a time, so the removed tab's answer comes first, and is dropped.
        showsPages(next.recyclerView, pages("section?s=2", 0));
    }

    @Test
    public void emptySectionShowsNotFoundAndStopsTheSpinner() throws Exception {
        HomeFragment2 empty = HomeFragment2.newInstance(3);
        main().getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        View root = empty.getView();
        assertTrue(TestBackend.idleUntil(() -> root.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.progrezz).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progrez).getVisibility());
    }

    /** Submits a query in the main screen's search box: the screen it starts, started. */
    private static movutra search(String query) throws Exception {
        movudrop main = main();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.ibalpunsamo).getActionView();
        box.setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(movutra.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(movutra.class, intent).setup().get();
    }

    @Test
    public void searchListsMatchesPagesAndSorts() throws Exception {
        movutra screen = search("En");
        assertEquals("En", screen.getTitle().toString());
        RecyclerView list = screen.movieList;
        showsPages(list, pages("list?c=en", 0));
        scrollToEnd(list);
        List<String> all = pages("list?c=en", 1);
        showsPages(list, all);
        assertEquals(13, all.size());
        for (String title : all) {
            assertTrue(title, title.toLowerCase().contains("en"));
        }

        View decor = screen.getWindow().getDecorView();
        sortsFromPageZero(decor, R.id.cr_rate, list, "list?c=en&sort=rating");

        // The rating button; then the views card.
        sortsWhileAPageLoads(decor, R.id.fab_rate, "list?c=en&sort=rating", R.id.cr_view, list, "list?c=en&sort=viewed");
    }

    @Test
    public void searchWithoutMatchShowsNotFound() throws Exception {
        movutra screen = search("zzz");
        View notFound = screen.findViewById(R.id.lyt_not_found);
        assertTrue(TestBackend.idleUntil(() -> notFound.getVisibility() == View.VISIBLE));
        assertEquals(0, screen.movieList.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void failedRequestShowsErrorWhoseOkStartsTheScreenAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), movutra.class).putExtra("ibalpunsamo", "signal");
        TestBackend.stop();
        try {
            movutra screen = Robolectric.buildActivity(movutra.class, intent).setup().get();
            assertTrue(TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            Intent again = shadowOf(screen).getNextStartedActivity();
            assertTrue(again.filterEquals(intent));
            assertEquals("signal", again.getStringExtra("ibalpunsamo"));
        } finally {
            TestBackend.start();
        }
    }
}
