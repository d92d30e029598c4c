/*
 * Shows one movie's details, fetches its servers from the backend, and hands them on to the
 * player. onCreate fills the views from the card's extras, builds the request URL and starts
 * DetailTask. Its onPostExecute parses the answer into the server, subtitle and related lists,
 * shows the related fragment, and only then enables the play button. A failed or unreadable answer
 * opens a dialog whose only button repeats the same request. The favourite button reads and writes
 * the crankzr table through WatchedDatabase and re-reads the stored state after each toggle.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.resolver.LinkResolver;
import app.model.MovieItem;
import app.storage.TabDatabase;
import app.storage.WatchedDatabase;
import app.ui.RelatedFragment;

import com.attribute.pelangris.CipherUtil;
import com.attribute.pelangris.DisplayUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen of one movie, opened from a card with the movie's fields as extras. It asks the
 * backend for the servers, subtitles and related movies, toggles the favourite row in crankzr,
 * and starts the player with the extras movugras reads.
 */
public class movubra extends AppCompatActivity {
    /**
     * Static, so movuarea's "09090909" category can list it: the related movies of the detail
     * screen whose "see all" was pressed.
     */
    public static ArrayList<MovieItem> relatedMovies = new ArrayList<>();
    /**
     * The first eight come from the card's extras; linkPrior and token are filled from the backend
     * answer and stay null until it is parsed.
     */
    String movieId, title, rating, content, year, thumbnail, detail, description, linkPrior, token;
    /**
     * Filled by getInt from the answer's prior value and passed to the player unchanged.
     */
    int prior;
    /**
     * This screen's related movies, replaced as a whole only after a full, successful parse.
     */
    ArrayList<MovieItem> related = new ArrayList<>();
    /**
     * Parallel lists: index i of serverNames, serverTypes and serverLinks describes server i, and
     * subtitleNames and subtitleUrls pair up the same way, in the answer's order.
     */
    ArrayList<String> serverNames, serverTypes, serverLinks, subtitleNames, subtitleUrls;
    WatchedDatabase watchedDatabase;
    Button favButton, playButton;
    private SpinKitView loadingView;
    String requestUrl;
    /**
     * Appended as the last piece of requestUrl.
     */
    int apiVersion = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gopiakbra);
        Intent intent = getIntent();
        // A missing extra arrives as null, and the matching text view then shows nothing.
        movieId = intent.getStringExtra("unid");
        title = intent.getStringExtra("title");
        rating = intent.getStringExtra("ratun");
        content = intent.getStringExtra("contun");
        year = intent.getStringExtra("yago");
        thumbnail = intent.getStringExtra("unthum");
        detail = intent.getStringExtra("detum");
        description = intent.getStringExtra("descun");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);
        }
        ((TextView) findViewById(R.id.det_title)).setText(title);
        ((TextView) findViewById(R.id.det_year)).setText(year);
        ((TextView) findViewById(R.id.det_rating)).setText(rating);
        ((TextView) findViewById(R.id.det_detail)).setText(detail);
        ((TextView) findViewById(R.id.det_desc)).setText(description);
        loadingView = findViewById(R.id.spin_kit);

        // The database must exist before showFavourite runs, because showFavourite queries it for
        // movieId.
        watchedDatabase = new WatchedDatabase(this);
        favButton = findViewById(R.id.det_fav);
        showFavourite();
        favButton.setOnClickListener(v -> toggleFavourite());

        // Enabled once the backend has given the servers.
        playButton = findViewById(R.id.det_play);
        playButton.setOnClickListener(v -> play());

        findViewById(R.id.det_seeall).setOnClickListener(v -> {
            // This screen's list, even when a related movie's screen opened later replaced it.
            relatedMovies = related;
            Intent all = new Intent(this, movuarea.class);
            all.putExtra("which", "09090909");
            all.putExtra("title", getString(R.string.detrelated));
            startActivity(all);
        });

        // CipherUtil.decode returns its text unchanged, so the URL is the resource texts joined in
        // order with movieId, host, token, package name and apiVersion; the key argument plays no
        // part.
        requestUrl = CipherUtil.decode(getString(R.string.surf), "cemehekhek31") +
                CipherUtil.decode(getString(R.string.getdet), "cemehekhek31") + movieId +
                CipherUtil.decode(getString(R.string.javac), "cemehekhek31") + ApiHostProvider.getHost() +
                CipherUtil.decode(getString(R.string.emu), "cemehekhek31") + ApiTokenProvider.getToken() +
                CipherUtil.decode(getString(R.string.paknam), "cemehekhek31") + CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31") +
                CipherUtil.decode(getString(R.string.cd), "cemehekhek31") + apiVersion;
        // Kept in a field so that showErrorDialog can repeat the same request.
        new DetailTask().execute(requestUrl);
    }

    private void showFavourite() {
        // Re-queries the table each time, so the label follows the stored state rather than a
        // cached flag.
        favButton.setText(watchedDatabase.isFavourite(movieId) ? R.string.detfavdel : R.string.detfavadd);
    }

    private void toggleFavourite() {
        if (watchedDatabase.isFavourite(movieId)) {
            watchedDatabase.deleteFavourite(movieId);
        } else {
            // The keys are crankzr's column names; the title is stored under unmee, the same key
            // the backend uses for a name.
            ContentValues values = new ContentValues();
            values.put("unid", movieId);
            values.put("unmee", title);
            values.put("ratun", rating);
            values.put("contun", content);
            values.put("yago", year);
            values.put("unthum", thumbnail);
            values.put("detum", detail);
            values.put("descun", description);
            watchedDatabase.insertRow("crankzr", values, null);
        }
        // Refreshes the label after either branch, so a second tap reverses the first.
        showFavourite();
    }

    /** With interstitials on, the ad check comes first and either of its answers starts the player. */
    private void play() {
        if (movudrop.interstitialEnabled) {
            movudrop.loadInterstitialAd(this, true, new LinkResolver.AdCallback() {
                @Override
                public void onProceed() {
                    startPlayer();
                }

                @Override
                public void onAdDismissed() {
                    startPlayer();
                }
            });
        } else {
            startPlayer();
        }
    }

    private void startPlayer() {
        // Reached only from play(). It copies serverNames and the other lists, which are null
        // until DetailTask has parsed an answer, so it depends on the play button staying disabled
        // until then.
        Intent intent = new Intent(this, movugras.class);
        intent.putExtra("unid", movieId);
        intent.putExtra("title", title);
        intent.putExtra("unthum", thumbnail);
        intent.putExtra("descun", description);
        intent.putExtra("detum", detail);
        intent.putExtra("ratun", rating);
        intent.putExtra("contun", content);
        intent.putExtra("yago", year);
        // The player removes failing servers from its lists, so it gets copies.
        intent.putStringArrayListExtra("src", new ArrayList<>(serverNames));
        intent.putStringArrayListExtra("type", new ArrayList<>(serverTypes));
        intent.putStringArrayListExtra("link", new ArrayList<>(serverLinks));
        intent.putStringArrayListExtra("subs", new ArrayList<>(subtitleNames));
        intent.putStringArrayListExtra("subs_url", new ArrayList<>(subtitleUrls));
        // linkPrior, token (sent under cikidipap) and prior are passed on exactly as the backend
        // gave them.
        intent.putExtra("linkprior", linkPrior);
        intent.putExtra("cikidipap", token);
        intent.putExtra("prior", prior);
        startActivity(intent);
    }

    private void showRelated() {
        // Boolean.valueOf gives true only for the text "true", in any letter case; a null or any
        // other setting hides the content label on related cards.
        RelatedFragment fragment = RelatedFragment.newInstance(related,
                Boolean.valueOf(new TabDatabase(this).getSetting("KONTENTRELATED")));
        // commitAllowingStateLoss lets the fragment be placed even when this runs after the
        // activity's state was saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.det_related, fragment)
                .commitAllowingStateLoss();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prob));
        builder.setMessage(getString(R.string.probdet));
        // Not cancelable, so Back or an outside tap cannot close it. The only way on is OK, which
        // starts a fresh DetailTask, and the dialog returns for as long as requests keep failing.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            new DetailTask().execute(requestUrl);
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class DetailTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Null when the server answers with anything but 200 or the connection fails;
                // onPostExecute treats null and an empty body alike.
                return DisplayUtils.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Left with Back before the answer came: no dialog or fragment on a closed screen.
            if (isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            if (result == null || result.isEmpty()) {
                showErrorDialog();
                return;
            }
            try {
                // Only the first element of kalbe is read; any later elements are ignored.
                JSONObject movieJson = new JSONObject(result).getJSONArray("kalbe").getJSONObject(0);
                serverNames = new ArrayList<>();
                serverTypes = new ArrayList<>();
                serverLinks = new ArrayList<>();
                // getJSONArray and getString throw JSONException on a missing key, so one absent
                // field aborts the whole parse and leads to the error dialog, with play still
                // disabled.
                JSONArray servers = movieJson.getJSONArray("server");
                for (int i = 0; i < servers.length(); i++) {
                    JSONObject server = servers.getJSONObject(i);
                    serverNames.add(server.getString("src"));
                    serverTypes.add(server.getString("type"));
                    serverLinks.add(server.getString("link"));
                }
                subtitleNames = new ArrayList<>();
                subtitleUrls = new ArrayList<>();
                JSONArray subs = movieJson.getJSONArray("subs");
                for (int i = 0; i < subs.length(); i++) {
                    subtitleNames.add(subs.getJSONObject(i).getString("name"));
                    subtitleUrls.add(subs.getJSONObject(i).getString("url"));
                }
                ArrayList<MovieItem> cardItems = new ArrayList<>();
                JSONArray cards = movieJson.getJSONArray("related");
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject post = cards.getJSONObject(i);
                    MovieItem item = new MovieItem();
                    item.setId(post.getString("unid"));
                    item.setName(post.getString("unmee"));
                    item.setRating(post.getString("ratun"));
                    item.setContent(post.getString("contun"));
                    item.setYear(post.getString("yago"));
                    item.setThumbnail(post.getString("unthum"));
                    item.setDetail(post.getString("detum"));
                    item.setDescription(post.getString("descun"));
                    cardItems.add(item);
                }
                // Read after the lists, so a missing prior, linkprior or cikidipap also fails the
                // parse, even though the lists have already been rebuilt.
                prior = movieJson.getInt("prior");
                linkPrior = movieJson.getString("linkprior");
                token = movieJson.getString("cikidipap");
                // related and relatedMovies change only here, after every field has parsed, so a
                // failed answer keeps the previous list.
                related = cardItems;
                relatedMovies = related;
            } catch (JSONException e) {
                // A broken answer, or an unknown movie (an empty kalbe).
                e.printStackTrace();
                showErrorDialog();
                return;
            }
            // Runs only on success: the fragment gets the new list first, and then play is
            // enabled.
            showRelated();
            playButton.setEnabled(true);
        }
    }
}
