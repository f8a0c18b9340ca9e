package com.jalvivio.client.android.app.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvivio.client.android.app.R;

/**
 * Debug-build server picker: lists R.array.server_url and saves the chosen one as the
 * "server_key" preference, which the screens read to pick the server and its card template.
 */
public class ServerSelectionActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] servers = getResources().getStringArray(R.array.server_url);
        // The list shows the URLs themselves, and the tapped one is saved exactly as shown.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, servers));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("server_key", (String) l.getItemAtPosition(position)).apply();
        finish();
    }
}
