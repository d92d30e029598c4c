package com.brasazo.hd.premium;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The search screen: movuarea's grid, paging, sort menu and error dialog for the query that the
 * search box sends under "ibalpunsamo". The query is its category (encoded, as it goes into the
 * request URL) and its title.
 */
public class movutra extends movuarea {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String query = intent.getStringExtra("ibalpunsamo");
        intent.putExtra("which", Uri.encode(query));
        intent.putExtra("title", query);
        super.onCreate(savedInstanceState);
    }
}
