/*
 * Shows a horizontal, animated row of related movie items handed in by the caller. newInstance
 * puts the list and a flag into the arguments, and onCreateView reads them back to build an
 * ItemAdapter in "related" mode.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryClickListener;
import app.adapter.ItemAdapter;
import app.model.MovieItem;

import com.attribute.pelangris.SpacingDecoration;
import com.brasazo.hd.premium.R;

import java.util.ArrayList;

public class RelatedFragment extends Fragment {
    ItemAdapter adapter;
    /**
     * Taken from the arguments in onCreateView. The adapter is given this list.
     */
    ArrayList<MovieItem> items;
     public RecyclerView recyclerView;
    /**
     * Read from the arguments and passed to the adapter as its last parameter.
     */
    public Boolean contentFlag =false;

    /**
     * Stores the list and flag in the arguments bundle, so each instance keeps its own, also when
     * the system recreates it.
     */
    public static RelatedFragment newInstance(ArrayList<MovieItem> relatedItems,Boolean isContent) {
        RelatedFragment fragment = new RelatedFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", relatedItems);
        args.putBoolean("content", isContent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gopiaktwntytri, container, false);
        // The unchecked cast relies on newInstance having stored an ArrayList of MovieItem under
        // "items".
        items = (ArrayList<MovieItem>) getArguments().getSerializable("items");
        contentFlag = getArguments().getBoolean("content");
        recyclerView = root.findViewById(R.id.recycleView);

        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Scrolls sideways, without nested scrolling, so the row can sit inside a vertical parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        SpacingDecoration spacingDecoration=new SpacingDecoration(getActivity(), R.dimen.offsets);
        recyclerView.addItemDecoration(spacingDecoration);
        // Built with "related" as its mode, whereas the home grid uses "home".
        adapter = new ItemAdapter(getActivity(),items,"related",contentFlag);
        adapter.notifyItemChanged(15);


        recyclerView.setAdapter(adapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);
        adapter.notifyDataSetChanged();
        // The fall-down animation is scheduled after the adapter is attached, so it plays on the
        // first layout of the row.
        recyclerView.scheduleLayoutAnimation();


        adapter.setClickListener(new CategoryClickListener() {

        });


        return root;
    }
}
