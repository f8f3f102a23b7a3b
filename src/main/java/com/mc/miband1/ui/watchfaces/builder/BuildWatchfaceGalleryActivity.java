package com.mc.miband1.ui.watchfaces.builder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tables36.ValueCallback2;
import app.text.StringTable;
import locale.LocaleHelper;
import app.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import watchface.WatchfaceAdapter;
import watchface.WatchfaceFiles;

public class BuildWatchfaceGalleryActivity extends AppCompatActivity {

    public ArrayList<WatchfaceFiles> watchfaces;
    public WatchfaceAdapter adapter;

    public Uri picture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_build_watchface_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.choose));

        int colorPrimaryDark = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimaryDark);
        toolbar.setBackgroundColor(colorPrimaryDark);

        RecyclerView recyclerView = findViewById(R.id.recyclerMain);

        if(getIntent() == null) {
            finish();
            return;
        }

        picture = getIntent().getParcelableExtra("picture");

        //Watchfaces
        watchfaces = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new WatchfaceAdapter(this, picture, watchfaces, new ValueCallback2<WatchfaceFiles>() {
            @Override
            public void accept(WatchfaceFiles watchfaceFiles) {
                Intent data = new Intent();
                data.putExtra("watchface", watchfaceFiles);
                data.putExtra("picture", picture);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        String suffix;
        if (userPreferences.isKongmingFamilyBand()) {
            suffix = AppUtils.decodeString("");
        } else {
            suffix = AppUtils.decodeString("");
        }
        client.get(StringTable.buildAlphaSuffix() + suffix, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] response) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonArray jsonElement = jsonParser.parse(new String(response)).getAsJsonArray();

                    watchfaces.clear();

                    for(JsonElement entry : jsonElement) {
                        watchfaces.add(new WatchfaceFiles(BuildWatchfaceGalleryActivity.this, entry.getAsString()));
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.replaceItems(watchfaces);
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    Toast.makeText(BuildWatchfaceGalleryActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BuildWatchfaceGalleryActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
