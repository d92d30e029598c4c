/*
 * Binds MovieItem lists to card views for RecyclerView and turns a card tap into an Intent that
 * opens movubra with the movie's eight string fields. The constructor fixes the mode and whether
 * the content label shows. setItems swaps the list that getItemCount and onBindViewHolder both
 * read. In "related" mode each card gets a fixed width when it is created, so the cards fit a
 * sideways row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasazo.hd.premium.R;
import com.brasazo.hd.premium.movubra;

import java.util.ArrayList;

import app.model.MovieItem;

/**
 * The movie cards of every list: title, year, rating, a plain poster placeholder, and the
 * content label when contentFlag is TRUE. A tap opens the detail screen with the movie's fields.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    private final Context context;
    private ArrayList<MovieItem> items;
    private final String mode;
    private final boolean showContent;
    private CategoryClickListener clickListener;

    public ItemAdapter(Context context, ArrayList<MovieItem> items, String mode, Boolean contentFlag) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        // Boolean.TRUE.equals treats a null flag as false, so a caller may pass null to hide the
        // label.
        this.showContent = Boolean.TRUE.equals(contentFlag);
    }

    public void setItems(ArrayList<MovieItem> items) {
        this.items = items;
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(context).inflate(R.layout.itemcard, parent, false);
        // For example, at density 2.0 the width becomes 120 × 2.0 = 240 px; other modes keep the
        // layout's own width.
        if ("related".equals(mode)) {
            // A sideways row: each card keeps a column's width instead of the row's.
            card.getLayoutParams().width = (int) (120 * context.getResources().getDisplayMetrics().density);
        }
        return new Holder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MovieItem item = items.get(position);
        holder.title.setText(item.getName());
        holder.year.setText(item.getYear());
        holder.rating.setText(item.getRating());
        holder.content.setText(item.getContent());
        holder.content.setVisibility(showContent ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled card opens the movie it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, movubra.class);
            // These keys must match the getStringExtra keys in movubra.onCreate; a key renamed on
            // one side arrives as null on the other.
            intent.putExtra("unid", item.getId());
            intent.putExtra("title", item.getName());
            intent.putExtra("ratun", item.getRating());
            intent.putExtra("contun", item.getContent());
            intent.putExtra("yago", item.getYear());
            intent.putExtra("unthum", item.getThumbnail());
            intent.putExtra("detum", item.getDetail());
            intent.putExtra("descun", item.getDescription());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, year, rating, content;

        /**
         * The four views are looked up once per card here, not on every bind.
         */
        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            year = view.findViewById(R.id.item_year);
            rating = view.findViewById(R.id.item_rating);
            content = view.findViewById(R.id.item_content);
        }
    }
}
