/*
 * Shows the stored watched list as a grid in a fragment. onCreateView reads the KONTENTHOME
 * setting from TabDatabase, finds the views and sets a GridLayoutManager whose column count is
 * computed from the activity. It then loads every watchedzz row through WatchedDatabase and hands
 * the list to displayData. setUserVisibleHint reloads the list later when its size differs from
 * the table's row count, then calls displayData again. displayData builds an ItemAdapter from the
 * list; in viewMode 0 it attaches the adapter, updates the empty and loading views and plays a
 * layout animation.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import app.model.MovieItem;
import app.storage.TabDatabase;
import app.storage.WatchedDatabase;

import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.SpacingDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class HomeFragment extends Fragment {

    public RecyclerView recyclerView;
    Activity activity;
    TabDatabase tabDatabase;
    WatchedDatabase watchedDatabase;
    ItemAdapter adapter;
    LinearLayoutManager layoutManager;
    SpacingDecoration spacingDecoration;
    ArrayList<MovieItem> items;
    private DialogInterface dialog;
    private LinearLayout fabLayout;
    LinearLayout emptyView,progressView,loadingView;
    /**
     * 0 selects the branch in displayData that attaches the newly built adapter; this class never
     * assigns another value.
     */
    int viewMode = 0;
    private Boolean hasHomeContent = false;
    /**
     * Only read in setUserVisibleHint, where true skips the reload; this class never sets it to
     * true.
     */
    private boolean dataLoaded = false;

    /**
     * Stores the section number in the arguments Bundle under "section_number"; this class never
     * reads it back.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment recentFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", sectionNumber);
        recentFragment.setArguments(bundle);
        return recentFragment;
    }

    /**
     * Controls only progressView; displayData hides loadingView separately.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            this.progressView.setVisibility(View.VISIBLE);
        } else {
            this.progressView.setVisibility(View.GONE);
        }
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
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        super.onDestroy();
    }




    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which builds SpacingDecoration from this Activity rather than
        // from getActivity().
        this.activity = activity;
    }


    /**
     * After onCreateView, this is the only path in this class that refreshes the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass always receives true, whatever isVisibleToUser is.
        super.setUserVisibleHint(true);
        // Nothing is reloaded unless both isResumed() and isVisibleToUser hold.
        if (!isResumed() || !isVisibleToUser) return;
        if (dataLoaded) return;

        // Reloads only when the counts differ: 5 shown and 6 stored triggers a reload, while 5 and
        // 5 leaves the list as it is even if the rows themselves changed. Each check reads the
        // whole watchedzz table just to get its size.
        if (items.size() != watchedDatabase.getWatched().size()) {
            Log.w("ContentValues", "setUserVisibleHint: recent update");
            items = new ArrayList<>();
            watchedDatabase = new WatchedDatabase(getContext());
            items = watchedDatabase.getWatched();
            displayData();
        } else {
            Log.w("ContentValues", "setUserVisibleHint: recent no update / kosong " + items);
        }
    }

    private void displayData() {

        // With an empty list no adapter is built and only the empty view is shown; loadingView and
        // progressView keep whatever visibility they had.
        if (!items.isEmpty()) {
            adapter = new ItemAdapter(getActivity(), items, "home", hasHomeContent);

            if (viewMode == 0) {

                recyclerView.setAdapter(adapter);

                // The empty view follows the adapter's own count rather than items.size().
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                setProgressVisible(false);

                // The fall-down animation is set after the adapter is attached, and
                // scheduleLayoutAnimation makes it run on the next layout pass over the new rows.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), com.brasazo.hd.premium.R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                recyclerView.scheduleLayoutAnimation();
            } else {

                Log.w("ContentValues", "displayData: " + items.size());

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                setProgressVisible(false);

            }

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(com.brasazo.hd.premium.R.layout.gopiakelev, viewGroup, false);
        this.hasHomeContent = false;
        // The setting has to be read before displayData runs, because every ItemAdapter is built
        // with hasHomeContent.
        this.tabDatabase = new TabDatabase(getActivity());

        // Boolean.valueOf gives true only for "true" in any letter case; getSetting returns an
        // empty string when no row exists, and that gives false.
        this.hasHomeContent = Boolean.valueOf(this.tabDatabase.getSetting("KONTENTHOME"));

        //BC Wheel
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), com.brasazo.hd.premium.R.style.Dialog_Theme);

        //emptyView
        emptyView = rootView.findViewById(com.brasazo.hd.premium.R.id.lyt_not_found);

        final View dropView = rootView.findViewById(com.brasazo.hd.premium.R.id.back_drop);

        recyclerView = rootView.findViewById(com.brasazo.hd.premium.R.id.vertical_courses_list);

        progressView = rootView.findViewById(com.brasazo.hd.premium.R.id.progrez);

        loadingView = rootView.findViewById(com.brasazo.hd.premium.R.id.progrezz);

        final FloatingActionButton fab_rate = rootView.findViewById(com.brasazo.hd.premium.R.id.fab_rate);
        final FloatingActionButton fab_view = rootView.findViewById(com.brasazo.hd.premium.R.id.fab_view);
        final FloatingActionButton fab_year = rootView.findViewById(com.brasazo.hd.premium.R.id.fab_year);
        FloatingActionButton fab_add = rootView.findViewById(com.brasazo.hd.premium.R.id.fab_add);
        final View lyt_rate = rootView.findViewById(com.brasazo.hd.premium.R.id.lyt_rate);
        final View lyt_view = rootView.findViewById(com.brasazo.hd.premium.R.id.lyt_view);
        final View lyt_year = rootView.findViewById(com.brasazo.hd.premium.R.id.lyt_year);

        final CardView cr_rate = rootView.findViewById(com.brasazo.hd.premium.R.id.cr_rate);
        final CardView cr_view = rootView.findViewById(com.brasazo.hd.premium.R.id.cr_view);
        final CardView cr_year = rootView.findViewById(com.brasazo.hd.premium.R.id.cr_year);

        fabLayout = rootView.findViewById(com.brasazo.hd.premium.R.id.fab);
        // The fab container starts hidden, and nothing in this class makes it visible again.
        fabLayout.setVisibility(View.GONE);

        if (isAdded() && getActivity() != null) {
            getString(com.brasazo.hd.premium.R.string.getPackageName);
            // Spacing comes from the offsets dimension resource and is applied to the grid below
            // through addItemDecoration.
            spacingDecoration = new SpacingDecoration(activity, com.brasazo.hd.premium.R.dimen.offsets);
        }

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        // DisplayUtils computes the column count from the activity and the 120.0f argument;
        // requireNonNull throws NullPointerException if the fragment has no activity.
        int spanCount = DisplayUtils.calculateColumns(Objects.requireNonNull(getActivity()), 120.0f);
        layoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacingDecoration);


        items = new ArrayList<>();

        watchedDatabase = new WatchedDatabase(getContext());
        // This first load also fixes the size that setUserVisibleHint later compares with the
        // table's row count.
        items = watchedDatabase.getWatched();

        displayData();

        return rootView;
    }
}
