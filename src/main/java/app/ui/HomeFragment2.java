/*
 * Shows one section's movie items as a paged grid, fetched as JSON from an address built in
 * onCreateView out of decoded resource strings, a host, a token and the section number.
 * onCreateView wires the views, starts the first FetchTask and adds a scroll listener that asks
 * for the next page once the end of the list is reached. Each FetchTask fetches on a background
 * thread, parses the "kalbe" array into MovieItem objects appended to the shared items list, and
 * passes control to displayItems. A floating menu offers three sort orders, and choosing one sets
 * sortKey, starts a new list through resetList and loads that sort's first page. The page and
 * loading fields gate paging between the scroll listener, FetchTask and displayItems.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.storage.TabDatabase;
import app.model.MovieItem;
import app.model.ViewAnimator;

import com.attribute.pelangris.CipherUtil;
import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.SpacingDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brasazo.hd.premium.ApiTokenProvider;
import com.brasazo.hd.premium.ApiHostProvider;
import com.brasazo.hd.premium.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment2 extends Fragment {

    private static final String TAG = "ContentValues";

    LinearLayoutManager layoutManager;
    ProgressDialog progressDialog;
    ItemAdapter adapter;
    /**
     * Read from the arguments in onCreateView, appended to the end of every request address and
     * written to the log.
     */
    int sectionNumber;
    /**
     * Every FetchTask appends here. resetList swaps in a new list instead of clearing this one,
     * and FetchTask compares references against it.
     */
    ArrayList<MovieItem> items;
    /**
     * Zero-based page index. 0 selects the first-page branch of displayItems, the scroll listener
     * increments it before each request, and a failed later page decrements it again.
     */
    int page = 0;
    /**
     * Set by the scroll listener when it asks for a page, and blocks further page requests until
     * displayItems (later pages), a failed later page or resetList clears it. The first page load
     * never sets it.
     */
    boolean loading = false;
    FloatingActionButton addButton,rateFab,viewFab,yearFab;
    Activity activity;
    SpacingDecoration spacingDecoration;

    private View backDrop,rateLayout,viewLayout,yearLayout;
    /**
     * Whether the three sort options are shown. toggleMenu is the only place that flips it.
     */
    private boolean menuOpen = false;

    public RecyclerView recyclerView;

    /**
     * Set to "default" in onCreateView, which matches none of the sort strings, so paging uses the
     * unsorted address until a sort is chosen. The scroll listener compares it with the rating,
     * viewed and years strings to pick the next page's address.
     */
    String sortKey;
    LinearLayout notFoundLayout;
    LinearLayout loadingLayout;
    /**
     * Address of the first page of the unsorted list. The three loadBy methods append the sort
     * parameter to it.
     */
    String requestPrefix;
    /**
     * Read from the "KONTENTHOME" setting and passed to every ItemAdapter built here.
     */
    private Boolean homeContentEnabled = false;
    private DialogInterface dialog;
    private boolean visibleHintShown = false;

    CardView viewCard,yearCard,rateCard;
    LinearLayout progressLayout;
    /**
     * Toggles the inline progress layout, which is separate from the progress dialog and from
     * loadingLayout.
     */
    private void setProgressVisible(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
    TabDatabase preferences;



    /**
     * Items build up across pages, so a later page that adds nothing still reaches the page > 0
     * branch. An empty first page shows the not-found layout.
     */
    private void displayItems() {
        // Only the first page builds and attaches the adapter and plays the fall-down layout
        // animation. Later pages pass the whole accumulated list to that adapter through setItems.
        if (page == 0) {
            // A new adapter for each first page, so after a sort change the previous adapter and
            // its list are replaced outright.
            adapter = new ItemAdapter(getActivity(), items, "home", homeContentEnabled);
            recyclerView.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }
            // loadingLayout, shown by resetList while a sort loads, is hidden once that sort's
            // first page arrives.
            loadingLayout.setVisibility(View.GONE);
            setProgressVisible(false);

            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(animation);
            recyclerView.scheduleLayoutAnimation();
        } else {
            // A successful later page is the only success path that clears loading, letting the
            // next scroll request page + 1.
            loading = false;
            Log.w(TAG, "displayData: "+items.size() );
            // The adapter gets the whole accumulated list again, and notifyDataSetChanged redraws
            // every row rather than just the new ones.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            setProgressVisible(false);
        }

    }

    /**
     * Called at the start of every onPostExecute. Only the first load shows the dialog, so for
     * later pages this does nothing.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A new list stops results for a new sort from being added to the old ones: an answer still on
     * its way for the old list is dropped, and loading is cleared so paging goes on. page goes back
     * to 0 so displayItems takes the first-page branch again. toggleMenu flips the menu state rather
     * than closing it, so this expects the menu to be open.
     */
    private void resetList() {
        items = new ArrayList<>();
        toggleMenu(addButton);
        page = 0;
        loading = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }
/**
 * The three loaders differ only in the sort string appended after srt. Callers run resetList
 * first, so each request is page 0 of that sort.
 */
private void loadByRating(){
    FetchTask fetchTask = new FetchTask();
    fetchTask.execute(requestPrefix+getString(R.string.srt)+getString(R.string.rating));
}
private void loadByViews(){
    FetchTask fetchTask = new FetchTask();
    fetchTask.execute(requestPrefix+getString(R.string.srt)+getString(R.string.viewed));
}
private void loadByYear(){
    FetchTask fetchTask = new FetchTask();
    fetchTask.execute(requestPrefix+getString(R.string.srt)+getString(R.string.years));
}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog that onCreateView stored in dialog, and clears the field
        // so a later call skips it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // visibleHintShown becomes true once, the first time the fragment is both resumed and
        // visible.
        if (isResumed() && isVisibleToUser) {
            if (!visibleHintShown) {
                visibleHintShown = true;
            }
        }
    }



    /**
     * Configures and shows the dialog only when it is not already up. It is used only for the
     * first load in onCreateView, while later pages rely on the inline progress layout.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class FetchTask extends AsyncTask<String, Void, String> {
        // The list this request's page belongs to.
        private final ArrayList<MovieItem> target = items;

        @Override
        protected String doInBackground(String... urls) {
            try {
                // An IOException falls through to return null, which onPostExecute treats like an
                // empty response.
                return DisplayUtils.fetch(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: ");
            // Runs on the main thread before every request, including the first page, so the
            // inline progress shows for each fetch.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before the stale check, so the first load's dialog closes even when its
            // answer is dropped.
            dismissProgress();
            // An answer for a list that a new sort has replaced, or for a fragment that has left
            // its activity, is dropped.
            if (target != items || getActivity() == null) {
                return;
            }
            // A null or empty response returns before displayItems runs. A later page that fails
            // this way is asked for again by the next scroll.
            if (response == null || response.length() == 0) {
                Log.w(TAG, "onPostExecute: gagal");
                // Only later pages are rolled back. For example, a scroll that asked for page 3
                // leaves page at 3 and loading true, this sets page back to 2 and clears loading,
                // and the next scroll asks for 3 again. A failed first page leaves the list empty
                // and the not-found layout untouched.
                if (page > 0) {
                    page--;
                    loading = false;
                    setProgressVisible(false);
                }
                return;
            }

            // The response must be a JSON object with a "kalbe" array whose elements each carry
            // all eight string keys. A JSONException stops parsing at the failing element, keeps
            // the items already added and still reaches displayItems.
            try {

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("kalbe");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    MovieItem item = new MovieItem();
                    item.setId(itemJson.getString("unid"));
                    item.setName(itemJson.getString("unmee"));
                    item.setRating(itemJson.getString("ratun"));
                    item.setContent(itemJson.getString("contun"));
                    item.setThumbnail(itemJson.getString("unthum"));
                    item.setDescription(itemJson.getString("descun"));
                    item.setDetail(itemJson.getString("detum"));
                    item.setYear(itemJson.getString("yago"));
                    // items is the same list as target here, since the stale check above has
                    // passed.
                    items.add(item);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            Log.w(TAG, "onPostExecute: " + sectionNumber + " " + items);

            // Runs even when the array was empty, so an empty first page shows the not-found
            // layout.
            displayItems();
        }

    }

    /**
     * Rotates the anchor button, then shows or hides the three option layouts together with the
     * backdrop that catches taps outside them.
     */
    private void toggleMenu(View anchor) {
        menuOpen = !menuOpen;

        ViewAnimator.rotate(anchor, menuOpen);
        if (menuOpen) {
            ViewAnimator.show(rateLayout);
            ViewAnimator.show(viewLayout);
            ViewAnimator.show(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimator.hide(rateLayout);
            ViewAnimator.hide(viewLayout);
            ViewAnimator.hide(yearLayout);

            backDrop.setVisibility(View.GONE);
        }

    }

    /**
     * The section number goes into the arguments so onCreateView can read it back and append it to
     * each request address.
     */
    public static HomeFragment2 newInstance(int sectionNumber) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        // Kept so onCreateView can build the SpacingDecoration from the host activity.
        this.activity = hostActivity;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gopiakelev, container, false);
        homeContentEnabled = false;


        preferences = new TabDatabase(getActivity());
        // Boolean.valueOf gives true only for "true" in any letter case, and false for null or any
        // other value.
        homeContentEnabled = Boolean.valueOf(preferences.getSetting("KONTENTHOME"));
        progressDialog = new ProgressDialog(getActivity(), R.style.Dialog_Theme);
        // onDestroy dismisses it through dialog.
        dialog = progressDialog;
        notFoundLayout = rootView.findViewById(R.id.lyt_not_found);



        backDrop = rootView.findViewById(R.id.back_drop);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        progressLayout = rootView.findViewById(R.id.progrez);
        loadingLayout = rootView.findViewById(R.id.progrezz);

        rateFab = rootView.findViewById(R.id.fab_rate);
        viewFab = rootView.findViewById(R.id.fab_view);
        yearFab = rootView.findViewById(R.id.fab_year);

        addButton = rootView.findViewById(R.id.fab_add);
        rateLayout = rootView.findViewById(R.id.lyt_rate);
        viewLayout = rootView.findViewById(R.id.lyt_view);
        yearLayout = rootView.findViewById(R.id.lyt_year);


        rateCard= rootView.findViewById(R.id.cr_rate);
        viewCard= rootView.findViewById(R.id.cr_view);
        yearCard = rootView.findViewById(R.id.cr_year);
        sortKey="default";
        items = new ArrayList<>();

        if (isAdded() && getActivity() != null) {

            getString(R.string.getPackageName);
            // The decoration is only built while the fragment is attached. It is added to
            // recyclerView further down.
            spacingDecoration = new SpacingDecoration(activity, R.dimen.offsets);

                }

        sectionNumber = getArguments().getInt("section_number");

        // The address is made of decoded resource parts, the host and token from their providers,
        // a fixed "2", and the section number at the end.
        requestPrefix= CipherUtil.decode(getString(R.string.surf), "cemehekhek31")+ CipherUtil.decode(getString(R.string.kiss), "cemehekhek31")+CipherUtil.decode(getString(R.string.javac), "cemehekhek31")+ ApiHostProvider.getHost()+CipherUtil.decode(getString(R.string.emu), "cemehekhek31")+ApiTokenProvider.getToken()+CipherUtil.decode(getString(R.string.paknam), "cemehekhek31")+CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31")+CipherUtil.decode(getString(R.string.cd), "cemehekhek31")+"2"+CipherUtil.decode(getString(R.string.didi), "cemehekhek31")+sectionNumber;


        // Prepares the three option layouts before toggleMenu first shows or hides them.
        ViewAnimator.init(viewLayout);
        ViewAnimator.init(yearLayout);
        ViewAnimator.init(rateLayout);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens and closes the menu, and the backdrop below closes it
                // through the same toggle.
                toggleMenu(view);
            }
        });

        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu(addButton);
            }
        });

        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort option sets sortKey for later paging, then calls resetList before the
                // loader. That order matters because the new FetchTask captures the current items
                // as its target when it is built, so it must see the new list.
                sortKey=getString(R.string.rating);
                resetList();
                loadByRating();
            }
        });

        viewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortKey=getString(R.string.viewed);
                resetList();
                loadByViews();
            }
        });

        yearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortKey=getString(R.string.years);
                resetList();
                loadByYear();
            }
        });


        // The cards repeat the three floating buttons' actions, so either control starts the same
        // sort.
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortKey=getString(R.string.years);
                resetList();
                loadByYear();
            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortKey=getString(R.string.viewed);
                resetList();
                loadByViews();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortKey=getString(R.string.rating);
                resetList();
                loadByRating();
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        int columnWidth = 120; // set your column width here
        // spanCount, the number of grid columns, comes from DisplayUtils.calculateColumns for a
        // column width of 120.
        int spanCount = DisplayUtils.calculateColumns(
                Objects.requireNonNull(getActivity()),
                columnWidth
        );


         layoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Uses the decoration built above while the fragment was attached.
        recyclerView.addItemDecoration(spacingDecoration);

        if(items.isEmpty()) {
            // The first load shows the dialog plus the inline progress, and its answer reaches
            // displayItems with page still 0.
            showProgress();
            FetchTask fetchTask = new FetchTask();
            fetchTask.execute(requestPrefix);
            Log.w(TAG, "setUserVisibleHint: empty ");
        } else{
            Log.w(TAG, "setUserVisibleHint: not empty ");
            displayItems();
        }





        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 6 children laid out, the first visible at position 18 and 24
                // items in total, 6 + 18 >= 24 triggers the next page.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();



                // load the next page once the end of the list is reached
                if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    // Set before the request so further scroll events do nothing until the answer
                    // clears it.
                    loading = true;
                    page++;

                    // The address for the next page comes from sortKey. Each version puts page
                    // after the second decoded part, repeats the cd part and "2" twice, and ends
                    // with sectionNumber. Sorted lists then append srt and their sort string,
                    // while the default branch stops at sectionNumber.
                    if(sortKey.equals(HomeFragment2.this.getString(R.string.viewed))){
                        FetchTask fetchTask = new FetchTask();
                        fetchTask.execute(CipherUtil.decode(HomeFragment2.this.getString(R.string.surf), "cemehekhek31")+ CipherUtil.decode(HomeFragment2.this.getString(R.string.kiss), "cemehekhek31")+page+CipherUtil.decode(HomeFragment2.this.getString(R.string.javac), "cemehekhek31")+ ApiHostProvider.getHost()+CipherUtil.decode(HomeFragment2.this.getString(R.string.emu), "cemehekhek31")+ApiTokenProvider.getToken()+CipherUtil.decode(HomeFragment2.this.getString(R.string.paknam), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.getPackageName), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.didi), "cemehekhek31")+sectionNumber+HomeFragment2.this.getString(R.string.srt)+HomeFragment2.this.getString(R.string.viewed));}
                    else if(sortKey.equals(HomeFragment2.this.getString(R.string.rating))){
                        FetchTask fetchTask = new FetchTask();
                        fetchTask.execute(CipherUtil.decode(HomeFragment2.this.getString(R.string.surf), "cemehekhek31")+ CipherUtil.decode(HomeFragment2.this.getString(R.string.kiss), "cemehekhek31")+page+CipherUtil.decode(HomeFragment2.this.getString(R.string.javac), "cemehekhek31")+ ApiHostProvider.getHost()+CipherUtil.decode(HomeFragment2.this.getString(R.string.emu), "cemehekhek31")+ApiTokenProvider.getToken()+CipherUtil.decode(HomeFragment2.this.getString(R.string.paknam), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.getPackageName), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.didi), "cemehekhek31")+sectionNumber+HomeFragment2.this.getString(R.string.srt)+HomeFragment2.this.getString(R.string.rating));
                    }
                    else if(sortKey.equals(HomeFragment2.this.getString(R.string.years))){
                        FetchTask fetchTask = new FetchTask();
                        fetchTask.execute(CipherUtil.decode(HomeFragment2.this.getString(R.string.surf), "cemehekhek31")+ CipherUtil.decode(HomeFragment2.this.getString(R.string.kiss), "cemehekhek31")+page+CipherUtil.decode(HomeFragment2.this.getString(R.string.javac), "cemehekhek31")+ ApiHostProvider.getHost()+CipherUtil.decode(HomeFragment2.this.getString(R.string.emu), "cemehekhek31")+ApiTokenProvider.getToken()+CipherUtil.decode(HomeFragment2.this.getString(R.string.paknam), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.getPackageName), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.didi), "cemehekhek31")+sectionNumber+HomeFragment2.this.getString(R.string.srt)+HomeFragment2.this.getString(R.string.years));
                    }
                    else{
                        FetchTask fetchTask = new FetchTask();
                        fetchTask.execute(CipherUtil.decode(HomeFragment2.this.getString(R.string.surf), "cemehekhek31")+ CipherUtil.decode(HomeFragment2.this.getString(R.string.kiss), "cemehekhek31")+page+CipherUtil.decode(HomeFragment2.this.getString(R.string.javac), "cemehekhek31")+ ApiHostProvider.getHost()+CipherUtil.decode(HomeFragment2.this.getString(R.string.emu), "cemehekhek31")+ApiTokenProvider.getToken()+CipherUtil.decode(HomeFragment2.this.getString(R.string.paknam), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.getPackageName), "cemehekhek31")+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.cd), "cemehekhek31")+2+CipherUtil.decode(HomeFragment2.this.getString(R.string.didi), "cemehekhek31")+sectionNumber);
                    }

                }
            }
        });

        return rootView;
    }
}
