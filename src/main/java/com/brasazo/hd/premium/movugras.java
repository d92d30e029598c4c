/*
 * Plays the streams for one title passed in by intent. onCreate reads the title data, the parallel
 * server name/link lists and the subtitle lists, restores any saved resume point and wires the
 * quality, server and subtitle dialogs. onResume calls startPlayback, which picks a server.
 * playServer then routes it by name to a resolver callback, a background fetch task, a direct-link
 * builder or another activity. Each route fills the parallel qualityNames/linkUrls lists, sets
 * currentLink and runs createPlayer, then preparePlayer, then loadMediaSource. Player errors lead
 * to a rebuild, a quality switch, a retry dialog or handlePlayerError, which drops the failing
 * server and starts over. resumeWindow/resumePosition are captured by savePlaybackState and
 * written to the watched database on back or at the end.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.MovieItem;
import app.core.resolver.DbStreamResolver;
import app.core.resolver.FbStreamResolver;
import app.core.resolver.ForShareResolver;
import app.core.resolver.LinkResolver;
import app.core.resolver.M4StreamResolver;
import app.core.resolver.MgStreamResolver;
import app.core.resolver.RuStreamResolver;
import app.core.resolver.StreamItem;
import app.core.resolver.TbStreamResolver;
import app.core.resolver.TwStreamResolver;
import app.core.resolver.VbStreamResolver;
import app.storage.WatchedDatabase;

import com.attribute.pelangris.CipherUtil;
import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.DownloadStarter;
import com.attribute.pelangris.HashUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.q0.e0;
import com.google.android.exoplayer2.q0.p;
import com.google.android.exoplayer2.q0.r;
import com.google.android.exoplayer2.q0.t;
import com.google.android.exoplayer2.q0.x;
import com.google.android.exoplayer2.r0.m;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.g0;
import com.google.android.exoplayer2.source.k0.l;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.source.z;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.y;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class movugras extends Activity {

    /**
     * Built fresh in preparePlayer and set to null on every release; the listener reads its mapped
     * track info, so it must exist while a player does.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Static so other code can read it; overwritten from the "cikidipap" extra in onCreate and
     * passed to TbStreamResolver.
     */
    public static String extraToken;
    /**
     * selectedSubtitleUrl is the user's pick, while subtitleUrl is what loadMediaSource actually
     * loads; savePlaybackState copies the first into the second.
     */
    String selectedSubtitleUrl, subtitleUrl,  movieId, title, description, secondaryId, thumbnailUrl, detailThumb;
    TextView titleView;
    ContentValues watchedValues;
    ImageView subtitleButton, serverButton, qualityButton;
    private SimpleExoPlayerView playerView;
    /**
     * -1 means no resume point, which makes loadMediaSource skip the seek; the database value
     * replaces it in onCreate when the title was watched before.
     */
    private int resumeWindow;
    /**
     * From the "prior" extra; 0 routes link-less servers to GoogleFetchTask, any other value to
     * LinksFetchTask.
     */
    int priorSource;
    ArrayList<MovieItem> watchedEntries = new ArrayList<>();
    protected String httpAgent;
    /**
     * The four fetch flags gate the fetch tasks: needsLinkFetch and previewFetchEnabled gate their
     * background steps, linkFetchEnabled and googleFallbackEnabled their main-thread steps. Every
     * new attempt sets all four back to true, and each task clears its own flag so a repeat run
     * does nothing until the next reset.
     */
    private boolean playerErrored, linksLoading, needsLinkFetch = true, linkFetchEnabled = true, googleFallbackEnabled = true, previewFetchEnabled = true;
    /**
     * Two pairs of parallel lists: qualityNames[i] labels linkUrls[i], and serverNames[i] names
     * serverLinks[i]; code that removes or picks by index relies on each pair staying aligned.
     */
    ArrayList<String> subtitleNames, subtitleUrls, qualityNames, linkUrls, serverNames, serverLinks ;
    /**
     * playStartTime is restamped on every source load, so the exit dialog measures time since the
     * last load, not total viewing time.
     */
    private long resumePosition, playStartTime, exitTime;
    /**
     * One static instance shared by every factory and by the track selection factory built in
     * preparePlayer.
     */
    private static final p BANDWIDTH_METER = new p();
    WatchedDatabase watchedDatabase;
    private TrackGroupArray lastTrackGroups;
    private boolean playWhenReady, apiLoading;
    boolean allowCrossProtocol = true;
    t dataSourceFactory;
    r sourceFactory;
    private q loadControl ;
    private com.google.android.exoplayer2.h0 player;
    private LinkResolver.ResolveCallback linkCallback;
    /**
     * currentUrl is the selected server's entry from serverLinks, while currentLink is the
     * playable link for currentQuality; priorServer is a preferred server name from the
     * "linkprior" extra.
     */
    String currentUrl, priorServer, currentServer, currentLink, currentQuality, ratingUrl, contentUrl;
    private SpinKitView loadingView;
    private l hlsSource;
    private w subtitleSource, videoSource;
    private z mergedSource;
    public static String userAgent;
    /**
     * responseCode is set by LinksFetchTask and sent in the failure report of handlePlayerError;
     * apiVersion is appended to both report URLs.
     */
    int responseCode, apiVersion = 2;
    public static ArrayList<HttpCookie> cookies;
    /**
     * Set only when the server name matches R.string.db; while true, a non-source player error
     * switches quality instead of changing server.
     */
    private boolean serverFallbackPending = false;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view sees each key first; only keys it does not consume reach the activity's
        // default handling.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // State is captured from the live player before it is written to the database.
        // super.onBackPressed is never called, so the activity only closes through the dialog.
        savePlaybackState();
        saveWatchedProgress();
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName = getApplicationContext().getPackageName();
        // The sum equals 51685 only when the package name has 25 characters (51685 - 51660 = 25);
        // any other length calls finishAffinity.
        if(packageName.length()+51660 !=51685) {
            finishAffinity(); // Tutup aplikasi
        }

        setContentView(R.layout.gopiaktwntyfo);
        // Fullscreen is set after setContentView, on the window of this activity only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        subtitleNames = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        subtitleUrls = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // cookies is static, so clearing it here also clears it for any other reader; createPlayer
        // adds a Cookie header only when it holds entries.
        cookies = new ArrayList<>();
        qualityNames = new ArrayList<>();
        serverNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        serverLinks = new ArrayList<>();
        // Reset first, then replaced from the intent below; a missing "cikidipap" extra leaves it
        // null.
        extraToken = "";
        new Handler();
        new Handler();

        // Create the factory for HTTP-based data sources
        createHttpDataSourceFactory(true);

        // Static user agent reused by every data source factory that createPlayer builds.
        userAgent = com.google.android.exoplayer2.r0.i0.a(this, "exoplayer2example");
        Intent intent = getIntent();
        movieId = intent.getStringExtra("unid");
        title = intent.getStringExtra("title");
        thumbnailUrl = intent.getStringExtra("unthum");
        description = intent.getStringExtra("descun");
        detailThumb = intent.getStringExtra("detum");
        ratingUrl = intent.getStringExtra("ratun");
        contentUrl = intent.getStringExtra("contun");
        secondaryId = intent.getStringExtra("yago");
        // These extras replace the empty lists created above. getStringArrayListExtra returns null
        // for an absent key, and later code calls size on these lists without a null check.
        subtitleNames = getIntent().getStringArrayListExtra("subs");
        subtitleUrls = getIntent().getStringArrayListExtra("subs_url");
        serverNames = getIntent().getStringArrayListExtra("src");
        getIntent().getStringArrayListExtra("type");
        serverLinks = getIntent().getStringArrayListExtra("link");
        priorServer = getIntent().getStringExtra("linkprior");
        extraToken = getIntent().getStringExtra("cikidipap");
        // Defaults to 0 when absent, which selects GoogleFetchTask for link-less servers in
        // playServer.
        priorSource = getIntent().getIntExtra("prior", 0);

        Log.w("exo", ": prior dan unid " + priorSource + movieId);

        watchedDatabase = new WatchedDatabase(getApplicationContext());
        watchedEntries = new ArrayList<>();
        // Only the first matching row is used below; an empty result keeps the resume fields at
        // their default 0.
        watchedEntries = watchedDatabase.getWatchedById(movieId);

        if (!watchedEntries.isEmpty()) {
            MovieItem watchedItem = watchedEntries.get(0);
            // The stored values are strings; a non-numeric value throws NumberFormatException here
            // and stops onCreate.
            resumeWindow = Integer.parseInt(watchedItem.getResumeWindow());
            resumePosition = Long.parseLong(watchedItem.getResumePosition());
        }

        loadingView = findViewById(R.id.spin_kit);
        titleView = findViewById(R.id.title_movie);
        subtitleButton = findViewById(R.id.iv_cc);
        serverButton = findViewById(R.id.iv_server);
        qualityButton = findViewById(R.id.iv_quality);
        playerView = findViewById(R.id.player_view);

        playWhenReady = true;
        new com.google.android.exoplayer2.i0.c_2();
        playerView.requestFocus();

        titleView.setText(title);

        // Picks the last subtitle named "ENGLISH" in any letter case, because the loop does not
        // break; e.g. [Spanish, English] gives index 1, and with no English entry index 0 is used.
        // subtitleUrls is read at the same index, so both lists must line up.
        if (subtitleNames != null && !subtitleNames.isEmpty()) {
            int subtitleIndex = -1;
            for (int i = 0; i < subtitleNames.size(); i++) {
                if (subtitleNames.get(i).toUpperCase().equals("ENGLISH")) {
                    subtitleIndex = i;
                }
            }
            int resolvedIndex = (subtitleIndex != -1) ? subtitleIndex : 0;
            subtitleUrl = subtitleUrls.get(resolvedIndex);
            selectedSubtitleUrl = subtitleUrls.get(resolvedIndex);
        } else {
            // loadMediaSource treats this literal as "no subtitle" and builds no subtitle source.
            subtitleUrl = "https://";
            selectedSubtitleUrl = "https://";
        }

        Log.w("exo", "subs " + subtitleUrl);
        Log.w("exo", "subs2 " + selectedSubtitleUrl);

        // Each button opens a pick list; the choices only take effect through savePlaybackState
        // and a reload.
        qualityButton.setOnClickListener(view -> showQualityDialog());
        serverButton.setOnClickListener(view -> showServerDialog());
        subtitleButton.setOnClickListener(view -> showSubtitleDialog());

        Log.w("exo", "initial pertama ");
        // Playback does not start here: onResume calls startPlayback after onCreate.
        showMessage(R.string.loadmo);


        new LinkResolver(this);

        // Routes results from every resolver that playServer calls. A non-empty list goes to
        // loadLinkList; a null list or a failure goes through handleLinkItem(null) to
        // handlePlayerError; a single result plays its first item.
        setLinkCallback(new LinkResolver.ResolveCallback() {

            @Override
            public void onResolved(ArrayList<StreamItem> items, boolean isList) {
                if (isList) {
                    if (items != null) {
                        loadLinkList(items);
                    } else {
                        handleLinkItem(null);
                    }
                } else {
                    handleLinkItem(items.get(0));
                }
            }

            @Override
            public void onFailed() {
                handleLinkItem(null);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.w("exo", "New Intent");
        playWhenReady = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (com.google.android.exoplayer2.r0.i0.a <= 23) {
            releasePlayer();
            Log.w("exo", "onPause : Release Player");
        } else {
            com.google.android.exoplayer2.h0 player = this.player;
            if (player != null) {
                player.b(false);
            }
        }
    }


    @Override
    public void onResume() {
        int sdkVersion = com.google.android.exoplayer2.r0.i0.a;
        if (sdkVersion > 23) {
            com.google.android.exoplayer2.h0 player = this.player;
            if (player != null) {
                if (sdkVersion < 24 && player != null) {
                    startPlayback();
                    super.onResume();
                } else if (this.player != null) {
                    super.onResume();
                    this.player.b(true);
                }
            } else {
                super.onResume();
                startPlayback();
            }
        } else {
            super.onResume();
            startPlayback();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pairs with onPause: on versions above 23 the player is released at stop rather than
        // pause.
        super.onStop();
        if (com.google.android.exoplayer2.r0.i0.a > 23) {
            releasePlayer();
            Log.w("exo", "Release onStop ");
        }
    }

    /**
     * Resets the fields that loadMediaSource reads. With resumeWindow at -1 no seek happens, and
     * the load passes true as its second argument.
     */
    private void clearResumePosition() {
        Log.w("exo", "sedang Clear Resume Position");
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * With two or more qualities, the broken pair is removed by value and the first name
     * containing "720" is chosen, otherwise the first entry. The contains check matches only an
     * element exactly "720". So ["1080","720","360"] minus "1080" picks "720", but
     * ["1080p","720p"] minus "1080p" falls to index 0. The reload reuses the current player. With
     * one quality or none, the whole server is dropped.
     */
    private void switchToAlternateQuality() {
        if (qualityNames.size() > 1) {
            showToast("Quality " + currentQuality + " Broken, load new quality");
            qualityNames.remove(currentQuality);
            linkUrls.remove(currentLink);
            loadingView.setVisibility(android.view.View.VISIBLE);
            if (qualityNames.contains("720")) {
                for (int i = 0; i < qualityNames.size(); i++) {
                    if (qualityNames.get(i).contains("720")) {
                        Log.w("exo", "executedblink 720: " + qualityNames.get(i));
                        currentQuality = qualityNames.get(i);
                        currentLink = linkUrls.get(i);
                        break;
                    }
                }
            } else {
                Log.w("exo", "executedblink link 1: " + qualityNames.get(0));
                currentQuality = qualityNames.get(0);
                currentLink = linkUrls.get(0);
            }
            // Captures the position first, so the new quality resumes where the broken one
            // stopped.
            savePlaybackState();
            loadMediaSource();
        } else {
            handlePlayerError();
        }
    }

    /**
     * Called for any unrecoverable failure of the current server. It sends a report, drops the
     * server from both parallel lists and restarts with what is left; e.g. [A, B] with A failing
     * leaves [B], and startPlayback plays B at index 0. With exactly one server left it ends in
     * the broken-link dialog; with none it does nothing more.
     */
    private void handlePlayerError() {
        // The flags are reset so the fetch tasks of the next server run in full.
        linkFetchEnabled = true;
        needsLinkFetch = true;
        previewFetchEnabled = true;
        googleFallbackEnabled = true;
        Log.w("exo", "onPlayerError: nonaktif link " + currentUrl);
        // A background report request built from decoded resource strings plus currentUrl,
        // responseCode, host, token and apiVersion; UrlFetchTask ignores the reply, so the report
        // never blocks the fallback below.
        new UrlFetchTask().execute(com.attribute.pelangris.CipherUtil.decode(getString(R.string.surf), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.getlink), "cemehekhek31") + currentUrl + com.attribute.pelangris.CipherUtil.decode(getString(R.string.code), "cemehekhek31") + responseCode + com.attribute.pelangris.CipherUtil.decode(getString(R.string.javac), "cemehekhek31") + com.brasazo.hd.premium.ApiHostProvider.getHost() + com.attribute.pelangris.CipherUtil.decode(getString(R.string.emu), "cemehekhek31") + com.brasazo.hd.premium.ApiTokenProvider.getToken() + com.attribute.pelangris.CipherUtil.decode(getString(R.string.paknam), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.cd), "cemehekhek31") + apiVersion);

        // priorServer holds a server name. Once that server fails it is cleared, so startPlayback
        // falls back to index 0.
        if (currentServer.equals(priorServer))
            priorServer = null;

        // The quality lists belong to the failed server and are emptied before the next server
        // fills them.
        if (serverNames.size() > 1) {
            Log.w("exo", "onPlayerError: src size " + serverNames);
            if (qualityNames != null && !qualityNames.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film quality");
                qualityNames.clear();
            }
            if (linkUrls != null && !linkUrls.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film link");
                linkUrls.clear();
            }
            Log.w("exo", "onPlayerError: prior " + priorSource);

            // Both removals are by value, so the failed server's name and link leave their lists
            // together.
            serverNames.remove(currentServer);
            Log.w("exo", "onPlayerError: remove src " + currentServer);
            serverLinks.remove(currentUrl);
            Log.w("exo", "onPlayerError: remove link " + currentUrl);

            loadingView.setVisibility(android.view.View.VISIBLE);

            startPlayback();

        } else if (serverNames.size() == 1) {
            Log.w("exo", "onPlayerError: src size =1 " + serverNames);
            serverNames.remove(currentServer);
            serverLinks.remove(currentUrl);
            qualityNames.clear();
            linkUrls.clear();
            // The dialog's only button stops playback and closes the activity.
            showBrokenLinkDialog();
        }
    }

    /**
     * Shown from back press only; "No" leaves playback state untouched.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(getString(R.string.exit))
                .setTitle(getString(R.string.exits))
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If 300 seconds or more passed since the last source load, RESULT_OK is
                        // set with "editTextValue" = "OK"; e.g. 360 s sets it, 240 s leaves the
                        // default result.
                        exitTime = System.currentTimeMillis();
                        long durationInSeconds = ((exitTime - playStartTime) / 1000);
                        if (durationInSeconds >= 300) {
                            Intent intent = new Intent();
                            intent.putExtra("editTextValue", "OK");
                            setResult(RESULT_OK, intent);
                        }
                        // stopPlayback clears the resume fields, but saveWatchedProgress already
                        // ran in onBackPressed, so the stored point is kept.
                        stopPlayback();
                        finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }


    /**
     * Entry point for each server attempt, from onResume and after a server is dropped. It resets
     * the fetch flags and the fallback flag and releases any player, saving its position, before
     * choosing a server.
     */
    private void startPlayback() {
        Log.w("exo", "initial ");
        linkFetchEnabled = true;
        needsLinkFetch = true;
        previewFetchEnabled = true;
        googleFallbackEnabled = true;
        serverFallbackPending = false;
        Log.w("exo", "array src " + serverNames);
        Log.w("exo", "array link " + serverLinks);
        Log.w("exo", "initial quality: " + qualityNames);
        releasePlayer();
        Log.w("exo", "initial: Release Player");

        // A single subtitle leaves nothing to choose, so the button is hidden.
        if (subtitleNames.size() == 1) {
            subtitleButton.setVisibility(android.view.View.GONE);
        }

        if (serverNames.isEmpty()) {
            // No servers remain, so playback cannot start and the user can only close.
            showBrokenLinkDialog();
        } else {

            // Playing Media sources
            Log.w("exo", "initial: link prior " + priorServer);
            // Lifts all StrictMode checks for the main thread from here on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            loadingView.setVisibility(android.view.View.VISIBLE); // Show Loading

            // priorServer is matched against server names, not links. The matching index supplies
            // both currentUrl and currentServer.
            if (priorServer != null) {
                // A preferred name not in the list, e.g. after handlePlayerError removed it, falls
                // back to index 0 like a null preference.
                if (serverNames.contains(priorServer)) {
                    for (int i = 0; i < serverNames.size(); i++) {
                        if (priorServer.equals(serverNames.get(i))) {
                            currentUrl = serverLinks.get(i);
                            currentServer = serverNames.get(i);
                            playServer(i);
                            Log.w("exo", "initial: link prior " + currentServer);
                            break;
                        }
                    }
                } else {
                    currentUrl = serverLinks.get(0);
                    currentServer = serverNames.get(0);
                    playServer(0);
                }
            } else {
                currentUrl = serverLinks.get(0);
                currentServer = serverNames.get(0);
                playServer(0);
            }
        }
    }



    /**
     * Does nothing without a player, so resume values loaded from the database survive. Otherwise
     * it saves position first and sets playWhenReady back to true, so the next build starts
     * playing.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = true;
            savePlaybackState();
            player.a();
            player = null;
            trackSelector = null;
        }
    }


    /**
     * Always starts from a fresh player, and needs createPlayer to have set sourceFactory first,
     * since loadMediaSource reads it.
     */
    private void preparePlayer() {
        Log.w("exo", currentLink);
        Log.w("exo", "reload: URL " + currentUrl);
        Log.w("exo", "reload: Release Player");
        releasePlayer();
        com.google.android.exoplayer2.trackselection.a_2.a_3 videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.a_2.a_3(BANDWIDTH_METER);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new com.google.android.exoplayer2.f_2();
        // Cleared so the listener reports the track groups of the new player even if they match
        // the old ones.
        lastTrackGroups = null;
        new m(trackSelector);
        player = com.google.android.exoplayer2.k.a(this, trackSelector, loadControl);
        // One listener per player; a released player takes its listener with it.
        player.a(new PlayerEventListener());
        loadMediaSource();
    }

    /**
     * Picks act only while a player exists; choosing the current quality just shows a message.
     */
    private void showQualityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle
        );

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.qual);

        for (int i = 0; i < qualityNames.size(); i++) {
            arrayAdapter.add(qualityNames.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < qualityNames.size(); i++) {
                if (which == i && player != null) {
                    //here item is selected
                    Log.d("TAG", qualityNames.get(i));
                    // The new link loads into the same player after its position is saved, so
                    // playback continues from there.
                    if (!currentQuality.equals(qualityNames.get(i))) {
                        currentLink = linkUrls.get(i);
                        currentQuality = qualityNames.get(i);
                        loadingView.setVisibility(android.view.View.VISIBLE);
                        savePlaybackState();
                        loadMediaSource();
                    } else {
                        showMessage(R.string.selec);
                    }
                }
            }
        });


        builder.show();
    }

    private void showServerDialog() {

        // The fetch flags are reset when the dialog opens, not when a server is chosen, so the
        // fetch tasks of the chosen server run in full.
        linkFetchEnabled = true;
        needsLinkFetch = true;
        googleFallbackEnabled = true;
        previewFetchEnabled = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle
        );

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.serv);

        for (int i = 0; i < serverNames.size(); i++) {
            arrayAdapter.add(serverNames.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < serverNames.size(); i++) {
                if (which == i) {
                    //here item is selected
                    Log.d("TAG", serverNames.get(i));
                    // The release saves the position first, so the new server resumes at the same
                    // point; the fallback flag is cleared and playServer sets it again only for
                    // R.string.db.
                    if (!currentServer.equals(serverNames.get(i))) {
                        releasePlayer();
                        serverFallbackPending = false;
                        Log.w("exo", "Show server : release player ");
                        currentUrl = serverLinks.get(i);
                        currentServer = serverNames.get(i);
                        playServer(i);

                    } else {
                        showMessage(R.string.selecser);
                    }
                }
            }
        });


        builder.show();


    }

    /**
     * Compares subtitle URLs, not names, to detect a change; two names with the same URL count as
     * the same pick.
     */
    private void showSubtitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle
        );

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.subse);

        for (int i = 0; i < subtitleNames.size(); i++) {
            arrayAdapter.add(subtitleNames.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < subtitleNames.size(); i++) {
                if (which == i) {
                    //here item is selected
                    Log.d("TAG", subtitleNames.get(i));
                    if (!selectedSubtitleUrl.equals(subtitleUrls.get(i))) {
                        subtitleUrl = subtitleUrls.get(i);
                        selectedSubtitleUrl = subtitleUrls.get(i);
                        savePlaybackState();
                        // The whole player is rebuilt because the subtitle is merged into the
                        // media source; without a player the choice simply waits for the next
                        // build.
                        if (player != null) {
                            createPlayer();
                        }
                        loadingView.setVisibility(android.view.View.VISIBLE);
                    } else {
                        showMessage(R.string.selecsu);
                    }
                }
            }
        });


        builder.show();


    }

    /**
     * Without a player the last saved position stays. A negative position is clamped to 0. This
     * also commits the selected subtitle for the next build.
     */
    private void savePlaybackState() {
        if (player != null) {
            resumeWindow = player.t();
            resumePosition = Math.max(0, player.v());
        }
        subtitleUrl = selectedSubtitleUrl;

    }

    /**
     * Plays one link as the only HD quality, replacing any earlier quality lists.
     */
    private void playFromUrl(String url) {
        qualityNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        qualityNames.add(getString(R.string.hd));
        linkUrls.add(url);

        currentLink = linkUrls.get(0);
        getString(R.string.tv);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(android.view.View.VISIBLE);
        createPlayer();
    }

    /**
     * Saves position before showing the dialog, so Retry rebuilds the player at that point; the
     * dialog cannot be cancelled, so the user must pick Retry or Exit.
     */
    private void showRetryDialog() {
        savePlaybackState();

        // Dialog will show any time when streaming error occur
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle
        );
        builder.setTitle(getString(R.string.prob));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.probdet2));
        builder.setPositiveButton("Retry", (dialog, which) -> {
            dialog.dismiss();
            createPlayer();

        });
        builder.setNegativeButton("Exit", (dialog, which) -> {
            dialog.dismiss();
            stopPlayback();
            finish();
        });

        builder.create().show();
    }

    /**
     * Needs a live player from preparePlayer, sourceFactory from createPlayer, and non-null
     * subtitleUrl and currentServer. It seeks to any saved point, builds the subtitle source,
     * builds the media source by server name, attaches the player and sends a view report.
     */
    private void loadMediaSource() {
        Log.w("exo", "callthis: URL " + currentLink);
        playerView.getSubtitleView().setStyle(new com.google.android.exoplayer2.p0.a_2(Color.WHITE,
                Color.BLACK, Color.TRANSPARENT, 2,
                Color.BLACK, null));
        // Describes the subtitle track as SubRip text in English; it is used only when a subtitle
        // URL is set.
        Format format = Format.a(null, "application/x-subrip", null, -1,
                -1, "en", null, Long.MAX_VALUE);


        // -1 from clearResumePosition or the initial state means start from the default position.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.a(resumeWindow, resumePosition);
        }


        // Either URL literal counts as no subtitle, so the plain media source is used.
        if (subtitleUrl.equals("https://pastebin.com/raw/") || subtitleUrl.equals("https://")) {
            Log.w("exo", "callthis: subtitle kosong ");
            subtitleSource = null;
        } else {
            Log.w("exo", "callthis: subs" + subtitleUrl);
            subtitleSource = new g0.b_2(sourceFactory)
                    .a(Uri.parse(subtitleUrl), format, -9223372036854775807L);
        }


        // Names matching R.string.db or R.string.tv get an l-built source, and every other name a
        // u-built source. Only the R.string.tv branch skips both the subtitle merge and the resume
        // flag.
        if (currentServer.equals(getString(R.string.db))) {
            hlsSource = new l.b_2(sourceFactory).a(Uri.parse(currentLink));
            if (subtitleSource != null) {
                mergedSource = new z(hlsSource, subtitleSource);
                player.a(mergedSource, !haveResumePosition, false);
            } else {
                player.a(hlsSource, !haveResumePosition, false);
            }
        } else if (currentServer.equals(getString(R.string.tv))) {
            hlsSource = new l.b_2(sourceFactory).a(Uri.parse(currentLink));
            player.a(hlsSource);
        } else {
            videoSource = new u.b_2(sourceFactory).a(Uri.parse(currentLink));
            if (subtitleSource != null) {
                Log.w("exo", "callthis: sub merge" + subtitleUrl);
                mergedSource = new z(videoSource, subtitleSource);
                player.a(mergedSource, !haveResumePosition, false);
            } else {
                Log.w("exo", "callthis: sub merge null" + subtitleUrl);
                player.a(videoSource, !haveResumePosition, false);
            }
        }

        Log.w("exo", "callthis : player " + playWhenReady);
        playerView.setPlayer(player);
        // Applies the current playWhenReady, which releasePlayer and onNewIntent set back to true.
        player.b(playWhenReady);

        // Cleared on every load, so a later c callback saves state only after a new error.
        playerErrored = false;
        // Reports the view of currentUrl for movieId in the background; the reply is ignored.
        new UrlFetchTask().execute(com.attribute.pelangris.CipherUtil.decode(getString(R.string.surf), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.getview), "cemehekhek31") + currentUrl + com.attribute.pelangris.CipherUtil.decode(getString(R.string.mvid), "cemehekhek31") + movieId + com.attribute.pelangris.CipherUtil.decode(getString(R.string.javac), "cemehekhek31") + com.brasazo.hd.premium.ApiHostProvider.getHost() + com.attribute.pelangris.CipherUtil.decode(getString(R.string.emu), "cemehekhek31") + com.brasazo.hd.premium.ApiTokenProvider.getToken() + com.attribute.pelangris.CipherUtil.decode(getString(R.string.paknam), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31") + com.attribute.pelangris.CipherUtil.decode(getString(R.string.cd), "cemehekhek31") + apiVersion);
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds the data source chain from userAgent and cookies, then the player. Every route that
     * has chosen currentLink ends here.
     */
    private void createPlayer() {

        Log.w("exo", "changes: URL " + currentLink);
        Log.w("exo", "changes: URL id " + currentUrl);

        // A new factory per build, so a cookie header from an earlier build does not carry over.
        dataSourceFactory = new t(userAgent, BANDWIDTH_METER, 8000, 8000, allowCrossProtocol);
        if (!cookies.isEmpty()) {
            CookieManager manager = new CookieManager();
            for (HttpCookie cookie : cookies) {
                manager.getCookieStore().add(null, cookie);
            }
            // All stored cookies are joined with ";" into one header value, e.g. two cookies
            // become "a=1;b=2".
            String cookieArgs = TextUtils.join(";",manager.getCookieStore().getCookies());
            Log.d("cookie", "cookies set: " + cookies.size());
            dataSourceFactory.b().a("Cookie",cookieArgs);
        }


        // Wraps the factory above; loadMediaSource builds every media and subtitle source from it.
        sourceFactory = new r(this, BANDWIDTH_METER, dataSourceFactory);

        preparePlayer();

    }

    /**
     * Only logs the size of a resolved stream; the result never changes playback.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchFileSize(StreamItem item) {
        new AsyncTask<Void, Void, String>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            protected String doInBackground(Void... voids) {

                String result = null;

                if (item.getUrl() != null) {
                    try {
                        URL url = new URL(item.getUrl());
                        URLConnection connection = url.openConnection();
                        // Sends the item's own cookie, if any, with the size request.
                        if (item.getCookie() != null) {
                            connection.setRequestProperty("Cookie", item.getCookie());
                        }
                        connection.connect();
                        // getContentLength is -1 when the size is unknown, which formatFileSize
                        // turns into "0".
                        long totalSize = connection.getContentLength();
                        result = formatFileSize(totalSize);
                        if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(String fileSize) {
                super.onPostExecute(fileSize);
                // The cookie itself is not printed, only "[set]" or null.
                System.out.println(item.getUrl() + " => File Size: " + fileSize + "\nCookie => " + (item.getCookie() != null ? "[set]" : null));
            }
        }.execute();


    }

    /**
     * Must be called before any resolver runs; onCreate sets it, and playServer passes it to each
     * resolver.
     */
    public void setLinkCallback(LinkResolver.ResolveCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    /**
     * A null item or an item with a null URL counts as a failed server; otherwise the URL plays as
     * the only HD quality.
     */
    private void handleLinkItem(StreamItem item) {
        String link = null;

        if (item != null) {
            link = item.getUrl();
            fetchFileSize(item);
        }

        if (link != null) {
            qualityNames = new ArrayList<>();
            linkUrls = new ArrayList<>();
            qualityNames.add(getString(R.string.hd));
            linkUrls.add(item.getUrl());

            currentLink = linkUrls.get(0);
            currentQuality = getString(R.string.hd);
            loadingView.setVisibility(android.view.View.VISIBLE);
            createPlayer();

        } else {
            handlePlayerError();
        }

    }

    /**
     * Not cancelable: OK is the only way out, and it stops and finishes the activity.
     */
    private void showBrokenLinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle
        );
        builder.setTitle(getString(R.string.linker));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.brok));
        builder.setPositiveButton("OK", (dialog, which) -> {
            stopPlayback();
            dialog.dismiss();
            finish();
        });
        builder.create().show();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Same single-HD setup as playFromUrl, used for server names matching R.string.sv.
     */
    private void playSingleLink(String url) {
        qualityNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        qualityNames.add(getString(R.string.hd));
        linkUrls.add(url);

        currentLink = linkUrls.get(0);
        getString(R.string.sv);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(android.view.View.VISIBLE);
        createPlayer();

    }

    /**
     * Maps the state codes from the player to the UI. Codes 1 and 2 show the spinner and 3 hides
     * it. Code 4 saves progress, stops and closes the activity.
     */
    private class PlayerEventListener extends y.b_2 {
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            if (playbackState == 2) {
                loadingView.setVisibility(android.view.View.VISIBLE);
            } else if (playbackState == 1) {
                loadingView.setVisibility(android.view.View.VISIBLE);
            } else if (playbackState == 4) {
                // Progress is saved before stopPlayback clears the resume fields, so the stored
                // values are those of the last saved state.
                saveWatchedProgress();
                stopPlayback();
                finish();
            } else if (playbackState == 3) {
                loadingView.setVisibility(android.view.View.INVISIBLE);
            }
        }


        @Override
        public void c(int reason) {
            // Saves position only after an error, so a later rebuild can continue from there.
            if (playerErrored) {
                savePlaybackState();
            }
        }

        @Override
        public void a(com.google.android.exoplayer2.i error) {
            Log.w("exo","onplay error");

            linkFetchEnabled = true;
            needsLinkFetch = true;
            previewFetchEnabled = true;
            googleFallbackEnabled = true;
            String errorString = null;

            // The decoder message is only built for type 1 errors whose cause is that decoder
            // exception with no d value; c picks between the two message texts.
            if (error.b == 1) {
                Exception e = error.a();
                if (e instanceof com.google.android.exoplayer2.n0.b_2.a_2) {
                    com.google.android.exoplayer2.n0.b_2.a_2 decoderInitializationException = (com.google.android.exoplayer2.n0.b_2.a_2) e;
                    if (decoderInitializationException.d == null
                            && !(decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.n0.d_2.c_2)) {
                        if (decoderInitializationException.c) {
                            errorString = getString(R.string.paijokambang,
                                    decoderInitializationException.b);
                        } else {
                            errorString = getString(R.string.kokituangsz,
                                    decoderInitializationException.b);
                        }
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            playerErrored = true;
            // Checked first, so a source error rebuilds from the start even on a server that has
            // quality fallback pending.
            if (isSourceError(error)) {
                clearResumePosition();
                Log.w("exo","Clear Resume Position");
                loadingView.setVisibility(android.view.View.VISIBLE);
                createPlayer();
            } else if (serverFallbackPending) {
                switchToAlternateQuality();
            } else if (com.attribute.pelangris.DisplayUtils.shouldSwitchServer(movugras.this)) {
                showMessage(R.string.changeserz);
                handlePlayerError();
            } else {
                new Handler().postDelayed(movugras.this::showRetryDialog, 2000);
            }
        }

        /**
         * Runs its checks only when the group array changed since the last call, so each new
         * player or source reports at most once.
         */
        @Override
        public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g_2 trackSelections) {
            if (trackGroups != lastTrackGroups) {
                com.google.android.exoplayer2.trackselection.d_2.a_2 mappedTrackInfo = trackSelector.b();
                if (mappedTrackInfo != null) {
                    // Shows a message when the mapped info's d value for 2, or for 1, equals 1.
                    if (mappedTrackInfo.d(2) == 1) {
                        showMessage(R.string.sariagden);
                    }
                    if (mappedTrackInfo.d(1) == 1) {
                        showMessage(R.string.maemoside);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }


    }

    /**
     * Builds a factory from httpAgent and the given listener; createBandwidthDataSourceFactory
     * wraps it.
     */
    public x.b_2 createDataSourceFactory(e0 listener) {
        return new t(httpAgent, listener);
    }

    /**
     * Wraps the given URL between two decoded resource strings and plays that as the only HD
     * quality; GoogleFetchTask falls back to it when it has no link.
     */
    private void playApiUrl(String apiUrl) {
        qualityNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        qualityNames.add(getString(R.string.hd));
        linkUrls.add(com.attribute.pelangris.CipherUtil.decode(getString(R.string.apis), "cemehekhek31") + apiUrl + com.attribute.pelangris.CipherUtil.decode(getString(R.string.apis2), "cemehekhek31"));

        currentLink = linkUrls.get(0);
        getString(R.string.ap);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(android.view.View.VISIBLE);
        createPlayer();
    }

    /**
     * Picks the unit by base-1024 magnitude; e.g. 1536 gives log10(1536)/log10(1024) ≈ 1.06, so
     * group 1 and "1.5 kB". Sizes of 0 or below, including the -1 for unknown, return "0".
     */
    private String formatFileSize(long size) {
        String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        if (size <= 0) return "0";
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat sizeFormat = new DecimalFormat("#,##0.#");
        return sizeFormat.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * true passes the shared meter as listener, false passes null.
     */
    private com.google.android.exoplayer2.q0.k.a_2 createHttpDataSourceFactory(boolean useBandwidthMeter) {
        return createBandwidthDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }


    public com.google.android.exoplayer2.q0.k.a_2 createBandwidthDataSourceFactory(e0 listener) {
        return new r(this, listener, createDataSourceFactory(listener));
    }

    // Builds the quality list from the two-character format code at the end of the link
    private void buildQualityOptions(String url) {
        qualityNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        loadingView.setVisibility(android.view.View.VISIBLE);

        // The URL must have at least two characters, or substring throws. E.g. "...22" gives base
        // "..." with 720p (…22) and 360p (…18), and 720p is chosen. "...37" adds 1080p first, so
        // 720p sits at index 1. Any other ending plays the whole URL as HD.
        String formatCode = url.substring(url.length() - 2);
        String baseUrl = url.substring(0, url.length() - 2);
        switch (formatCode) {
            case "37":
                qualityNames.add("1080p");
                qualityNames.add("720p");
                qualityNames.add("360p");
                linkUrls.add(baseUrl + "37");
                linkUrls.add(baseUrl + "22");
                linkUrls.add(baseUrl + "18");
                break;
            case "22":
                qualityNames.add("720p");
                qualityNames.add("360p");
                linkUrls.add(baseUrl + "22");
                linkUrls.add(baseUrl + "18");
                break;
            case "18":
                qualityNames.add("360p");
                linkUrls.add(baseUrl + "18");
                break;
            default:
                qualityNames.add(getString(R.string.hd));
                linkUrls.add(url);
                break;
        }

        int selectedIndex = -1;
        for (int i = 0; i < qualityNames.size(); i++) {
            if (qualityNames.get(i).equalsIgnoreCase("720p")) {
                selectedIndex = i;
            }
        }
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        currentLink = linkUrls.get(selectedIndex);
        getString(R.string.ph);
        currentQuality = qualityNames.get(selectedIndex);
        loadingView.setVisibility(android.view.View.VISIBLE);
        createPlayer();
    }

    /**
     * Copies the resolver's quality/URL pairs in order and plays the first one. An empty list
     * counts as a failed server and goes to handlePlayerError.
     */
    private void loadLinkList(ArrayList<StreamItem> streamItems) {
        qualityNames = new ArrayList<>();
        linkUrls = new ArrayList<>();
        for (int i = 0; i < streamItems.size(); i++) {
            qualityNames.add(streamItems.get(i).getQuality());
            linkUrls.add(streamItems.get(i).getUrl());
        }

        if (!linkUrls.isEmpty()) {
            currentLink = linkUrls.get(0);
        } else {
            handlePlayerError();
            return;
        }

        if (!qualityNames.isEmpty()) {
            currentQuality = qualityNames.get(0);
        } else {
            qualityNames.add(getString(R.string.hd));
            currentQuality = getString(R.string.hd);
        }
        loadingView.setVisibility(android.view.View.VISIBLE);
        createPlayer();

    }

    /**
     * Inserts a row when none exists for movieId, otherwise updates its resume values. Keys follow
     * the intent extra names, except the title, which goes under "unmee".
     */
    private void saveWatchedProgress() {
        Log.w("exo","addwatchedlist: "+ resumeWindow+ " "+ resumePosition);
        // Writes the current field values as they stand, so callers save state first;
        // onBackPressed does so, and the end-state path uses the last saved values.
        if (!watchedDatabase.isWatched(movieId)) {
            watchedValues = new ContentValues();
            watchedValues.put("unid", movieId);
            watchedValues.put("unmee", title);
            watchedValues.put("ratun", ratingUrl);
            watchedValues.put("contun", contentUrl);
            watchedValues.put("yago", secondaryId);
            watchedValues.put("unthum", thumbnailUrl);
            watchedValues.put("detum", detailThumb);
            watchedValues.put("descun", description);
            watchedValues.put("reswindow", resumeWindow);
            watchedValues.put("resposition", resumePosition);
            watchedDatabase.insertRow("watchedzz", watchedValues, null);
        } else {
            ContentValues resumeValues = new ContentValues();
            resumeValues.put("reswindow", resumeWindow);
            resumeValues.put("resposition", resumePosition);
            // Updates only the resume columns; the title data keeps its first stored values.
            watchedDatabase.getWritableDatabase().update("watchedzz", resumeValues, "unid = ?", new String[]{movieId});
        }
    }

    /**
     * Only errors of type 0 qualify. The cause chain, starting from e.b(), is walked to its end,
     * and the method returns true as soon as a cause is a source.m instance.
     */
    private static boolean isSourceError(com.google.android.exoplayer2.i e) {
        if (e.b != 0) {
            return false;
        }
        for (Throwable cause = e.b(); cause != null; cause = cause.getCause()) {
            if (cause instanceof com.google.android.exoplayer2.source.m) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the resume fields first, so no later savePlaybackState or rebuild reuses this title's
     * position; does nothing without a player.
     */
    public void stopPlayback() {
        if (player != null) {
            clearResumePosition();
            player.b();
            player.b(false);
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Shows a short toast when offline; callers then do nothing, so the spinner stays visible.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;

        if (DisplayUtils.isOnline(this)) {
            isAvailable = true;
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }

        return isAvailable;
    }

    private void showMessage(int id) {
        showToast(getString(id));
    }

    private void playServer(int position) {
        if (isNetworkAvailable()) {
            // A link without "http" goes to a fetch task chosen by priorSource, whatever the
            // server name. Otherwise the name is compared in order against resource strings.
            // R.string.sv is used as a regex and R.string.dv by contains; a name matching none
            // starts nothing.
            if (!currentUrl.contains("http")) {
                if (priorSource == 0) {
                    new GoogleFetchTask().execute();
                } else {
                    new LinksFetchTask().execute();
                }

            } else if (currentServer.equals(getString(R.string.ph))) {
                buildQualityOptions(serverLinks.get(position));


            } else if (currentServer.matches(getString(R.string.sv))) {
                playSingleLink(serverLinks.get(position));


            } else if (currentServer.equals(getString(R.string.ol))) {
                // Hands the link to the movuwbview activity and closes this one after stopping
                // playback.
                Intent i = new Intent(movugras.this, movuwbview.class);
                i.putExtra("url", serverLinks.get(position));
                stopPlayback();
                finish();
                startActivity(i);

            } else if (currentServer.equals(getString(R.string.mf))) {
                // Resolver results arrive later through linkCallback, which onCreate set.
                DownloadStarter.resolve(serverLinks.get(position), "play", linkCallback);

            } else if (currentServer.equals(getString(R.string.md))) {
                DownloadStarter.resolve(serverLinks.get(position), "play", linkCallback);

            } else if (currentServer.equals(getString(R.string.tv))) {
                playFromUrl(serverLinks.get(position));
            } else if (currentServer.equals(getString(R.string.tw))) {
                TwStreamResolver.resolve(serverLinks.get(position), linkCallback);
            } else if (currentServer.equals(getString(R.string.vb))) {
                VbStreamResolver.resolve(serverLinks.get(position), linkCallback);
            } else if (currentServer.equals(getString(R.string.tb))) {
                TbStreamResolver.resolve(this, serverLinks.get(position), extraToken, linkCallback);
            } else if (currentServer.equals(getString(R.string.ru))) {
                RuStreamResolver.resolve(serverLinks.get(position), linkCallback);
            } else if (currentServer.equals(getString(R.string.fb))) {
                FbStreamResolver.resolve(serverLinks.get(position), linkCallback);
            } else if (currentServer.equals(getString(R.string.forshare))) {
                ForShareResolver.resolve(this, serverLinks.get(position), linkCallback);

            } else if (currentServer.equals(getString(R.string.mg))) {
                new MgStreamResolver().resolve(this, serverLinks.get(position), linkCallback);

            } else if (currentServer.equals(getString(R.string.m4))) {
                M4StreamResolver.resolve(serverLinks.get(position), linkCallback);

            } else if (currentServer.contains(getString(R.string.dv))) {
                if (priorSource == 0) {
                    new GoogleFetchTask().execute();
                } else {
                    new LinksFetchTask().execute();
                }
            } else if (currentServer.equals(getString(R.string.db))) {
                // Set before resolving, so any non-source error on this server tries another
                // quality before dropping the server.
                serverFallbackPending = true;
                DbStreamResolver.resolve(this, serverLinks.get(position), linkCallback);

            }
        }

    }

    /**
     * Asks a service for the quality list of currentUrl. The main-thread setup empties the lists,
     * the background step fills them, and the post step picks a quality and builds the player.
     */
    @SuppressLint("StaticFieldLeak")
    private class LinksFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (needsLinkFetch) {
                // Built from decoded resource strings around currentUrl; the same link is used for
                // both the status probe and the content fetch.
                String link = com.attribute.pelangris.CipherUtil.decode(getString(R.string.googe), "cemehekhek31") + currentUrl + com.attribute.pelangris.CipherUtil.decode(getString(R.string.googe2), "cemehekhek31");


                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(link);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    responseCode = urlConnection.getResponseCode();
                } catch (Exception e) {
                    // responseCode stays 0, so no links are added
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }


                // Only a 200 reply is parsed; any other code, or 0 after an exception, leaves the
                // lists empty.
                if (responseCode == 200) {
                    Log.w("exo", "respon code " + responseCode);
                    // Link Work
                    String qualityLinks = new DownloadStarter().fetchContent(link, "play");
                    if (qualityLinks != null && !qualityLinks.isEmpty()) {
                        String parts[] = qualityLinks.split(",");
                        for (String part : parts) {
                            String[] qualityAndLink = part.split(Pattern.quote("|"));
                            qualityNames.add(qualityAndLink[0]);
                            linkUrls.add(qualityAndLink[1].replace("\\u003d", "=")
                                    .replace("\\u0026", "&")
                                    .replace("%2C", ","));
                        }

                    }
                }

                // Cleared so a rerun does no network work until the flags are reset.
                needsLinkFetch = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myxx");
            loadingView.setVisibility(android.view.View.VISIBLE);
            qualityNames = new ArrayList<>();
            linkUrls = new ArrayList<>();
            linksLoading = true;
            // Cleared so a failed probe reports 0 instead of the previous response code.
            responseCode = 0;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // linkFetchEnabled false means this result was already handled as a failure, so it is
            // ignored.
            if (linkFetchEnabled) {
                Log.w("exo", "onPostExecute: myxx link " + linkUrls);
                Log.w("exo", "onPostExecute:  myxx quality " + qualityNames);
                if (linkUrls != null && !linkUrls.isEmpty()) {
                    if (qualityNames != null && !qualityNames.isEmpty()) {
                        int indexSelected = -1;


                        // Renames format codes to labels (37 to 1080, 22 to 720, 18 to 360, 59 to
                        // 480) and selects the last "22" entry; e.g. [37, 22, 18] plays 720 at
                        // index 1, and without a 22 index 0 plays.
                        for (int i = 0; i < qualityNames.size(); i++) {
                            if (qualityNames.get(i).equals("37")) {
                                qualityNames.set(i, "1080");

                            }
                            if (qualityNames.get(i).equals("22")) {
                                qualityNames.set(i, "720");
                                indexSelected = i;
                            }
                            if (qualityNames.get(i).equals("18")) {
                                qualityNames.set(i, "360");

                            }
                            if (qualityNames.get(i).equals("59")) {
                                qualityNames.set(i, "480");

                            }
                        }

                        if (indexSelected == -1) {
                            indexSelected = 0;
                        }

                        currentLink = linkUrls.get(indexSelected);
                        currentQuality = qualityNames.get(indexSelected);

                    } else {

                        currentLink = com.attribute.pelangris.CipherUtil.decode(String.valueOf(R.string.ngoq), "cemehekhek31");
                        currentQuality = getString(R.string.hd);

                    }
                    loadingView.setVisibility(android.view.View.VISIBLE);
                    createPlayer();

                } else {
                    Log.w("exo", "onPostExecute: myxx link rusak " + currentUrl);
                    // Set false before handlePlayerError so this task's result is not handled
                    // twice.
                    linkFetchEnabled = false;
                    handlePlayerError();
                }
            }
        }
    }

    /**
     * Builds one HD link from a decoded prefix, currentUrl and a confirm code from HashUtil, then
     * plays it after a short delay.
     */
    @SuppressLint("StaticFieldLeak")
    private class GoogleFetchTask extends AsyncTask<Void, Void, Void> {


        @SuppressLint("StaticFieldLeak")
        @Override
        protected Void doInBackground(Void... voids) {
            if (previewFetchEnabled) {
                qualityNames = new ArrayList<>();
                linkUrls = new ArrayList<>();

                String previewLink = com.attribute.pelangris.CipherUtil.decode(getString(R.string.goog), "cemehekhek31") + currentUrl;
                // The code is computed from the full preview link and appended after the decoded
                // conf string.
                String confirmCode = new HashUtil().compute(previewLink, "play");
                linkUrls.add(previewLink + com.attribute.pelangris.CipherUtil.decode(getString(R.string.conf), "cemehekhek31") + confirmCode);
                qualityNames.add(getString(R.string.hd));
                currentQuality = getString(R.string.hd);
                previewFetchEnabled = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myzz");
            loadingView.setVisibility(android.view.View.VISIBLE);

            apiLoading = true;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (googleFallbackEnabled) {
                // Plays after 1000 ms. If the background step was skipped, the lists hold what
                // earlier steps left, and an empty list sends currentUrl to playApiUrl instead.
                new Handler().postDelayed(() -> {
                    if (linkUrls != null && !linkUrls.isEmpty()) {
                        currentLink = linkUrls.get(0);
                        loadingView.setVisibility(android.view.View.VISIBLE);
                        createPlayer();
                    } else {
                        playApiUrl(currentUrl);
                    }
                }, 1000);
                // Cleared so a second run does not start another player until the flags are reset.
                googleFallbackEnabled = false;
            }

        }
    }



    /**
     * Static, so it holds no reference to the activity; it only sends the given URL.
     */
    @SuppressLint("StaticFieldLeak")
    private static class UrlFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() { /* no-op */ }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The reply, or null after an IOException, is dropped by onPostExecute, so callers
                // never see the result.
                return com.attribute.pelangris.DisplayUtils.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply); }
    }
}
