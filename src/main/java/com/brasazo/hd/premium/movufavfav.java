/*
 * Loads the favourites from WatchedDatabase once in onCreate, lays them out in a grid whose column
 * count is worked out at runtime, and hands them to an ItemAdapter. The list is read only when the
 * activity is created, because nothing here reloads it later. The back button and the toolbar's up
 * arrow both lead to movudrop instead of simply finishing.
 */
package com.brasazo.hd.premium;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MovieItem;
import app.storage.WatchedDatabase;
import app.adapter.CategoryClickListener;
import app.adapter.ItemAdapter;

import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.SpacingDecoration;

import java.util.ArrayList;

/**
 * Shows the items returned by WatchedDatabase.getFavourites in a grid, or an empty-state layout when
 * there are none.
 */
public class movufavfav extends AppCompatActivity {
    public RecyclerView recyclerView;
    WatchedDatabase dataSource;
    /**
     * Filled from getFavourites in onCreate and passed to the adapter in setupList.
     */
    ArrayList<MovieItem> favourites;
    ItemAdapter adapter;
    LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;

    /**
     * Needs favourites loaded and emptyLayout looked up beforehand; onCreate does both before calling
     * this.
     */
    private void setupList() {
        // The "home" string and movugreat.isReady are passed through unchanged; isReady is a
        // static field of the splash activity and is read at the moment this adapter is built.
        adapter = new ItemAdapter(this, favourites, "home", movugreat.isReady);
        recyclerView.setAdapter(adapter);
        // The fall-down layout animation is attached before notifyDataSetChanged, so
        // scheduleLayoutAnimation plays it over the items that were just bound.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        // The empty state follows the adapter's count after refresh, not the size of favourites.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.setClickListener(new CategoryClickListener() {


        });
    }
    /**
     * Instead of the default back handling, which is never called, this relaunches movudrop with
     * CLEAR_TOP and SINGLE_TOP. If movudrop is already in the task, the activities above it, this
     * one included, are closed and that instance is reused. If it is not, a new one is started on
     * top.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, movudrop.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gopiakfav);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ijalz));
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);
        }


        favourites = new ArrayList<>();
        dataSource = new WatchedDatabase(this);
        favourites = dataSource.getFavourites();

        // Looked up before setupList runs, because setupList toggles its visibility.
        emptyLayout = (LinearLayout) findViewById(R.id.lyt_not_found);

        recyclerView = (RecyclerView) findViewById(R.id.vertical_courses_list);

        getResources().getInteger(R.integer.number_col);
        recyclerView.setHasFixedSize(true);
        // The span count comes from DisplayUtils.calculateColumns with 120.0F, so the number of
        // columns is decided at runtime.
        int spanCount=DisplayUtils.calculateColumns(this, 120.0F);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        SpacingDecoration itemDecoration = new SpacingDecoration(this, R.dimen.offsets);
        recyclerView.addItemDecoration(itemDecoration);

        // Called last so the adapter is bound to a RecyclerView that already has its layout
        // manager and spacing.
        setupList();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is routed through onBackPressed, so it returns to movudrop the same way the
        // back button does.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
