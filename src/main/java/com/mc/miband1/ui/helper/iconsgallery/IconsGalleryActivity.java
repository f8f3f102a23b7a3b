/*
 * An icon picker screen sends the search text to a remote image search, shows each returned image
 * in a wrapping grid, and hands the chosen image back to the screen that opened it. onCreate wires
 * the keyboard search action and the search button to searchIcons, and also runs one search for
 * "icon" once the view is laid out. searchIcons makes an asynchronous GET request, parses the JSON
 * body with Gson and posts the grid rebuild to the main thread. Tapping an image sets the result
 * and closes the activity.
 */
package com.mc.miband1.ui.helper.iconsgallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.model4.ApiResponse;
import app.model4.MediaItem;
import app.text.StringTable;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

public class IconsGalleryActivity extends AppCompatActivity {

    /**
     * Holds the grid the results are drawn into. It is set in onCreate, so it is null until then,
     * and each search's results replace all of its children.
     */
    public FlexboxLayout resultsContainer;

    /**
     * Delegates to searchIcons. Both input paths in onCreate and the automatic first search go
     * through here.
     */
    public static void startSearch(IconsGalleryActivity activity, String query) {
        activity.searchIcons(query);
    }

    public static FlexboxLayout getResultsContainer(IconsGalleryActivity activity) {
        return activity.resultsContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icons_gallery);
        resultsContainer = findViewById(R.id.containerResults);

        // The field is prefilled with "icon" so the text the user sees matches the automatic first
        // search below.
        final EditText searchInput = findViewById(R.id.editTextSearch);
        searchInput.setText("icon");
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query and consumes the event. Other
                // actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(IconsGalleryActivity.this, searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.imageViewSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(IconsGalleryActivity.this, searchInput.getText().toString());
            }
        });
        // Start search automatically
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                startSearch(IconsGalleryActivity.this, "icon");
            }
        });
    }


    public final void searchIcons(String query) {
        // A new client is made for every search, so earlier requests are not cancelled. Each
        // response clears and refills the grid, so when searches overlap, the one that finishes
        // last decides what is shown.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(StringTable.buildSecondText());
        // The anonymous object's toString builds the base of the request address. Each of its 39
        // bytes is the low eight bits of a constant shifted right without sign, and the bytes are
        // turned into a String with the platform default charset. The query parameters are then
        // appended to that base.
        client.get(new Object() {
            public int state;

            @Override
            public String toString() {
                // The array length must equal the number of assignments below, since any slot left
                // unset stays zero and ends up in the address.
                byte[] bs = new byte[39];
                state = -1259095648;
                bs[0] = (byte) (-1259095648 >>> 2);
                state = 542435638;
                bs[1] = (byte) (542435638 >>> 9);
                state = -611260297;
                bs[2] = (byte) (-611260297 >>> 9);
                state = 1363992768;
                bs[3] = (byte) (1363992768 >>> 9);
                state = -268987491;
                bs[4] = (byte) (-268987491 >>> 3);
                state = 1406934392;
                bs[5] = (byte) (1406934392 >>> 7);
                state = 1542086450;
                bs[6] = (byte) (1542086450 >>> 9);
                state = 1350852606;
                bs[7] = (byte) (1350852606 >>> 9);
                state = 763627427;
                bs[8] = (byte) (763627427 >>> 18);
                state = -1794909758;
                bs[9] = (byte) (-1794909758 >>> 2);
                state = 220453214;
                bs[10] = (byte) (220453214 >>> 21);
                state = -1252631538;
                bs[11] = (byte) (-1252631538 >>> 9);
                state = 1691816961;
                bs[12] = (byte) (1691816961 >>> 12);
                state = 1223048126;
                bs[13] = (byte) (1223048126 >>> 3);
                state = -1850983439;
                bs[14] = (byte) (-1850983439 >>> 13);
                state = -1388912558;
                bs[15] = (byte) (-1388912558 >>> 12);
                state = -1810141539;
                bs[16] = (byte) (-1810141539 >>> 5);
                state = -976114523;
                bs[17] = (byte) (-976114523 >>> 21);
                state = 1757617218;
                bs[18] = (byte) (1757617218 >>> 11);
                state = 633095470;
                bs[19] = (byte) (633095470 >>> 18);
                state = -1226578992;
                bs[20] = (byte) (-1226578992 >>> 23);
                state = 1123455296;
                bs[21] = (byte) (1123455296 >>> 20);
                state = -731788243;
                bs[22] = (byte) (-731788243 >>> 5);
                state = -603208563;
                bs[23] = (byte) (-603208563 >>> 22);
                state = 1783889317;
                bs[24] = (byte) (1783889317 >>> 2);
                state = -316404757;
                bs[25] = (byte) (-316404757 >>> 6);
                state = -829372977;
                bs[26] = (byte) (-829372977 >>> 2);
                state = -1987472294;
                bs[27] = (byte) (-1987472294 >>> 10);
                state = 1383101194;
                bs[28] = (byte) (1383101194 >>> 3);
                state = -879384763;
                bs[29] = (byte) (-879384763 >>> 19);
                state = -615725193;
                bs[30] = (byte) (-615725193 >>> 9);
                state = -525646072;
                bs[31] = (byte) (-525646072 >>> 11);
                state = 1213011897;
                bs[32] = (byte) (1213011897 >>> 7);
                state = 881864882;
                bs[33] = (byte) (881864882 >>> 23);
                state = -932694399;
                bs[34] = (byte) (-932694399 >>> 7);
                state = -1195120629;
                bs[35] = (byte) (-1195120629 >>> 17);
                state = -329705023;
                bs[36] = (byte) (-329705023 >>> 6);
                state = -698976552;
                bs[37] = (byte) (-698976552 >>> 20);
                state = 993835487;
                bs[38] = (byte) (993835487 >>> 7);
                return new String(bs);
            }
        }.toString() + "?count=30&t=images&uiv=1&q=" + Uri.encode(query), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // A null body makes this line throw. That error, like a Gson parse failure,
                    // falls to the catch below and shows the toast, and the grid is left
                    // unchanged.
                    String body = new String(response);
                    final ApiResponse results = new Gson().fromJson(body, ApiResponse.class);
                    // The grid is rebuilt on the main looper so that view changes happen on the UI
                    // thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Old results are cleared first so that repeated searches do not pile
                            // up.
                            getResultsContainer(IconsGalleryActivity.this).removeAllViews();
                            try {
                                // A null data, result or item list throws here and is caught
                                // below. Any items already added before the failure stay in the
                                // grid.
                                for (MediaItem item : results.getData().getResult().getItems()) {
                                    // The item is inflated with no parent, so the layout
                                    // attributes on its root are not applied and the flexbox gives
                                    // it default layout params when it is added.
                                    View searchItem = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.icon_search_item, null);
                                    getResultsContainer(IconsGalleryActivity.this).addView(searchItem);

                                    ImageView itemImage = searchItem.findViewById(R.id.imageViewItem);
                                    // Glide loads the image asynchronously into the view, tied to
                                    // this activity's lifecycle.
                                    Glide.with(IconsGalleryActivity.this).load(item.getMediaUrl()).into(itemImage);
                                    itemImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The caller receives the picked image's media URL
                                            // under "image" and its thumb type under "imageType"
                                            // with RESULT_OK. finish then ends the picker, so only
                                            // one image can be chosen.
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra("image", item.getMediaUrl());
                                            returnIntent.putExtra("imageType", item.getThumbType());
                                            setResult(Activity.RESULT_OK, returnIntent);
                                            finish();
                                        }
                                    });
                                }
                            } catch (Throwable t) {
                                Toast.makeText(IconsGalleryActivity.this, "Failed to retrieve data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                } catch (Exception e) {
                    Toast.makeText(IconsGalleryActivity.this, "Failed to retrieve data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network errors and non-success status codes end here. The user sees the same
                // short message as for parse errors, and the current grid is kept.
                Toast.makeText(IconsGalleryActivity.this, "Failed to retrieve data", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
