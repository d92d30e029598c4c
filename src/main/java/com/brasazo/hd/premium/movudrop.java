/*
 * Runs the app's main screen. On creation it reads ad and tab settings from TabDatabase and config
 * from movugreat.contentItems. It then shows either a single config alert or a toolbar, navigation
 * drawer and ViewPager of tab fragments, with a consent dialog before first use. Static fields
 * hold the ad settings after onCreate so the static loadBannerAds and loadInterstitialAd methods
 * can use them from any Context; they only hold real values once an instance has run onCreate.
 * Interstitials are throttled by a counter stored in the database, and each ad call tries one
 * network first and the other on failure.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.attribute.pelangris.HashUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import app.core.model.ConfigItem;
import app.model.MovieItem;
import app.core.resolver.LinkResolver;
import app.storage.TabDatabase;
import app.storage.WatchedDatabase;
import app.ui.HomeFragment;
import app.ui.HomeFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class movudrop extends AppCompatActivity
{
    /**
     * Ad unit and app identifiers copied from TabDatabase settings in onCreate. They stay null
     * until an instance has run onCreate, and loadBannerAds and loadInterstitialAd read them from
     * here. adStatus picks which network goes first: "0" for Audience Network, any other value for
     * AdMob.
     */
    public static String interstitialId;
    public static String interstitialFbId;
    public static String adStatus;
    public static String bannerId;
    public static String bannerFbId;

    /**
     * Interstitials live on between loadInterstitialAd calls, so an ad requested by one call can
     * be shown by a later one. A new object is built only when the current one is null or reports
     * no loaded ad.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * onDestroy destroys this Audience Network interstitial and sets the field to null, so the
     * next loadInterstitialAd call starts a fresh request.
     */
    @SuppressLint("StaticFieldLeak")
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Reassigned by onCreate and by every loadInterstitialAd call; onDestroy closes whichever
     * instance was assigned last.
     */
    static TabDatabase database;

    /**
     * Banner views created by loadBannerAds and added to the caller's containers. bannerRequest is
     * built there once and reused when AdMob is loaded as the fallback network.
     */
    public static AdView admobBanner;
    public static com.facebook.ads.AdView fbBanner;
    public static AdRequest bannerRequest;
    public static AdRequest interstitialRequest;
    /**
     * adInterval is the number of counted calls between interstitials and stays 0 while the IDS
     * setting is empty. adCount is read back from the stored ADCOUNT value at the start of each
     * loadInterstitialAd call, so this in-memory value matters mainly within one call.
     */
    public static int adInterval = 0;
    public static int adCount = 0;

    public static String admobAppId;


    /**
     * onCreate overwrites these flags with Boolean.valueOf of a stored setting. That yields true
     * only for the text "true" in any letter case, so a missing or different value turns the
     * feature off. The defaults shown here apply only before onCreate has run.
     */
    static Boolean interstitialEnabled = false;
    static Boolean bannerEnabled = false;
    public static Boolean admobEnabled = true;
    public static Boolean fbEnabled = true;
    /**
     * Set when the recent-watched tab takes index 0 of the pager, which moves every configured tab
     * one position to the right.
     */
    public static boolean hasRecentTab;


    /**
     * Reused row holder for writing the counter: Tipe names the setting and IDIkeh holds the
     * number, inserted into the kriesuz table.
     */
    static ContentValues adCountValues;
    /**
     * rateUrl comes from the first ConfigItem or from resources. The value "*" means there is no
     * rate link, and both the exit dialog and RateClickListener check for it. A non-empty
     * alertTitle makes onCreate show only the alert dialog instead of the tabs.
     */
    String rateUrl;
    String alertMessage;
    String alertTitle;
    /**
     * Raw text of the IDS setting; it is parsed into adInterval only when it is non-null and
     * non-empty.
     */
    public String adIntervalText;
    private String appPackage;
    /**
     * The three HTML fragments the consent dialog can show: privacyPolicyText first, and the
     * others when a matching link inside it is tapped.
     */
    private String termsText;
    private String policyText;
    private String privacyPolicyText;
    /**
     * Read once in onCreate from the prefs file. saveAgreement writes the stored flag but does not
     * change this field for the running instance.
     */
    boolean agreed;
    SharedPreferences prefs;
    /**
     * movieItems holds the tabs read from TabDatabase. tabTitles and tabIds are parallel lists
     * filled from it in the same order, so index i of each describes one configured pager tab.
     */
    ArrayList<MovieItem> movieItems;
    List<String> tabTitles = new ArrayList<>();
    List<Integer> tabIds = new ArrayList<>();
    /**
     * A new exit dialog is built on each back key press and kept here so the button listeners can
     * dismiss it.
     */
    Dialog exitDialog;
    TextView exitMessage;
    /**
     * Title of the recent-watched tab, set in onCreate before setupViewPager reads it.
     */
    private String recentTitle;
    WatchedDatabase watchedDatabase;
    private DrawerLayout drawerLayout;
    /**
     * Points at the static movugreat.contentItems list when it has entries; only element 0 is ever
     * read.
     */
    public ArrayList<ConfigItem> configItems;
    /**
     * These views are looked up in onCreate only on the tab path. setupDrawer and initComponent
     * use them, so neither may run before that lookup.
     */
    private ViewPager viewPager;

    private TabLayout tabLayout;

    private Toolbar toolbar;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens rateUrl with an ACTION_VIEW intent. If no installed app handles it, the failure is
     * logged and nothing else happens. The drawer's rate item, the exit dialog and the alert
     * dialog's OK button all call it.
     */
    private void openRateLink(){
        Uri webpage = Uri.parse(this.rateUrl);
        if (webpage != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Log.w("act", "openRateLink: no app opens " + webpage);
            }
        }
    }

    /**
     * Shares a string resource followed by the package name, stored by onCreate, with any app that
     * accepts plain text.
     */
    private void shareApp(){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inyodentapuak) + this.appPackage);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * onCreate uses this only when the config supplies an alert title, and in that case no tabs,
     * toolbar or drawer are set up. The dialog cannot be closed by back or an outside tap, so its
     * OK button, handled by RateClickListener, is the only way out.
     */
    private void showAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(this.alertTitle);
        builder.setMessage(this.alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new RateClickListener());
        // The show is posted with a 1000 ms delay to the Handler of the creating thread, here the
        // main thread, so it runs after onCreate has returned. The Runnable keeps the builder
        // alive until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        }, 1000);
    }

    /**
     * Builds the pager and connects the tabs. onCreate calls it either directly or 500 ms later
     * when consent is still pending. tabLayout, viewPager, tabTitles and tabIds must all be filled
     * before it runs.
     */
    private void initComponent(){
        this.hasRecentTab= false;
        // Keeps one page on each side of the visible one alive, so a neighbouring tab does not
        // rebuild on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // The adapter must be in place before setupWithViewPager, which creates one tab per
        // adapter page using getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // When there is watch history, the recent tab sits at index 0, so index 1 is the first
        // configured tab. Without configured tabs there is no second tab, and the recent tab
        // stays selected.
        if (watchedDatabase.hasAnyWatched()){
            this.hasRecentTab= true;
            if (!tabTitles.isEmpty()) {
                tabLayout.getTabAt(1).select();
            }
        }else {
            Log.w("act", "initComponent: recentwatch empty");
        }
        // Added after the initial selection above. From then on, tapping a tab moves the pager to
        // that tab's position.
        tabLayout.addOnTabSelectedListener(createTabListener(viewPager));
    }

    /**
     * Needs toolbar already set, since the toggle attaches its indicator to it; onCreate calls
     * this after setSupportActionBar.
     */
    private void setupDrawer(){
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.bukodraw,R.string.drawttup)
        {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_menus,getTheme()));
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the indicator match whether the drawer is open or closed right now.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every item closes the drawer first, whatever it does next.
                drawerLayout.closeDrawers();
                // Four item ids lead somewhere: two start other activities, one opens the rate
                // link and one shares the app. Any other id still returns true, which marks that
                // item as selected in the drawer.
                switch (menuItem.getItemId()){
                    case R.id.urangjot:
                        Intent fav = new Intent(movudrop.this, movufavfav.class);
                        startActivity(fav);
                        return true;
                    case R.id.kamusocanti:
                        Intent terms = new Intent(movudrop.this, movugrid.class);
                        startActivity(terms);
                        return true;
                    case R.id.menu_go_rate:
                        openRateLink();
                        return true;
                    case R.id.kitapenga:
                        shareApp();
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Stores agreed=true in the same prefs file that onCreate reads. apply writes in the
     * background, and the stored value only takes effect the next time onCreate runs.
     */
    private void saveAgreement() {
        SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("agreed", true);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads every ad and tab setting into fields, starts the ad SDKs and push notifications, then
     * picks one of two screens. If the config has an alert title, only the alert is shown.
     * Otherwise it sets up the tab screen with toolbar and drawer, preceded by the consent dialog
     * when consent has not been stored yet.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Integrity check on the package name hash
        if (Objects.requireNonNull(HashUtil.computeHash(getApplicationContext().getPackageName(), "MD5")).charAt(6) != 'A') {
            finishAffinity();
        }
        setContentView(R.layout.homelayot);
        // Push notifications are set up before any settings are read; notifications that arrive
        // while the app is open are shown as system notifications.
        OneSignal.Builder builder = OneSignal.n(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();
        this.recentTitle = "Recent Watched";
        this.watchedDatabase = new WatchedDatabase(getApplicationContext());
        this.movieItems = new ArrayList();
        // Assigns the static database, which loadInterstitialAd may replace later; onDestroy
        // closes the current one.
        database = new TabDatabase(this.getBaseContext());
        // Replaces the empty list created just above; each MovieItem supplies one tab title and
        // one tab id.
        this.movieItems = database.getTabs();
        Log.w("act", "movudrop, cek : "+movieItems);
        Boolean.parseBoolean(database.getSetting("HOME"));
        interstitialEnabled  = Boolean.valueOf(database.getSetting("STATUSIKLAN"));
        bannerEnabled  = Boolean.valueOf(database.getSetting("STATUSBANNER"));
        admobEnabled  = Boolean.valueOf(database.getSetting("ADMOB"));
        fbEnabled  = Boolean.valueOf(database.getSetting("FB"));
        this.adIntervalText = database.getSetting("IDS");
        bannerId = database.getSetting("BANNER");
        bannerFbId = database.getSetting("BANNERFB");
        admobAppId = database.getSetting("ID");
        interstitialId = database.getSetting("INTERSTITIAL");
        interstitialFbId = database.getSetting("INTERSTITIALFB");
        adStatus = database.getSetting("STATUS");
        // Only a non-empty value is parsed, so an unset IDS leaves adInterval at its previous
        // value, 0 on first run. For example, "3" sets an interval of 3. Text that is not a number
        // makes parseInt throw.
        if (adIntervalText != null && !adIntervalText.equals("")){
            adInterval = Integer.parseInt(this.adIntervalText);
        }
        // AdMob starts only when its flag is true. initialize is called with the stored app id and
        // once more with an empty completion listener.
        if(admobEnabled){
            MobileAds.initialize(this, admobAppId);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }
        if (fbEnabled){
            AudienceNetworkAds.initialize(this);
        }
        this.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.agreed = this.prefs.getBoolean("agreed", false);
        // Config from movugreat.contentItems wins when the list has entries, and only its first
        // item is used. Without it, the rate link is built from resources and alertTitle and
        // alertMessage stay null, which sends onCreate down the tab path below.
        if (movugreat.contentItems != null && !movugreat.contentItems.isEmpty()) {
            this.configItems = movugreat.contentItems;
            ConfigItem selectedConfig = this.configItems.get(0);
            this.alertTitle = selectedConfig.getAlertTitle();
            this.rateUrl = selectedConfig.getRateUrl();
            this.alertMessage = selectedConfig.getAlertMessage();
            this.privacyPolicyText = selectedConfig.getPrivacyPolicyText();
            this.termsText = selectedConfig.getTermsText();
            this.policyText = selectedConfig.getPolicyText();
        } else {
            // The rate string resource followed by the package name, the same suffix shareApp
            // appends to its text.
            this.rateUrl = getResources().getString(R.string.rate)+getPackageName();
            this.termsText = getResources().getString(R.string.term);
            // The same term resource fills both termsText and policyText here, so both links show
            // identical text in this case.
            this.policyText = getResources().getString(R.string.term);
            this.privacyPolicyText = getResources().getString(R.string.gdpr_privacy_policy);
        }
        Log.w("act", "title alert: " + alertTitle);
        // An empty or missing alert title selects the tab screen. Any other title shows only the
        // alert dialog from the else branch.
        if (this.alertTitle == null || this.alertTitle.isEmpty()) {
            if (!movieItems.isEmpty()) {
                // Copies titles and ids into the parallel lists in database order. For example,
                // two rows give tabs at pager positions 0 and 1, or 1 and 2 when a recent tab is
                // added in front.
                for (int i = 0; i < movieItems.size(); i++) {
                    MovieItem tabItem = movieItems.get(i);
                    tabTitles.add(tabItem.getTabText());
                    tabIds.add(tabItem.getTabId());
                }
            } else {
                Log.w("act", "movudrop: " + movieItems);
                // With no stored tabs, a non-cancelable warning is shown whose OK button closes
                // the activity. The setup below still runs meanwhile, so the pager may hold only
                // the recent tab or nothing.
                AlertDialog.Builder warningBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                warningBuilder.setTitle(getString(R.string.warn));
                warningBuilder.setCancelable(false);
                warningBuilder.setMessage(getString(R.string.kipehang));
                warningBuilder.setPositiveButton("OK", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    finish();
                });
                AlertDialog dialog = warningBuilder.create();
                dialog.show();
            }
            // A LOGOUT extra set to true in the starting intent finishes this activity.
            boolean logout = getIntent().getBooleanExtra("LOGOUT", false);
            if (logout) {
                finish();
            }
            // Package name that shareApp appends to its text.
            this.appPackage = this.getPackageName();
            tabLayout = findViewById(R.id.tab_layout);
            viewPager = findViewById(R.id.view_pager);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
            // The toolbar becomes the action bar, so the options menu and the home indicator
            // appear on it.
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menus);
            }
            // setupDrawer reads the toolbar field, so it has to follow the lookups and
            // setSupportActionBar above.
            setupDrawer();
            // With consent stored, the pager is built now. Otherwise both tasks go to the main
            // thread queue: the consent dialog after 100 ms and initComponent after 500 ms. The
            // tabs are therefore built behind the dialog whether or not the user has answered yet.
            if (agreed) {
                initComponent();
            }else {
                new Handler().postDelayed(() -> showGdprDialog(R.style.dialogstyle), 100);
                new Handler().postDelayed(() -> initComponent(), 500);
            }
        }else {
            // Alert path: only the delayed dialog is shown, and tabs, toolbar and drawer are not
            // set up.
            showAlertDialog();
        }
    }

    /**
     * Inflates the toolbar menu and wires its SearchView. A submitted query opens movutra with the
     * text in the "ibalpunsamo" extra.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo,menu);
        final MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // When the search field loses focus, the search item collapses and the query is cleared
        // without being submitted.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                Intent intent = new Intent(movudrop.this, movutra.class);
                intent.putExtra("ibalpunsamo", text);
                startActivity(intent);
                // Clearing focus fires the focus listener above, which collapses the search item
                // and empties the query after the new activity is started.
                searchView.clearFocus();
                // Returning false leaves SearchView's own submit handling in place as well.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the Audience Network banner and interstitial and sets the static fields to null, so
     * the next loadBannerAds or loadInterstitialAd call creates new ones. The AdMob objects are
     * left as they are. The static database is closed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner= null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial= null;
        }

        database.close();
        super.onDestroy();
    }

    /**
     * A back key press opens the exit dialog and is consumed by returning true, so it does not
     * reach the superclass. All other keys go to the superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            showExitDialog(R.style.dialogstyle);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Order decides positions. The recent-watched fragment, built with id -3, goes first when
     * watch history exists, followed by one HomeFragment2 per stored tab id. With history and two
     * tabs, positions are 0 recent, 1 first tab and 2 second tab, which is why initComponent
     * selects index 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (watchedDatabase.hasAnyWatched()) {
            adapter.addFragment(HomeFragment.newInstance(-3), recentTitle);
            hasRecentTab= true;
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            adapter.addFragment(HomeFragment2.newInstance(tabIds.get(i)), tabTitles.get(i));
        }
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Holds fragments created in advance, with their titles in a parallel list. setupViewPager
     * adds all of them before setAdapter, and nothing is added after that.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public int getCount(){
            return this.fragments.size();
        }

        /**
         * Returns the stored instance. FragmentPagerAdapter calls this only when the
         * FragmentManager does not already hold a fragment for that position.
         */
        @Override
        public Fragment getItem(int position){
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title){
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return this.titles.get(position);
        }
    }

    /**
     * Builds a full-width, untitled dialog that shows alertMessage. Both buttons close the
     * activity, and the rate button opens the rate link first. Because the dialog is cancelable,
     * back or an outside tap only dismisses it and the activity stays open.
     */
    private void showExitDialog(int animationStyle) {
        exitDialog  = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.aletlog);
        exitDialog.findViewById(R.id.bt_exit).setVisibility(View.VISIBLE);
        // alertMessage is null when config came from resources, and setText then shows empty text.
        exitMessage  = exitDialog.findViewById(R.id.content);
        exitMessage.setText(alertMessage);
        // A transparent window background lets only the layout's own background show.
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);

        // The window attributes are copied, widened to the screen width and given the animation
        // style, then applied just before show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        exitDialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "*" marks that there is no rate link, so the dialog just closes and the activity
                // finishes. Any other value opens the link first.
                if (rateUrl  != null && rateUrl.equals("*")) {
                    exitDialog.dismiss();
                    movudrop.this.finish();
                }else {
                    openRateLink();
                    exitDialog.dismiss();
                    movudrop.this.finish();
                }

            }
        });

        exitDialog.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                movudrop.this.finish();
            }
        });

        layoutParams.windowAnimations = animationStyle;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();
    }

    /**
     * Shows the consent text in a WebView inside a non-cancelable dialog. Accepting stores consent
     * and declining closes the activity. It does nothing when the agreed field is already true.
     */
    private void showGdprDialog(int animationStyle) {
        if (!agreed) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gdpr);
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.w("act", "showCustomDialog: "+privacyPolicyText);
            getResources().getString(R.string.gdpr_privacy_policy);
            final WebView webView = dialog.findViewById(R.id.zwebView);
            final String mimeType = "text/html;charset=UTF-8";
            final String encoding = "utf-8";
            // Header for the first page: a custom font from the app's assets, white left-aligned
            // text on a dark background, and link colours. Each page is built as header plus text
            // plus the closing tags.
            final String policeTextStyle =
                    "<html><head><style type=\"text/css\">" +
                            "@font-face {" +
                            "font-family: MyFont;" +
                            "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")" +
                            "}" +
                            "body {" +
                            "font-family: MyFont;" +
                            "color: #ffffff;" +
                            "text-align:left;background: #101010"+
                            "} a{color:#B1B44D; text-decoration:none; font-weight:bold;"+
                            "}" +
                            "</style></head>" +
                            "<body>";
            // Pages opened from links use justified text
            final String linkTextStyle =
                    "<html><head><style type=\"text/css\">" +
                            "@font-face {" +
                            "font-family: MyFont;" +
                            "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")" +
                            "}" +
                            "body{" +
                            "font-family: MyFont;" +
                            "color: #ffffff;" +
                            "text-align:justify;background: #101010"+
                            "} a{color:#B1B44D; text-decoration:none; font-weight:bold;"+
                            "</style></head>" +
                            "<body>";
            final String policeTextStyleEnd ="</body></html>";
            // Taps on links are routed by substring. A URL containing /term.html shows termsText,
            // /index.html shows policyText, and the third pattern shows privacyPolicyText, all
            // inline with the justified style. Any other URL goes to an outside app.
            webView.setWebViewClient(new WebViewClient(){
                @SuppressLint("NewApi")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    if(url.contains("/term.html")){
                        // A null MIME type lets the WebView treat the data as HTML.
                        view.loadDataWithBaseURL(null, linkTextStyle + termsText + policeTextStyleEnd, null, null, null);
                    }else if (url.contains("/index.html")){
                        view.loadDataWithBaseURL(null, linkTextStyle + policyText + policeTextStyleEnd, null, null, null);
                    }else if (url.contains("youtube.com")){
                        view.loadDataWithBaseURL(null, linkTextStyle + privacyPolicyText + policeTextStyleEnd, null, null, null);
                    }else {
                        // Returning true stops the WebView from loading the URL itself, also when
                        // no app can open it.
                        try {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException exception) {
                            Log.w("act", "showGdprDialog: no app opens " + url);
                        }
                        return true;
                    }
                    // The inline text stays: the WebView must not load the link over it.
                    return true;
                }
            });
            // First page: privacyPolicyText wrapped in the left-aligned header and loaded as UTF-8
            // HTML.
            webView.loadDataWithBaseURL(null, policeTextStyle + privacyPolicyText + policeTextStyleEnd, mimeType, encoding, null);
            dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores consent for later launches. The pager build was already posted by
                    // onCreate, whatever this click does.
                    saveAgreement();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes the activity without storing anything, so the dialog
                    // appears again the next time the tab screen is created.
                    dialog.dismiss();
                    movudrop.this.finish();
                }
            });
            layoutParams.windowAnimations = animationStyle;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }

    /**
     * Returns a listener that moves the pager to the tapped tab's position; unselect and reselect
     * do nothing.
     */
    private TabLayout.OnTabSelectedListener createTabListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Static so any screen can place banners using the settings loaded in onCreate. It creates a
     * banner for each enabled network and adds it to its container, then loads only the network
     * chosen by adStatus. That network's failure hides its container and loads the other one.
     * Nothing happens when banners are disabled, and a container becomes visible only after a
     * successful load.
     */
    public static void loadBannerAds(Context context, final LinearLayout admobContainer, final LinearLayout fbContainer) {
        if (movudrop.bannerEnabled){
            if (movudrop.fbEnabled) {
                fbBanner = new com.facebook.ads.AdView(context, movudrop.bannerFbId, AdSize.BANNER_HEIGHT_50);
                fbContainer.addView(fbBanner);
            }
            if (movudrop.admobEnabled) {
                admobBanner = new AdView(context);
                admobBanner.setAdUnitId(movudrop.bannerId);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                // Kept in a static field so the fallback listener can reuse the same request.
                bannerRequest = new AdRequest.Builder().build();
                admobContainer.addView(admobBanner);
            }

            // adStatus must not be null here. "0" loads Audience Network first and tries AdMob
            // only on error; any other value reverses the order. As with the interstitials, no
            // banner loads when the network picked first is disabled, since its banner was never
            // created.
            if (movudrop.adStatus.equals("0") && movudrop.fbEnabled) {
                fbBanner.loadAd();
                fbBanner.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On an Audience Network error its container is hidden and, if AdMob is
                        // enabled, the AdMob banner created above is loaded in its place.
                        fbContainer.setVisibility(View.GONE);
                        if (movudrop.admobEnabled) {
                            admobBanner.loadAd(bannerRequest);
                            admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int error) {
                                    admobContainer.setVisibility(View.GONE);
                                }
                                @Override
                                public void onAdLoaded() {
                                    admobContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else if (!movudrop.adStatus.equals("0") && movudrop.admobEnabled) {
                // AdMob first: a failure hides the AdMob container and falls back to the Audience
                // Network banner when that network is enabled.
                admobBanner.loadAd(bannerRequest);
                admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) {
                        admobContainer.setVisibility(View.GONE);
                        if (movudrop.fbEnabled) {
                            fbBanner.loadAd();
                            fbBanner.setAdListener(new AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    fbContainer.setVisibility(View.GONE);
                                }
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    fbContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        admobContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    // Counts ad triggers and shows an interstitial once the configured interval is reached
    public static void loadInterstitialAd(Context context, Boolean check, final LinkResolver.AdCallback callback) {
        // A new TabDatabase is opened with the caller's context on every call and stored in the
        // static field. Example with adInterval 3 and a stored count of 0: the first call raises
        // the count to 1 and continues. The second raises it to 2, preloads and continues. The
        // third reaches 3 and tries to show an interstitial.
        database = new TabDatabase(context);
        String storedAdCount = database.getSetting("ADCOUNT");
        // The stored count replaces the in-memory one unless the stored text is empty.
        if (!storedAdCount.isEmpty()) {
            adCount= Integer.parseInt(storedAdCount);
        }
        Log.w("act", "adsforload: id interstitial "+interstitialId);
        Log.w("act", "adsforload: jumlah show "+adInterval);
        Log.w("act", "adsforload: jumlah count "+adCount);
        // With interstitials disabled, the method returns without storing a count and without
        // calling either callback method.
        if (interstitialEnabled) {
            Log.w("act", "adsforload: statusads "+interstitialEnabled);
            // The counter is raised and written back before any check, so calls with check false
            // still count toward the interval.
            adCount++;
            adCountValues = new ContentValues();
            adCountValues.put("Tipe", "ADCOUNT");
            adCountValues.put("IDIkeh", adCount);
            database.insertInto("kriesuz", adCountValues, null);
            // With check false only the count changes: no ad is loaded or shown and the callback
            // is not called.
            if (check) {
                Log.w("act", "adsforload: check "+check);
                Log.w("act", "adsforload: AD_COUNT "+adCount);
                // One call before the threshold, each enabled network gets a fresh request unless
                // it already holds a loaded ad, so an ad may be ready when the threshold call
                // comes. When adInterval is 0, this step matches only a count of -1.
                if (adCount == (adInterval - 1)) {
                    Log.w("act", "adsforload: checkandload ");
                    if (admobEnabled) {
                        if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                            MobileAds.initialize(context, admobAppId);
                            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                }
                            });
                            admobInterstitial = new InterstitialAd(context);
                            admobInterstitial.setAdUnitId(interstitialId);
                            interstitialRequest = new AdRequest.Builder().build();
                            admobInterstitial.loadAd(interstitialRequest);
                            Log.w("act", "adsforload: req 1st interstitial admob");
                        }
                    }
                    if (fbEnabled) {
                        if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
                            AudienceNetworkAds.initialize(context);
                            fbInterstitial = new com.facebook.ads.InterstitialAd(context, interstitialFbId);
                            fbInterstitial.loadAd();
                            Log.w("act", "adsforload: req 1st interstitial fb");
                        }
                    }
                }
                // At or past the threshold. With adInterval 0, any count of zero or more lands
                // here.
                if (adCount >= adInterval) {
                    // Objects.equals treats a null adStatus as different from "0", so null selects
                    // the AdMob-first branch here.
                    if (Objects.equals(adStatus, "0")) {
                        Log.w("act", "checkandloadFb: check");
                        if (fbEnabled) {

                            Log.w("act", "checkandload: fbads true");
                            // A ready Audience Network ad: dismissing it reports onAdDismissed,
                            // and the count returns to 0 and is stored.
                            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                Log.w("act", "checkandload: showads fb now");
                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        Log.w("act", "onInterstitialDismissed: action");
                                        callback.onAdDismissed();
                                    }
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                    }
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }
                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                    fbInterstitial.show();
                                    adCount = 0;
                                    adCountValues = new ContentValues();
                                    adCountValues.put("Tipe", "ADCOUNT");
                                    adCountValues.put("IDIkeh", adCount);
                                    database.insertInto("kriesuz", adCountValues, null);
                                }else {
                                    Log.w("act", "checkandload: check");
                                    if (admobEnabled) {

                                        Log.w("act", "checkandload: admobads true");
                                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                            Log.w("act", "checkandload: showads admob now");
                                            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    callback.onAdDismissed();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int error) {

                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                }

                                                @Override
                                                public void onAdLeftApplication() {
                                                }

                                                @Override
                                                public void onAdOpened() {
                                                }

                                                @Override
                                                public void onAdClicked() {
                                                }
                                            });
                                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                                admobInterstitial.show();
                                                adCount = 0;
                                                adCountValues = new ContentValues();
                                                adCountValues.put("Tipe", "ADCOUNT");
                                                adCountValues.put("IDIkeh", adCount);
                                                database.insertInto("kriesuz", adCountValues, null);
                                            }else {
                                                callback.onProceed();
                                            }
                                        } else {
                                            MobileAds.initialize(context, admobAppId);
                                            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                                                @Override
                                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                                }
                                            });
                                            admobInterstitial = new InterstitialAd(context);
                                            admobInterstitial.setAdUnitId(interstitialId);
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            admobInterstitial.loadAd(adRequest);
                                            Log.w("act", "adsforload: req ulang interstitial admob");
                                            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    callback.onAdDismissed();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int error) {
                                                    Log.w("act", "onAdFailedToLoad: "+error);
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                }

                                                @Override
                                                public void onAdLeftApplication() {
                                                }

                                                @Override
                                                public void onAdOpened() {

                                                }

                                                @Override
                                                public void onAdClicked() {

                                                }
                                            });
                                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                                admobInterstitial.show();
                                                adCount = 0;
                                                adCountValues = new ContentValues();
                                                adCountValues.put("Tipe", "ADCOUNT");
                                                adCountValues.put("IDIkeh", adCount);
                                                database.insertInto("kriesuz", adCountValues, null);
                                            }else {
                                                Log.w("act", "adsforload: admob not show");
                                                callback.onProceed();
                                            }
                                        }
                                    }else {
                                        adCount = 0;
                                        callback.onProceed();
                                    }
                                }
                            }else {
                                // No ready Audience Network ad: a new one is requested and checked
                                // at once. If it reports a loaded ad, it is shown. Otherwise AdMob
                                // is tried if enabled, or the count is cleared in memory and the
                                // caller continues.
                                Log.w("act", "checkandload: req ulang fb");
                                AudienceNetworkAds.initialize(context);
                                fbInterstitial = new com.facebook.ads.InterstitialAd(context, interstitialFbId);
                                Log.w("act", "checkandload: showads fb now after req");
                                fbInterstitial.loadAd();
                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        callback.onAdDismissed();
                                    }
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                    }
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }
                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }
                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                    fbInterstitial.show();
                                    adCount = 0;
                                    adCountValues = new ContentValues();
                                    adCountValues.put("Tipe", "ADCOUNT");
                                    adCountValues.put("IDIkeh", adCount);
                                    database.insertInto("kriesuz", adCountValues, null);
                                }else {
                                    Log.w("act", "checkandload: check bawah");
                                    if (admobEnabled) {
                                        Log.w("act", "checkandload: admobads true");
                                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                            Log.w("act", "checkandload: showads admob now");
                                            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    callback.onAdDismissed();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int error) {

                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                }

                                                @Override
                                                public void onAdLeftApplication() {
                                                }

                                                @Override
                                                public void onAdOpened() {
                                                }

                                                @Override
                                                public void onAdClicked() {
                                                }
                                            });
                                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                                admobInterstitial.show();
                                                adCount = 0;
                                                adCountValues = new ContentValues();
                                                adCountValues.put("Tipe", "ADCOUNT");
                                                adCountValues.put("IDIkeh", adCount);
                                                database.insertInto("kriesuz", adCountValues, null);
                                            }else {
                                                adCount = 0;
                                                callback.onProceed();
                                            }
                                        }else {
                                            // AdMob holds no loaded ad either, so a new request is
                                            // made. Its state right after loadAd decides between
                                            // showing it and continuing without an ad.
                                            MobileAds.initialize(context, admobAppId);
                                            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                                                @Override
                                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                                }
                                            });
                                            admobInterstitial = new InterstitialAd(context);
                                            admobInterstitial.setAdUnitId(interstitialId);
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            admobInterstitial.loadAd(adRequest);
                                            Log.w("act", "adsforload: req ulang interstitial admob");
                                            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    callback.onAdDismissed();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int error) {

                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                }

                                                @Override
                                                public void onAdLeftApplication() {
                                                }

                                                @Override
                                                public void onAdOpened() {
                                                }

                                                @Override
                                                public void onAdClicked() {
                                                }
                                            });
                                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                                admobInterstitial.show();
                                                adCount = 0;
                                                adCountValues = new ContentValues();
                                                adCountValues.put("Tipe", "ADCOUNT");
                                                adCountValues.put("IDIkeh", adCount);
                                                database.insertInto("kriesuz", adCountValues, null);
                                            }else {
                                                adCount = 0;
                                                callback.onProceed();
                                            }
                                        }
                                    }else {
                                        adCount = 0;
                                        callback.onProceed();
                                    }
                                }
                            }
                        }else {
                            // Audience Network is disabled while chosen first: the count is
                            // cleared in memory only, without writing ADCOUNT, and the caller
                            // continues without an ad.
                            adCount = 0;
                            callback.onProceed();
                        }
                    } else {
                        // AdMob-first branch, used for any adStatus other than "0", null included.
                        if (admobEnabled) {
                            Log.w("act", "checkandload: admob ads true");
                            // A loaded AdMob ad is shown right after its listener is set, and
                            // closing it reports onAdDismissed.
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                Log.w("act", "checkandload: showads admob now");
                                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        callback.onAdDismissed();
                                    }
                                    @Override
                                    public void onAdFailedToLoad(int error) {
                                        // If AdMob reports a load failure, a ready Audience
                                        // Network ad is shown. Otherwise a new one is requested
                                        // and checked. Without any ad, the count is cleared in
                                        // memory and the caller continues.
                                        if (movudrop.fbEnabled) {
                                            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                Log.w("act", "checkandload: showads fb now");
                                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        Log.w("act", "onInterstitialDismissed: action");
                                                        callback.onAdDismissed();
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {

                                                    }
                                                });
                                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                    fbInterstitial.show();
                                                    adCount = 0;
                                                    adCountValues = new ContentValues();
                                                    adCountValues.put("Tipe", "ADCOUNT");
                                                    adCountValues.put("IDIkeh", adCount);
                                                    database.insertInto("kriesuz", adCountValues, null);
                                                }else {
                                                    adCount = 0;
                                                    callback.onProceed();
                                                }
                                            }else {
                                                Log.w("act", "checkandload: req ulang fb");
                                                AudienceNetworkAds.initialize(context);
                                                fbInterstitial = new com.facebook.ads.InterstitialAd(context, interstitialFbId);
                                                fbInterstitial.loadAd();
                                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        callback.onAdDismissed();
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {
                                                    }
                                                });
                                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                    fbInterstitial.show();
                                                    adCount = 0;
                                                    adCountValues = new ContentValues();
                                                    adCountValues.put("Tipe", "ADCOUNT");
                                                    adCountValues.put("IDIkeh", adCount);
                                                    database.insertInto("kriesuz", adCountValues, null);
                                                }else {
                                                    adCount = 0;
                                                    callback.onProceed();
                                                }
                                            }
                                        }else {
                                            adCount = 0;
                                            callback.onProceed();
                                        }
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                        admobInterstitial.show();
                                        adCount = 0;
                                        adCountValues = new ContentValues();
                                        adCountValues.put("Tipe", "ADCOUNT");
                                        adCountValues.put("IDIkeh", adCount);
                                        database.insertInto("kriesuz", adCountValues, null);
                                    }
                                    @Override
                                    public void onAdLeftApplication() {
                                    }
                                    @Override
                                    public void onAdOpened() {
                                    }
                                    @Override
                                    public void onAdClicked() {
                                    }
                                });
                                // The count is reset and stored as soon as show is called.
                                admobInterstitial.show();
                                adCount = 0;
                                adCountValues = new ContentValues();
                                adCountValues.put("Tipe", "ADCOUNT");
                                adCountValues.put("IDIkeh", adCount);
                                database.insertInto("kriesuz", adCountValues, null);
                            }else {
                                // No loaded AdMob ad: a new request is sent, and this call returns
                                // without showing anything or calling the callback. The listener
                                // finishes the work later. A load shows the ad and stores a zero
                                // count, closing the ad reports onAdDismissed, and a failure tries
                                // Audience Network.
                                MobileAds.initialize(context, admobAppId);
                                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                                    @Override
                                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                                    }
                                });
                                admobInterstitial = new InterstitialAd(context);
                                admobInterstitial.setAdUnitId(interstitialId);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobInterstitial.loadAd(adRequest);
                                Log.w("act", "adsforload: req ulang interstitial admob");
                                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        callback.onAdDismissed();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int error) {
                                        // Same Audience Network fallback as in the loaded-ad
                                        // branch above.
                                        if (movudrop.fbEnabled) {
                                            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                Log.w("act", "checkandload: showads fb now");
                                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        Log.w("act", "onInterstitialDismissed: action");
                                                        callback.onAdDismissed();
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {

                                                    }
                                                });
                                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                    fbInterstitial.show();
                                                    adCount = 0;
                                                    adCountValues = new ContentValues();
                                                    adCountValues.put("Tipe", "ADCOUNT");
                                                    adCountValues.put("IDIkeh", adCount);
                                                    database.insertInto("kriesuz", adCountValues, null);
                                                }else {
                                                    adCount = 0;
                                                    callback.onProceed();
                                                }
                                            }else {
                                                Log.w("act", "checkandload: req ulang fb");
                                                AudienceNetworkAds.initialize(context);
                                                fbInterstitial = new com.facebook.ads.InterstitialAd(context, interstitialFbId);
                                                fbInterstitial.loadAd();
                                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        callback.onAdDismissed();
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {
                                                    }
                                                });
                                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                                    fbInterstitial.show();
                                                    adCount = 0;
                                                    adCountValues = new ContentValues();
                                                    adCountValues.put("Tipe", "ADCOUNT");
                                                    adCountValues.put("IDIkeh", adCount);
                                                    database.insertInto("kriesuz", adCountValues, null);
                                                }else {
                                                    adCount = 0;
                                                    callback.onProceed();
                                                }
                                            }
                                        }else {
                                            adCount = 0;
                                            callback.onProceed();
                                        }
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                        // Runs when the new request succeeds, so the ad appears as
                                        // soon as it has loaded.
                                        admobInterstitial.show();
                                        adCount = 0;
                                        adCountValues = new ContentValues();
                                        adCountValues.put("Tipe", "ADCOUNT");
                                        adCountValues.put("IDIkeh", adCount);
                                        database.insertInto("kriesuz", adCountValues, null);
                                    }
                                    @Override
                                    public void onAdLeftApplication() {
                                    }
                                    @Override
                                    public void onAdOpened() {
                                    }
                                    @Override
                                    public void onAdClicked() {
                                    }

                                });

                            }
                        }else {
                            // AdMob is disabled while chosen first: the count is cleared in memory
                            // and the caller continues without an ad.
                            adCount = 0;
                            callback.onProceed();
                        }
                    }
                }else {
                    // Calls below the threshold, the preload call included, just continue without an ad.
                    callback.onProceed();
                }
            }
        }
    }

    /**
     * Handles the OK button of the alert dialog. "*" means there is no rate link, so the dialog is
     * just dismissed; any other value opens the rate link.
     */
    class RateClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (rateUrl != null && rateUrl.equals("*")) {
                dialogInterface.dismiss();
            }else {
                openRateLink();
            }
        }
    }
}
