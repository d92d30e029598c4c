/*
 * Shows a text page in a WebView styled with a dark inline stylesheet. The HTML comes from the
 * ConfigItem that movugreat stored in its static contentItems list. Only when that list is null or
 * empty and the device is online is the content downloaded by FetchContentTask, which shows a
 * spinner, takes mayaprive from the response and then calls showContent. When neither source is
 * available, the WebView is left empty. Links in the page can swap between the two stored texts or
 * open outside the app, and back returns to movudrop.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.model.ConfigItem;

import com.attribute.pelangris.DisplayUtils;
import com.attribute.pelangris.CipherUtil;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class movugrid extends AppCompatActivity {
    WebView webView;
    private SpinKitView loadingView;
    String privacyContent, termsContent;
    /**
     * Set only from movugreat.contentItems, and only when that list has at least one item, so a
     * non-null value means get(0) succeeds.
     */
    public ArrayList<ConfigItem> cachedItems;
    /**
     * Appended at the end of the request URL, in the slot where movugreat puts 2.
     */
    int contentType = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gopiakfor);
        getString(R.string.getPackageName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sibuabua));
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);

        }
        webView= findViewById(R.id.webView);


        loadingView = findViewById(R.id.spin_kit);
        if (movugreat.contentItems != null && !movugreat.contentItems.isEmpty()) {
            this.cachedItems = movugreat.contentItems;
        }

        if (this.cachedItems != null) {
            ConfigItem item = this.cachedItems.get(0);
            this.termsContent = item.getTermsText();
            this.privacyContent = item.getPolicyText();
            showContent();
        } else if (DisplayUtils.isOnline(this)) {
            // Built like movugreat's URL, except that the about resource takes the place of
            // loadawl in the second slot.
            String requestUrl = CipherUtil.decode(getString(R.string.surf), "cemehekhek31") +
                    CipherUtil.decode(getString(R.string.about), "cemehekhek31") + CipherUtil.decode(getString(R.string.javac), "cemehekhek31") +
                    ApiHostProvider.getHost() + CipherUtil.decode(getString(R.string.emu), "cemehekhek31") + ApiTokenProvider.getToken() +
                    CipherUtil.decode(getString(R.string.paknam), "cemehekhek31") + CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31") +
                    CipherUtil.decode(getString(R.string.cd), "cemehekhek31") + this.contentType;
            new FetchContentTask().execute(requestUrl);
        }
    }
    private void showContent() {
        // The same prefix and suffix wrap every text loaded here, so each page gets the font from
        // the app's assets, white justified text on a dark background and the same link style.
        String themePrefix = "<html><head>"
                + "<style type=\"text/css\">@font-face {"
                + "font-family: MyFont;"
                + "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")"
                + "}"
                + "body{font-family: MyFont;"
                + "color: #ffffff;"
                + "text-align:justify;"
                + "background: #181818} "
                + "a{color:#B1B44D; text-decoration:none; font-weight:bold;}"
                + "</style></head>"
                + "<body>";
        String themeSuffix = "</body></html>";
        // The policy text is shown first, and the terms text can be reached only through a link.
        String themeMid = this.privacyContent;

        // termsContent is filled only from the cached ConfigItem. After a download this check
        // fails, and the plain branch below runs without any link handling.
        if (termsContent != null && !termsContent.isEmpty()) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                @SuppressLint("NewApi")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Matching is by substring. Any URL containing /term.html swaps in the terms
                    // text, and any URL containing /index.html or youtube.com swaps in the policy
                    // text.
                    if (url.contains("/term.html")) {
                        view.loadDataWithBaseURL(null, themePrefix + termsContent + themeSuffix, null, null, null);
                    } else if (url.contains("/index.html")) {
                        view.loadDataWithBaseURL(null, themePrefix + privacyContent + themeSuffix, null, null, null);
                    } else if (url.contains("youtube.com")) {
                        view.loadDataWithBaseURL(null, themePrefix + privacyContent + themeSuffix, null, null, null);
                        return true;
                    } else {
                        // Any other link goes to the system as an ACTION_VIEW intent. If no app
                        // can handle it, the exception is only logged.
                        Context context = view.getContext();
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // The swapped-in text stays: the WebView must not load the link over it.
                    return true;
                }
            });

            this.webView.loadDataWithBaseURL(null, themePrefix + themeMid + themeSuffix, null, null, null);
        } else {
            this.webView.loadDataWithBaseURL(null, themePrefix + this.privacyContent + themeSuffix, "text/html;charset=UTF-8", "utf-8", null);
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, movudrop.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }
    @SuppressLint("StaticFieldLeak")
    private class FetchContentTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the WebView while the request is pending, and onPostExecute
            // reverses this whatever the result.
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An IOException becomes null, which onPostExecute reports with the same toast as
                // an empty response.
                return DisplayUtils.fetch(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (response != null && response.length() != 0) {
                try {
                    // Each element overwrites privacyContent, so the last one wins. Example:
                    // [{"mayaprive":"A"},{"mayaprive":"B"}] leaves privacyContent as B.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("kalbe");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        privacyContent = jsonObject.getString("mayaprive");
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key shows the toast and returns before
                    // showContent, so the WebView stays empty.
                    e.printStackTrace();
                    showToast(getString(R.string.kipehden));
                    return;
                }
                showContent();


            }else{
                showToast(getString(R.string.kipehden));
            }

        }
    }
}
