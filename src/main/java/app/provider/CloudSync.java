package app.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.bbs.BbsItem;
import app.bbs.ResourceList;
import app.component.Component;
import app.tables36.ValueCallback2;
import app.text.StringTable;

/**
 * Client of the app's server for the shared band resources (mods, watchfaces) and the account
 * login. The server is the address set in StringTable (this machine unless set otherwise).
 */
public class CloudSync {

    /** Base address of the shared resources, without a trailing slash. */
    public static final Component<String> baseUrl = () -> {
        String server = StringTable.serverUrl();
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + "/bbs";
    };

    private static CloudSync instance;

    public static Component<String> getBaseUrl() {
        return baseUrl;
    }

    public static synchronized CloudSync getInstance() {
        return obtainInstance(true);
    }

    /** The shared client; with create unset, null until one was made. */
    public static synchronized CloudSync obtainInstance(boolean create) {
        if (instance == null && create) {
            instance = new CloudSync();
        }
        return instance;
    }

    /**
     * Downloads the resource index (a JSON array of items at baseUrl/index.json), loads each
     * item's details and hands the list to callback; an unreachable server gives an empty list.
     * Blocks: call it off the main thread.
     */
    public void fetchConfig(Context context, ValueCallback2<ResourceList> callback) {
        ResourceList list;
        try {
            String json = get(baseUrl.get() + "/index.json");
            list = new ResourceList(new Gson().fromJson(json, BbsItem[].class));
            list.loadItems(context);
        } catch (Exception e) {
            list = new ResourceList(null);
        }
        callback.accept(list);
    }

    /**
     * The account login. This build has no account service, and the result unlocks the licence
     * screens, so the account is never accepted.
     */
    public void validateAccount(Context context, ValueCallback2<Boolean> callback) {
        callback.accept(false);
    }

    /** Sends an accepted account's session to the server, in the background. */
    public void uploadData(final String session) {
        if (TextUtils.isEmpty(session)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(StringTable.serverUrl() + "account/session").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(session.getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static String get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
