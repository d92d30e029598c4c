/*
 * A splash screen that builds a request URL from string resources, ApiHostProvider and
 * ApiTokenProvider, then downloads a JSON document on a background AsyncTask. fetchData reads the
 * body into responseJson and calls parseResponse on that same background thread. parseResponse
 * rewrites the settings rows and the tabs rows through TabDatabase and appends a ConfigItem to the
 * static contentItems list, which movugrid reads later. onPostExecute then opens movudrop when any
 * non-empty body was received, or otherwise shows an error dialog that closes the activity.
 * Parsing failures are only logged and do not stop the move to movudrop.
 */
package com.brasazo.hd.premium;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.core.model.CategoryItem;
import app.core.model.ConfigItem;
import app.storage.TabDatabase;

import com.attribute.pelangris.CipherUtil;
import com.attribute.pelangris.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class movugreat extends AppCompatActivity {
   /**
    * Static, so other activities can read these lists without a reference to this one. onCreate
    * replaces both with new empty lists each time the splash runs. themes is only reset here,
    * while contentItems is filled by parseResponse and read by movugrid.
    */
   public static  ArrayList<CategoryItem> themes;
    public static ArrayList<ConfigItem> contentItems;
    String requestUrl;
    /**
     * Read by movufavfav when it builds its adapter.
     */
    public static Boolean isReady;

    TabDatabase database;
    /**
     * Stays null unless fetchData receives HTTP 200, and onPostExecute treats a null or empty
     * value as failure.
     */
    String responseJson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hashes the package name with MD5 through HashUtil and calls finishAffinity when the
        // ninth character of the result is not '2'. requireNonNull turns a null hash into a
        // NullPointerException. finishAffinity does not end this method, so the rest of the setup
        // still runs.
        if (Objects.requireNonNull(HashUtil.computeHash(getApplicationContext().getPackageName(), "MD5")).charAt(8) != '2') {
            finishAffinity();
        }
        setContentView(R.layout.activity_splash_screen);
        database = new TabDatabase(getBaseContext());
        getString(R.string.getPackageName);
         themes = new ArrayList<>();
        contentItems = new ArrayList<>();
        // Every part except the host and the token is a string resource passed through
        // CipherUtil.decode with the same key. The final 2 is appended as text in the slot where
        // movugrid appends its contentType.
        requestUrl = CipherUtil.decode(getString(R.string.surf), "cemehekhek31")
                + CipherUtil.decode(getString(R.string.loadawl), "cemehekhek31") + CipherUtil.decode(getString(R.string.javac), "cemehekhek31") +
                ApiHostProvider.getHost()
                + CipherUtil.decode(getString(R.string.emu), "cemehekhek31") + ApiTokenProvider.getToken() +
                CipherUtil.decode(getString(R.string.paknam), "cemehekhek31") +
                CipherUtil.decode(getString(R.string.getPackageName), "cemehekhek31") +
                CipherUtil.decode(getString(R.string.cd), "cemehekhek31") + 2;

        // The download runs on AsyncTask's background thread, and navigation waits for
        // onPostExecute.
        new LoadConfigTask().execute(requestUrl);
    }

    /**
     * The dialog is not cancelable, so OK is the only way out. OK finishes the splash activity
     * without opening any other screen.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.prob);
        builder.setMessage(R.string.probdet);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.show();
    }

    /**
     * The task is an inner non-static class, so it keeps a reference to the activity until it
     * completes; the lint warning about this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadConfigTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL given to execute is used.
            return fetchData(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Success means any non-empty body. fetchData returns responseJson whether or not
            // parseResponse could read it, so a body that is not valid JSON still leads to the
            // main screen.
            if (response != null && response.length() != 0) {
                Log.w("load data", "onPostExecute sukses: " + response);
                openMainScreen();
            } else {
                showErrorDialog();
            }
        }


    }


    private void openMainScreen() {
        // finish removes the splash from the back stack, so pressing back in movudrop does not
        // return here.
        Intent mainIntent = new Intent(this, movudrop.class);
        startActivity(mainIntent);
        finish();

    }

    /**
     * Returns the raw body only for HTTP 200. For any other status, or for any exception, it
     * returns the current responseJson, which is null unless an earlier call set it. The
     * connection is disconnected in finally whenever it was opened.
     */
    private String fetchData(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL urlSource = new URL(url);
            urlConnection = (HttpURLConnection) urlSource.openConnection();
            // getResponseCode sends the request. Any other status skips both reading and parsing.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the stream one byte at a time until read returns -1 at the end of the
                // stream.
                int nextByte = in.read();
                while (nextByte != -1) {
                    out.write(nextByte);
                    nextByte = in.read();
                }
                byte[] response = out.toByteArray();
                // No charset is given, so the bytes are decoded with the platform default charset.
                responseJson = new String(response);
                // Parsing runs here on the background thread before onPostExecute, so the database
                // and contentItems are already filled when movudrop starts.
                parseResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return responseJson;
    }
    /**
     * Reads three arrays under the kalbe object, re-parsing responseJson for each: yhemi for
     * settings, beatpop for the ConfigItem and nmtithme for tabs. Each array has its own try
     * block, so a failure in one does not stop the others.
     */
    private void parseResponse() throws JSONException {
        ContentValues values;



        try {

            JSONArray settingsArray = new JSONObject(responseJson).getJSONObject("kalbe").getJSONArray("yhemi");
            // An empty array leaves the existing settings untouched. Otherwise the table is
            // cleared first and refilled from the first element only.
            if (settingsArray.length() != 0) {
                database.clearSettings();
                // Each block below stores one key of this element as a kriesuz row, with Tipe set
                // to the key name and IDIkeh set to its value. getString throws when a key is
                // missing, which skips every later key after clearSettings has already run. In
                // that case the table holds only the rows inserted before the missing key.
                JSONObject jsonObject = settingsArray.getJSONObject(0);

                values = new ContentValues();
                // Example: {"STATUSIKLAN":"1"} becomes the row Tipe=STATUSIKLAN, IDIkeh=1.
                String type = "STATUSIKLAN";
                String value = jsonObject.getString("STATUSIKLAN");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "HOME";
                value = jsonObject.getString("HOME");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "KONTENTHOME";
                value = jsonObject.getString("KONTENTHOME");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "STATUSBANNER";
                value = jsonObject.getString("STATUSBANNER");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "ADMOB";
                value = jsonObject.getString("ADMOB");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "FB";
                value = jsonObject.getString("FB");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "IDS";
                value = jsonObject.getString("IDS");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "STATUS";
                value = jsonObject.getString("STATUS");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "PLAYDOWNLOAD";
                value = jsonObject.getString("PLAYDOWNLOAD");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "INTERSTITIALFB";
                value = jsonObject.getString("INTERSTITIALFB");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "BANNERFB";
                value = jsonObject.getString("BANNERFB");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "NATIVEFB";
                value = jsonObject.getString("NATIVEFB");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "ID";
                value = jsonObject.getString("ID");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "BANNER";
                value = jsonObject.getString("BANNER");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "INTERSTITIAL";
                value = jsonObject.getString("INTERSTITIAL");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                ///
                values = new ContentValues();
                type = "REWARDADS";
                value = jsonObject.getString("REWARDADS");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);
                database.close();
                ///
                values = new ContentValues();
                type = "KONTENTRELATED";
                value = jsonObject.getString("KONTENTRELATED");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);

                database.close();
                ///
                values = new ContentValues();
                type = "KONTENTCAT";
                value = jsonObject.getString("KONTENTCAT");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);

                database.close();
                ///
                values = new ContentValues();
                type = "KONTENTCAST";
                value = jsonObject.getString("KONTENTCAST");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);

                database.close();
                ///
                values = new ContentValues();
                type = "PLAY";
                value = jsonObject.getString("PLAY");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);

                database.close();
                ///
                values = new ContentValues();
                type = "DOWNLOAD";
                value = jsonObject.getString("DOWNLOAD");
                values.put("Tipe", type);
                values.put("IDIkeh", value);
                database.insertInto("kriesuz", values, null);

                database.close();



            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // Only the first element of beatpop is used. An empty array makes getJSONObject(0)
            // throw, and then no ConfigItem is added.
            JSONArray configArray = new JSONObject(responseJson).getJSONObject("kalbe").getJSONArray("beatpop");
            JSONObject jsonObject = configArray.getJSONObject(0);
            ConfigItem item = new ConfigItem();

            // The JSON keys map onto differently named setters, for example drect to setRateUrl
            // and priv to setPolicyText. movugrid shows the termc and priv texts as its two pages.
            item.setAlertTitle(jsonObject.getString("titledrect"));
            item.setRateUrl(jsonObject.getString("drect"));
            item.setBeat(jsonObject.getString("beat"));
            item.setAlertMessage(jsonObject.getString("drects"));

            item.setTermsText(jsonObject.getString("termc"));
            item.setPolicyText(jsonObject.getString("priv"));
            item.setPrivacyPolicyText(jsonObject.getString("gdpr"));

            // The item is appended rather than replacing anything. Because onCreate reset the
            // list, one successful run leaves exactly one item in it.
            contentItems.add(item);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {

            JSONArray tabsArray = new JSONObject(responseJson).getJSONObject("kalbe").getJSONArray("nmtithme");
            // Same pattern as the settings: an empty array keeps the old tabs, and otherwise they
            // are cleared and each element is inserted.
            if (tabsArray.length() != 0) {
                database.clearTabs();

                for (int i = 0; i < tabsArray.length(); i++) {


                    JSONObject jsonObject = tabsArray.getJSONObject(i);


                    ContentValues tabValues;
                    tabValues = new ContentValues();

                    // Each element becomes one tabtabs row, with didi taken from idtext and txttab
                    // from nmes. A missing key ends the loop, which leaves only the tabs inserted
                    // before it.
                    String tabId = jsonObject.getString("idtext");
                    tabValues.put("didi", tabId);
                    String tabName = jsonObject.getString("nmes");
                    tabValues.put("txttab", tabName);

                    database.insertRow("tabtabs", tabValues, null);

                    database.close();
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

}
