/*
 * Shows a chat-style feed of news messages fetched from a server. onCreate builds a chatkit list
 * whose adapter draws picture and video messages with custom holders, which it picks through
 * hasContentFor. It then posts a signed request and adds the parsed messages on the main thread.
 * Tapping a message opens its video or picture full screen, a long press shares its text, and a
 * menu item opens a forum link. A button opens a Telegram channel and falls back to a notice
 * dialog when no app can handle the link.
 */
package com.mc.miband1.ui.help;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.text.StringTable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.whatsnew.IncomingPictureMessageViewHolder;
import com.mc.miband1.ui.help.whatsnew.IncomingVideoMessageViewHolder;
import com.mc.miband1.ui.help.whatsnew.OutcomingPictureMessageViewHolder;
import com.mc.miband1.ui.help.whatsnew.OutcomingVideoMessageViewHolder;
import com.mc.miband1.ui.helper.ImageFullScreenActivity;
import com.mc.miband1.ui.helper.VideoFullScreenActivity;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.mibandlite1.R;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import cz.msebera.android.httpclient.Header;

import app.text2.EncodedStrings;
import app.text2.StringConstants;

import app.util.AppUtils;

import v8.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WhatsNewActivity extends AppCompatActivity implements MessageHolders.ContentChecker<feed.ChatMessage> {

    /**
     * Created in onCreate and filled later from the network callback.
     */
    public MessagesListAdapter<IMessage> adapter;

    /**
     * Gson target for the server reply: "status" maps to statusCode, and "messages" becomes the
     * list that is shown.
     */
    public class WhatsNewResponse{
        @SerializedName("status")
        public int statusCode;
        @SerializedName("messages")
        public ArrayList<feed.ChatMessage> messages;
    }

    /**
     * Takes an Activity because it both starts an activity and shows a dialog on it.
     */
    public static void openTelegramChannel(Activity context) {
        // The channel domain is built at runtime from 13 bytes, each cut from a shifted int
        // constant. It is used both in the link and in the fallback notice.
        String telegramDomain = new Object() { public int value; @Override public String toString() { byte[] buf = new byte[13]; value = -2056345028; buf[0] = (byte) (value >>> 16); value = 1852815888; buf[1] = (byte) (value >>> 16); value = -2138618699; buf[2] = (byte) (value >>> 12); value = -782968233; buf[3] = (byte) (value >>> 6); value = 783653762; buf[4] = (byte) (value >>> 10); value = -1129839413; buf[5] = (byte) (value >>> 23); value = 1344694948; buf[6] = (byte) (value >>> 12); value = -1264583746; buf[7] = (byte) (value >>> 23); value = -2027275360; buf[8] = (byte) (value >>> 3); value = -1464377207; buf[9] = (byte) (value >>> 15); value = -1789327157; buf[10] = (byte) (value >>> 1); value = -831695889; buf[11] = (byte) (value >>> 21); value = -1442367072; buf[12] = (byte) (value >>> 12); return new String(buf);}}.toString();
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=" + telegramDomain)));
        } catch (Exception ex) {
            ex.printStackTrace();
            // The message text is built the same way from 60 bytes. The notice adds a space, "@"
            // and the domain after it.
            String text = new Object() { public int value; @Override public String toString() { byte[] buf = new byte[60]; value = 1881756617; buf[0] = (byte) (value >>> 6); value = -558046781; buf[1] = (byte) (value >>> 2); value = 1462661241; buf[2] = (byte) (value >>> 13); value = 1645319261; buf[3] = (byte) (value >>> 1); value = -1315273276; buf[4] = (byte) (value >>> 5); value = 751536701; buf[5] = (byte) (value >>> 14); value = -1640751018; buf[6] = (byte) (value >>> 8); value = -538862930; buf[7] = (byte) (value >>> 3); value = 460341738; buf[8] = (byte) (value >>> 19); value = 1750618932; buf[9] = (byte) (value >>> 14); value = 1932157447; buf[10] = (byte) (value >>> 8); value = -305296497; buf[11] = (byte) (value >>> 13); value = -1673130293; buf[12] = (byte) (value >>> 1); value = 1212418442; buf[13] = (byte) (value >>> 13); value = 1859353585; buf[14] = (byte) (value >>> 11); value = -1934066633; buf[15] = (byte) (value >>> 15); value = -34817915; buf[16] = (byte) (value >>> 13); value = -915504774; buf[17] = (byte) (value >>> 16); value = 822594044; buf[18] = (byte) (value >>> 19); value = -492333771; buf[19] = (byte) (value >>> 19); value = 1751328941; buf[20] = (byte) (value >>> 11); value = -634548571; buf[21] = (byte) (value >>> 13); value = -1785009361; buf[22] = (byte) (value >>> 3); value = 1450283019; buf[23] = (byte) (value >>> 20); value = 632434245; buf[24] = (byte) (value >>> 5); value = 139209870; buf[25] = (byte) (value >>> 13); value = 1054547890; buf[26] = (byte) (value >>> 17); value = -128169889; buf[27] = (byte) (value >>> 17); value = -737930930; buf[28] = (byte) (value >>> 13); value = 1323692678; buf[29] = (byte) (value >>> 3); value = 1584620866; buf[30] = (byte) (value >>> 11); value = 1709923452; buf[31] = (byte) (value >>> 24); value = 1513131985; buf[32] = (byte) (value >>> 15); value = 738760496; buf[33] = (byte) (value >>> 4); value = 2144405072; buf[34] = (byte) (value >>> 4); value = 910433742; buf[35] = (byte) (value >>> 13); value = -461178436; buf[36] = (byte) (value >>> 2); value = -1280582650; buf[37] = (byte) (value >>> 6); value = 537794922; buf[38] = (byte) (value >>> 6); value = -1500137110; buf[39] = (byte) (value >>> 10); value = 1142929108; buf[40] = (byte) (value >>> 21); value = 1765261986; buf[41] = (byte) (value >>> 3); value = 1626298689; buf[42] = (byte) (value >>> 6); value = 425394307; buf[43] = (byte) (value >>> 14); value = -1659804075; buf[44] = (byte) (value >>> 4); value = 1242762478; buf[45] = (byte) (value >>> 5); value = -1759310390; buf[46] = (byte) (value >>> 20); value = 2026051830; buf[47] = (byte) (value >>> 17); value = 1359442139; buf[48] = (byte) (value >>> 1); value = -1739037631; buf[49] = (byte) (value >>> 1); value = -1138227835; buf[50] = (byte) (value >>> 2); value = -1085573697; buf[51] = (byte) (value >>> 11); value = 1676445710; buf[52] = (byte) (value >>> 13); value = -1551988697; buf[53] = (byte) (value >>> 6); value = 1640834137; buf[54] = (byte) (value >>> 18); value = 695772566; buf[55] = (byte) (value >>> 2); value = 532099263; buf[56] = (byte) (value >>> 7); value = 240710777; buf[57] = (byte) (value >>> 21); value = 1275659038; buf[58] = (byte) (value >>> 3); value = 1340929443; buf[59] = (byte) (value >>> 2); return new String(buf);}}.toString();
            DialogHelper.getInstance().showNotice(context, text + " " + "@" + telegramDomain);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale it sets is already in place when the layout
        // and the title string are loaded.
        locale.LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_whats_new);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.whatsnew));

        // One color tints both the status bar and the toolbar.
        int primaryDarkColor = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), primaryDarkColor);
        toolbar.setBackgroundColor(primaryDarkColor);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        final MessagesList messagesList = findViewById(R.id.messagesList);
        // chatkit takes the first adapter argument as the sender id and draws messages whose user
        // id equals it as outgoing. For example, model id 5 and MAC AA:BB give "5_AA:BB".
        String imageLoader = userPreferences.getBandModelId() + "_" + userPreferences.getMiBandMACUpper();
        // Content types 2 and 3 must match the cases in hasContentFor, which is passed here as the
        // checker that picks a holder for each message.
        MessageHolders holders = new MessageHolders()
                .registerContentType((byte) 3, IncomingVideoMessageViewHolder.class, R.layout.item_custom_incoming_video_message,
                        OutcomingVideoMessageViewHolder.class, R.layout.item_custom_outcoming_video_message, this)
                .registerContentType((byte) 2, IncomingPictureMessageViewHolder.class, R.layout.item_custom_incoming_picture_message,
                        OutcomingPictureMessageViewHolder.class, R.layout.item_custom_outcoming_picture_message, this);
        // Glide loads each image URL asynchronously, tied to this activity's lifecycle.
        adapter = new MessagesListAdapter<>(imageLoader, holders, new com.stfalcon.chatkit.commons.ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url, Object payload) {
                com.bumptech.glide.Glide.with(WhatsNewActivity.this).load(url).into(imageView);
            }
        });
        messagesList.setAdapter(adapter);
        // Date headers show only the time for today's messages and day, month and year for any
        // other day.
        adapter.setDateHeadersFormatter(new com.stfalcon.chatkit.utils.DateFormatter.Formatter() {
            @Override
            public String format(Date date) {
                if (com.stfalcon.chatkit.utils.DateFormatter.isToday(date)) {
                    return com.stfalcon.chatkit.utils.DateFormatter.format(date, com.stfalcon.chatkit.utils.DateFormatter.Template.TIME);
                } else {
                    return com.stfalcon.chatkit.utils.DateFormatter.format(date, com.stfalcon.chatkit.utils.DateFormatter.Template.STRING_DAY_MONTH_YEAR);
                }
            }
        });
        adapter.setOnMessageLongClickListener(new MessagesListAdapter.OnMessageLongClickListener<IMessage>() {
            @Override
            public void onMessageLongClick(IMessage message) {
                // Only feed.ChatMessage items are handled. Their text is sent as plain text
                // through a share chooser.
                if (message instanceof feed.ChatMessage) {
                    feed.ChatMessage value = (feed.ChatMessage) message;
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, value.getText());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                }
            }
        });
        adapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<IMessage>() {
            @Override
            public void onMessageClick(IMessage message) {
                if (message instanceof feed.ChatMessage) {
                    feed.ChatMessage value = (feed.ChatMessage) message;
                    // Video is checked before picture, so a message with both opens the video. A
                    // URL containing ".mp4" plays in the in-app player, and any other video link
                    // goes to whichever app handles ACTION_VIEW for it.
                    if (value.hasVideo()) {
                        if (value.getVideo().contains(".mp4")) {
                            Intent intent = new Intent(WhatsNewActivity.this, VideoFullScreenActivity.class);
                            intent.putExtra("videoURL", value.getVideo());
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(value.getVideo()));
                            startActivity(i);
                        }
                    } else if (value.hasPicture()) {
                        Intent intent = new Intent(WhatsNewActivity.this, ImageFullScreenActivity.class);
                        intent.putExtra("imageURL", value.getPicture());
                        startActivity(intent);
                    }
                }
            }
        });

        // Signed parameters are added first, then the device language (for example "en") and the
        // fl value.
        final RequestParams requestParams = new RequestParams();
        AmazfitWatchfaceUploadActivity.addSignedParams(this, requestParams);
        requestParams.put("lang", Locale.getDefault().getLanguage());
        requestParams.put("fl", StringConstants.shortText());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The endpoint is two decoded segments joined with "/get".
        asyncHttpClient.post(StringTable.buildAlphaSuffix() + EncodedStrings.decodeSegment8()+"/get", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, final Throwable error) {
                // Posting to the main looper keeps the toast on the UI thread, whichever thread
                // delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WhatsNewActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] response) {
                // result stays null if the body is null or parsing throws. In that case, as with a
                // negative status, nothing is added and no failure toast is shown.
                WhatsNewResponse result = null;
                try {
                    result = new Gson().fromJson(new String(response), WhatsNewResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null "messages" array with a non-negative status leaves the list empty.
                if (result != null && result.statusCode >= 0 && result.messages != null) {
                    // The messages are copied into an IMessage list because the adapter is typed
                    // on IMessage, and an ArrayList of feed.ChatMessage cannot be assigned to that
                    // type.
                    final ArrayList<IMessage> arr = new ArrayList<IMessage>();
                    arr.addAll(result.messages);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // false keeps the server's order, and the following notify call
                            // redraws the list.
                            adapter.addToEnd(arr, false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Delegates to the static helper, with this activity as the host for the intent or the
        // dialog.
        findViewById(R.id.buttonTelegramChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsNewActivity.openTelegramChannel(WhatsNewActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_whatsnew, menu);

        return true;
    }

    /**
     * Both handled items finish the activity. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_open_forum:
                // The forum URL comes from a string lookup, and the screen closes after the
                // browser intent is sent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringTable.getLookupId())));
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * chatkit calls this for each message to check whether a registered custom type applies. Type
     * 2 needs a picture and type 3 a video, and any other type returns false, so the message falls
     * back to the default holders.
     */
    @Override
    public boolean hasContentFor(feed.ChatMessage message, byte type) {
        switch (type) {
            case 2:
                return message.hasPicture();
            case 3:
                return message.hasVideo();
            default:
                return false;
        }
    }
}
