/*
 * Shows a paged grid of movie items for a category passed in the launching intent, fetched as JSON
 * from a remote endpoint. The endpoint URL is assembled from decoded resource strings, a host and
 * a token provider, and the package name. onCreate builds the first URL, wires the sort buttons
 * and a scroll listener, then calls loadData, which starts a DataLoadTask. The task parses the
 * "kalbe" array into the shared items list and calls populateList, which creates the adapter on
 * page 0 and refreshes it on later pages. The fields page, loading, sortMode and items are shared
 * by the scroll listener, the sort handlers and the task. A special category value skips the
 * network, shows the list held by movubra, and turns sorting and paging off.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import app.model.MovieItem;
import app.model.ViewAnimator;
import app.adapter.CategoryClickListener;
import app.adapter.ItemAdapter;

import app.storage.TabDatabase;

import com.attribute.pelangris.CipherUtil;
import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.SpacingDecoration;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class movuarea extends AppCompatActivity {

    private static final String TAG = "movuarea";
    /**
     * Static, so one value is shared by every instance of this screen; each onCreate overwrites it
     * from the "which" extra, and the scroll listener and every request builder read it.
     */
    public static String category;
    public RecyclerView movieList;
    /**
     * The list that parsed rows are appended to. resetList replaces it with a new list, and
     * DataLoadTask compares its captured reference against this field to drop answers meant for an
     * older list.
     */
    ArrayList<MovieItem> items;
    ItemAdapter adapter;
    /**
     * sortMode holds "default" or one of the rating, viewed or years string resources; the scroll
     * listener compares it to those strings to pick the sort suffix for the next page's URL.
     */
    String requestUrl ,title,sortMode;
    /**
     * Appended twice at the end of every request URL; it does not set the grid span, which is
     * computed from the screen width further down.
     */
    int columnCount = 2;
    FloatingActionButton ratingFab,viewFab,yearFab,addFab;
    CardView ratingCard, viewCard, yearCard;
    LinearLayout fabLayout;
    private View backdrop, ratingLayout, viewLayout, yearLayout;
    private LinearLayout progressLayout , notFoundLayout , bannerContainer, bannerContainer2;
    LinearLayoutManager layoutManager;
    /**
     * True from the moment the scroll listener asks for a page until populateList handles the
     * answer; while it is true, scrolling requests nothing more. The first load in onCreate does
     * not set it.
     */
    private boolean loading = false;
    /**
     * Zero-based page number written after "&p=" in each URL; populateList treats 0 as a fresh
     * list and any higher value as an append to the current one.
     */
    private int page = 0;
    /**
     * Whether the sort menu is open; every toggleFabMenu call flips it, so each open must be
     * followed by a close to stay in step with what is on screen.
     */
    private boolean fabExpanded = false;
    TabDatabase preferences;
    /**
     * Passed to ItemAdapter. Boolean.parseBoolean gives false for null or for any text other than
     * "true" in any letter case.
     */
    boolean homeContent= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int length = getApplicationContext().getPackageName().length();

        // close the app when the package name has an unexpected length
        if (length != 25) {
            finishAffinity();
        }
        setContentView(R.layout.gopiaktwntyon);
        Intent intent = getIntent();
        // The "which" extra becomes the category. The title is shown in the toolbar, and its
        // length decides whether the year sort is offered.
        category = intent.getStringExtra("which");
        title = intent.getStringExtra("title");
        intent.getStringExtra("image");


            // Settings are read through TabDatabase; of the reads below, only the KONTENTHOME
            // value is kept in a field.
            preferences = new TabDatabase(getBaseContext());

            preferences.getSetting("IDS");

            preferences.getSetting("BANNER");

            preferences.getSetting("ID");

            preferences.getSetting("BANNERFB");

            preferences.getSetting("STATUS");

            getString(R.string.getPackageName);

            homeContent = Boolean.parseBoolean(preferences.getSetting("KONTENTHOME"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);
            setTitle(title);

        }

        items = new ArrayList<MovieItem>();

        movieList = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        SpinKitView spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        progressLayout = (LinearLayout) findViewById(R.id.progrez);
        backdrop = findViewById(R.id.back_drop);
        fabLayout = (LinearLayout) findViewById(R.id.fab);
        ratingFab = (FloatingActionButton) findViewById(R.id.fab_rate);
        viewFab = (FloatingActionButton) findViewById(R.id.fab_view);
        yearFab = (FloatingActionButton) findViewById(R.id.fab_year);
        addFab = (FloatingActionButton) findViewById(R.id.fab_add);
        ratingLayout = findViewById(R.id.lyt_rate);
        viewLayout = findViewById(R.id.lyt_view);
        yearLayout = findViewById(R.id.lyt_year);
        ratingCard = (CardView) findViewById(R.id.cr_rate);
        viewCard = (CardView) findViewById(R.id.cr_view);
        yearCard = (CardView) findViewById(R.id.cr_year);
        bannerContainer = findViewById(R.id.bannerss);
        bannerContainer2 = findViewById(R.id.bannerss2);
        sortMode = "default";
        movudrop.loadBannerAds(this,bannerContainer,bannerContainer2);
        // First-page URL: decoded pieces joined with the category, page (0 at this point), the
        // host, the token, the package name and columnCount twice. It carries no sort suffix, so
        // it requests the default order. The scroll listener and the load methods build the same
        // URL with the current page, adding the srt string and the sort name for sorted lists.
        requestUrl =
                CipherUtil.decode(
                        getString(R.string.surf), "cemehekhek31"
                )
                        +CipherUtil.decode(
                        getString(R.string.getsear), "cemehekhek31"
                )+ category + "&p=" + page +CipherUtil.decode(
                getString(R.string.javac), "cemehekhek31"
        )+ ApiHostProvider.getHost() + CipherUtil.decode(
                getString(R.string.emu), "cemehekhek31"
        )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                        + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                        +CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+ columnCount+CipherUtil.decode(
                getString(R.string.cd), "cemehekhek31"
        )+ columnCount;

        // For the special category the whole sort menu is hidden, and none of these listeners is
        // attached.
        if (!Objects.equals(category, "09090909")) {

            // Titles of four characters or fewer get no year sort option. toggleFabMenu checks the
            // same length, so the hidden row is never animated back in.
            if (title.length() <= 4) {
                yearLayout.setVisibility(View.GONE);
            }

            ViewAnimator.init(viewLayout);
            ViewAnimator.init(yearLayout);
            ViewAnimator.init(ratingLayout);


            // The main button and the backdrop both toggle the menu, so a tap outside the options
            // closes it.
            addFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFabMenu(addFab);
                }
            });

            backdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFabMenu(addFab);
                }
            });


            // Every sort action, whether from a button or its card, runs the same three steps: set
            // sortMode, call resetList, then request page 0 with the sort suffix. sortMode must be
            // set first because the scroll listener reads it when it builds the next pages.
            // resetList also closes the menu and resets page and loading.
            ratingFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.w(TAG, "clickrate: ");
                    sortMode = getString(R.string.rating);
                    resetList();
                    loadRatingList();
                }

            });

            viewFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortMode = getString(R.string.viewed);
                    resetList();
                    loadViewedList();
                }

            });

            yearFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortMode = getString(R.string.years);
                    resetList();
                    loadYearList();
                }

            });


            yearCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortMode = getString(R.string.years);
                    resetList();
                    loadYearList();
                }

            });

            viewCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortMode = getString(R.string.viewed);
                    resetList();
                    loadViewedList();
                }

            });

            ratingCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sortMode = getString(R.string.rating);
                    resetList();
                    loadRatingList();
                }
            });

        } else {
            fabLayout.setVisibility(View.GONE);
        }

        getResources().getInteger(R.integer.number_col);
        movieList.setHasFixedSize(true);
        int widthDivider = 120;

        // number of columns depends on the screen width
        int spanCount = DisplayUtils.calculateColumns(getApplicationContext(), widthDivider);
        // A grid with spanCount columns. findFirstVisibleItemPosition in the scroll listener
        // counts positions across all rows of that grid.
        layoutManager = new GridLayoutManager(this, spanCount);
        movieList.setLayoutManager(layoutManager);
        SpacingDecoration itemDecoration = new SpacingDecoration(this, R.dimen.offsets);
        movieList.addItemDecoration(itemDecoration);
        new Handler();
        // Shows the progress view for the first load; populateList hides it once rows are shown.
        setLoading(true);
        Log.w(TAG, "onCreate: "+category );
        loadData();

        // load the next page when the end of the list is reached
        movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // For the special category the list is local, so scrolling never fetches anything.
                if (Objects.equals(category, "09090909")) {
                } else {
                    if (!loading) {
                        // Worked example: with 20 items, 6 visible and firstVisibleItemPosition 14,
                        // 6 + 14 >= 20 and the next page is requested. The request fires once the
                        // last row of the list comes into view.
                        if (visibleItemCount + (firstVisibleItemPosition) >= totalItemCount && (firstVisibleItemPosition) >= 0) {
                            // Set before the request so that scroll events fired while it is in
                            // flight do not ask for the same page again. page is incremented first
                            // so the URL carries the new number; for example, the first scroll to
                            // the end after a sort requests page 1.
                            loading = true;
                            page++;

                                // sortMode chooses the suffix: viewed, rating or years adds srt
                                // plus that name, and any other value, such as "default", falls
                                // through to the plain URL used by the first load.
                                if (sortMode.equals(getString(R.string.viewed))) {

                                    new DataLoadTask().execute(
                                            CipherUtil.decode(
                                                    getString(R.string.surf), "cemehekhek31"
                                            )
                                                    + CipherUtil.decode(
                                                    getString(R.string.getsear), "cemehekhek31"
                                            )+category+
                                                    "&p=" + page + CipherUtil.decode(
                                                    getString(R.string.javac), "cemehekhek31"
                                            )+ ApiHostProvider.getHost() + CipherUtil.decode(
                                                    getString(R.string.emu), "cemehekhek31"
                                            )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                                                    + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                                                    +CipherUtil.decode(
                                                    getString(R.string.cd), "cemehekhek31"
                                            )+columnCount+CipherUtil.decode(
                                                    getString(R.string.cd), "cemehekhek31"
                                            )+columnCount
                                                    + getString(R.string.srt)
                                                    + getString(R.string.viewed));


                                } else {

                                    if (sortMode.equals(getString(R.string.rating))) {

                                        new DataLoadTask().execute(
                                                CipherUtil.decode(
                                                        getString(R.string.surf), "cemehekhek31"
                                                )
                                                        + CipherUtil.decode(
                                                        getString(R.string.getsear), "cemehekhek31"
                                                )+category+
                                                        "&p=" + page + CipherUtil.decode(
                                                        getString(R.string.javac), "cemehekhek31"
                                                )+ ApiHostProvider.getHost() + CipherUtil.decode(
                                                        getString(R.string.emu), "cemehekhek31"
                                                )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                                                        + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                                                        +CipherUtil.decode(
                                                        getString(R.string.cd), "cemehekhek31"
                                                )+columnCount+CipherUtil.decode(
                                                        getString(R.string.cd), "cemehekhek31"
                                                )+columnCount
                                                        + getString(R.string.srt)
                                                        + getString(R.string.rating));


                                    } else {

                                        if (sortMode.equals(getString(R.string.years))) {

                                            new DataLoadTask().execute(
                                                    CipherUtil.decode(
                                                            getString(R.string.surf), "cemehekhek31"
                                                    )
                                                            + CipherUtil.decode(
                                                            getString(R.string.getsear), "cemehekhek31"
                                                    )+category+
                                                            "&p=" + page + CipherUtil.decode(
                                                            getString(R.string.javac), "cemehekhek31"
                                                    )+ ApiHostProvider.getHost() + CipherUtil.decode(
                                                            getString(R.string.emu), "cemehekhek31"
                                                    )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                                                            + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                                                            +CipherUtil.decode(
                                                            getString(R.string.cd), "cemehekhek31"
                                                    )+columnCount+CipherUtil.decode(
                                                            getString(R.string.cd), "cemehekhek31"
                                                    )+columnCount
                                                            + getString(R.string.srt)
                                                            + getString(R.string.years));

                                        } else {
                                            new DataLoadTask().execute(
                                                    CipherUtil.decode(
                                                            getString(R.string.surf), "cemehekhek31"
                                                    )
                                                            + CipherUtil.decode(
                                                            getString(R.string.getsear), "cemehekhek31"
                                                    )+category+
                                                            "&p=" + page + CipherUtil.decode(
                                                            getString(R.string.javac), "cemehekhek31"
                                                    )+ ApiHostProvider.getHost() + CipherUtil.decode(
                                                            getString(R.string.emu), "cemehekhek31"
                                                    )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                                                            + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                                                            +CipherUtil.decode(
                                                            getString(R.string.cd), "cemehekhek31"
                                                    )+columnCount+CipherUtil.decode(
                                                            getString(R.string.cd), "cemehekhek31"
                                                    )+columnCount);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        MenuItem searchitem = menu.findItem(R.id.ibalpunsamo);

        // MenuItemCompat.getActionView returns the SearchView attached to the menu item, and both
        // listeners below are set on it.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search field and clears its text, so it starts empty
                // the next time it opens.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchitem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query is passed to movutra in the "ibalpunsamo" extra while this
                // screen stays on the back stack. clearFocus then triggers the focus listener
                // above, which collapses the field.
                Intent intent = new Intent(movuarea.this, movutra.class);
                intent.putExtra("ibalpunsamo", query);
                startActivity(intent);
                searchView.clearFocus(); // close keyboard
                return false;
            }


        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true; // return true if the event was handled
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * For the special category, items becomes the same list object as movubra.relatedMovies, and
     * populateList builds the adapter at once because page is still 0. Any other category sends
     * the page 0 request prepared in onCreate.
     */
    private void loadData() {
        // this category shows the list already held by movubra
        if (Objects.equals(category, "09090909")) {
            items = movubra.relatedMovies;
            populateList();
        }else {
            new DataLoadTask().execute(requestUrl);
        }


    }

    /**
     * On page 0 a new ItemAdapter wraps items, the not-found view shows when the adapter has no
     * rows, and the fall-down layout animation plays. On later pages the same list has grown in
     * place. After a 1000 ms delay it is handed to the adapter again and the progress view is
     * hidden.
     */
    private void populateList() {
        if (page == 0) {
            adapter = new ItemAdapter(this, items,"search", homeContent);

            movieList.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }

            setLoading(false);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            movieList.setLayoutAnimation(animation);
            adapter.notifyDataSetChanged();
            movieList.scheduleLayoutAnimation();

            adapter.setClickListener(new CategoryClickListener() {


            });
        } else {
            // loading is cleared before the delay, so a scroll during that second can already
            // request the next page.
            loading = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    adapter.setItems(items);

                    adapter.notifyDataSetChanged();
                    setLoading(false);
                }
            }, 1000);
        }
    }

    /**
     * Called before each sort request. Replacing items gives earlier tasks a stale target, so they
     * drop their answers, while the task for the new sort is created after this call and captures
     * the new list. toggleFabMenu here closes the menu that was open when the option was tapped.
     */
    private void resetList() {
        items = new ArrayList<>();
        toggleFabMenu(addFab);
        page = 0;
        // A page still on its way belongs to the old list and is dropped, so paging goes on.
        loading = false;
    }

    /**
     * Requests the current page, which is 0 after resetList, with srt and the rating string
     * appended; loadViewedList and loadYearList differ only in that final piece.
     */
    private void loadRatingList() {
        new DataLoadTask().execute(
                CipherUtil.decode(
                        getString(R.string.surf), "cemehekhek31"
                )
                        + CipherUtil.decode(
                        getString(R.string.getsear), "cemehekhek31"
                )+category+
                        "&p=" + page + CipherUtil.decode(
                        getString(R.string.javac), "cemehekhek31"
                )+ ApiHostProvider.getHost() + CipherUtil.decode(
                        getString(R.string.emu), "cemehekhek31"
                )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                        + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                        +CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount+CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount
                        + getString(R.string.srt)
                        + getString(R.string.rating));
    }

    /**
     * Same request as loadRatingList, but ending with the viewed string, so the server gets the
     * viewed sort.
     */
    private void loadViewedList() {

        new DataLoadTask().execute(
                CipherUtil.decode(
                        getString(R.string.surf), "cemehekhek31"
                )
                        + CipherUtil.decode(
                        getString(R.string.getsear), "cemehekhek31"
                )+category+
                        "&p=" + page + CipherUtil.decode(
                        getString(R.string.javac), "cemehekhek31"
                )+ ApiHostProvider.getHost() + CipherUtil.decode(
                        getString(R.string.emu), "cemehekhek31"
                )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                        + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                        +CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount+CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount
                        + getString(R.string.srt)
                        + getString(R.string.viewed));


    }

    /**
     * Same request as loadRatingList, but ending with the years string; it is reachable only when
     * the year row is shown, meaning titles longer than four characters.
     */
    private void loadYearList() {
        new DataLoadTask().execute(

                CipherUtil.decode(
                        getString(R.string.surf), "cemehekhek31"
                )
                        + CipherUtil.decode(
                        getString(R.string.getsear), "cemehekhek31"
                )+category+
                        "&p=" + page + CipherUtil.decode(
                        getString(R.string.javac), "cemehekhek31"
                )+ ApiHostProvider.getHost() + CipherUtil.decode(
                        getString(R.string.emu), "cemehekhek31"
                )+ ApiTokenProvider.getToken() + CipherUtil.decode(getString(R.string.paknam) ,"cemehekhek31")
                        + CipherUtil.decode(getString(R.string.getPackageName) ,"cemehekhek31")
                        +CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount+CipherUtil.decode(
                        getString(R.string.cd), "cemehekhek31"
                )+columnCount
                        + getString(R.string.srt)
                        + getString(R.string.years));
    }

    /**
     * Fetches one URL off the main thread, then appends the parsed rows to items on the main
     * thread. A null or empty body, including the null returned when DisplayUtils.fetch throws
     * IOException, shows the not-found view and the error dialog instead.
     */
    @SuppressLint("StaticFieldLeak")
    private class DataLoadTask extends AsyncTask<String, Void, String> {
        // The list this request's rows belong to.
        private final ArrayList<MovieItem> target = items;


        @Override
        protected String doInBackground(String... params) {

            try {
                // Only the first argument is used; every caller passes exactly one URL.
                return DisplayUtils.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: " + category);
            // Shows the progress view for every request, later pages included.
            setLoading(true);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An answer for a list that a new sort has replaced is dropped.
            if (target != items) {
                return;
            }
            // Each element of "kalbe" becomes one MovieItem built from eight string fields.
            // getString throws JSONException on a missing key, which ends the loop, keeps the rows
            // already added and still calls populateList. Example: if elements 0 to 4 are complete
            // and element 5 lacks "yago", five rows are added, because add runs only after all
            // eight setters.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray itemArray = json.getJSONArray("kalbe");
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject post = itemArray.getJSONObject(i);
                        MovieItem item = new MovieItem();
                        item.setId(post.getString("unid"));
                        item.setName(post.getString("unmee"));
                        item.setRating(post.getString("ratun"));
                        item.setContent(post.getString("contun"));
                        item.setThumbnail(post.getString("unthum"));
                        item.setDescription(post.getString("descun"));
                        item.setDetail(post.getString("detum"));
                        item.setYear(post.getString("yago"));
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "onPostExecute: " + items);
                populateList();
            } else {
                notFoundLayout.setVisibility(View.VISIBLE);
                Log.w(TAG, "onPostExecute: gagal");
                showErrorDialog();
            }

        }

    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; it reloads the screen from the
     * start.
     */
    private void showErrorDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prob));
        builder.setMessage(getString(R.string.probdet));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            // Restarts this screen with the same intent, so category and title are reused, in
            // place of this instance.
            startActivity(getIntent());
            finish();
        });
        builder.create().show();
    }

    /**
     * Flips fabExpanded, rotates the main button to match, then shows or hides the option rows and
     * the backdrop together. The year row follows the same title-length rule as onCreate. Example:
     * two calls in a row first open the menu and then close it.
     */
    private void toggleFabMenu(View fab) {
        fabExpanded = !fabExpanded;
        ViewAnimator.rotate(fab, fabExpanded);
        if (fabExpanded) {
            ViewAnimator.show(ratingLayout);
            ViewAnimator.show(viewLayout);
            if (title.length() > 4) {
                ViewAnimator.show(yearLayout);
            }
            backdrop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimator.hide(ratingLayout);
            ViewAnimator.hide(viewLayout);
            if (title.length() > 4) {
                ViewAnimator.hide(yearLayout);
            }
            backdrop.setVisibility(View.GONE);
        }

    }

    /**
     * Only drives the progress view; the loading field that gates paging is set and cleared
     * separately.
     */
    private void setLoading(boolean loadstate) {

        if (loadstate) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
