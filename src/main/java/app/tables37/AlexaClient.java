/*
 * Keeps a session with the voice service over HTTP: a long-lived downchannel GET receives
 * directives pushed by the server, while events (speech recognition, settings, state sync,
 * inactivity and exception reports) are posted as multipart requests. Every network operation
 * first calls authorize, whose TokenListener stores the fetched token in accessToken and then
 * hands control to a task-specific APIListener that builds and sends the request. Replies are
 * split into JSON directives and binary audio parts keyed by content ID, joined up, and handed to
 * the DirectiveListener, mostly through runOnMain. A fair single-permit semaphore serializes the
 * downchannel connect with event and recognize sends, and the stopped, connecting and closed flags
 * decide whether a failure leads to a reconnect. Shared preferences hold the endpoint, interaction
 * and report timestamps, notification state and the version code of the last accepted capabilities
 * upload.
 */
package app.tables37;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringTable;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AlexaClient {

	/**
	 * Preference key names are kept Base64-encoded and decoded once when the class loads; the
	 * decoded text is the key actually stored in the preferences file, so changing an encoded
	 * literal leaves values saved under the old key unreachable.
	 */
	public static final String ENDPOINT_PREF_KEY = new String(Base64.decode("ZW5kcG9pbnQ=", 0));
	public static final String PARSE_FAILED_KEY = new String(Base64.decode("YWNjZXNzX3Rva2VuX2ZhaWxlZA==", 0));
	public static final String LAST_INTERACTION_KEY = new String(Base64.decode("bGFzdF9pbnRlcmFjdGlvbg==", 0));
	public static final String LAST_INACTIVITY_SENT_KEY = new String(Base64.decode("bGFzdF9pbmFjdGl2aXR5X3NlbnQ=", 0));
	public static final String PENDING_NOTIFICATIONS_KEY = new String(Base64.decode("cGVuZGluZ19ub3RpZmljYXRpb25z", 0));
	public static final String VISUAL_INDICATOR_KEY = new String(Base64.decode("aXNfdmlzdWFsX2luZGljYXRvcl9wZXJzaXN0ZWQ=", 0));
	public static final String CAPABILITIES_CODE_KEY = new String(Base64.decode("Y2FwYWJpbGl0aWVzX2NvZGU=", 0));

	public static AudioDirectiveItem firstAttachment;
	public static AudioDirectiveItem secondAttachment;
	/**
	 * Open response of the downchannel GET; its body is read part by part in DownchannelTask, and
	 * closing it from CloseDownchannelTask makes that blocked read fail, which ends the reading
	 * loop.
	 */
	private Response downchannelResponse;
	Context context;
	SharedPreferences prefs;
	private ThrottledHttpClient httpClient;
	/**
	 * Overwritten by every successful TokenListener callback; each request builder reads it when
	 * the request is built, so a request uses whichever token was fetched most recently, not
	 * necessarily the one fetched for it.
	 */
	private String accessToken;
	/**
	 * Paths such as "ping" and "v20160207/events" are appended with no separator, so a value
	 * stored under the endpoint key has to end with a slash to form valid URLs.
	 */
	private String baseUrl;
	private Timer inactivityTimer;
	private AsyncTask<Void, Void, Void> pingTask;
	/**
	 * Fair semaphore with one permit. DownchannelTask holds it only until the GET returns headers,
	 * while EventSender and both recognize listeners hold it across their whole send-and-retry
	 * loop, so at most one of these request sequences is in flight at a time and queued ones run
	 * in arrival order.
	 */
	private Semaphore connectionLock;
	private AmazonAuthorizationManager authManager;

	/**
	 * Message IDs for inactivity reports; only InactivityTask reads and increments it, starting
	 * from 200000.
	 */
	private int messageIdCounter = 200000;
	/**
	 * FIFO of indicator directives that carry an audio asset; playNextAudio takes them one at a
	 * time, and playingAudio is true while a player from this queue is running or being prepared.
	 */
	private LinkedList<Directive> pendingDirectives = new LinkedList<Directive>();
	/**
	 * Time and asset ID of the last indicator sound actually started; playNextAudio uses them to
	 * skip the same asset within 15 minutes.
	 */
	private long lastAssetTime = 0;
	private String lastAssetId = "";
	/**
	 * Time of the last caption broadcast. Each recognize call resets it to 0, so the first
	 * RequestProcessingCompleted part of a streamed reply always passes the 20-second check in
	 * parseMultipart.
	 */
	long lastCaptionMillis;
	/**
	 * Consecutive throttling exceptions seen by processResponse; below 10 the caller is told to
	 * resend, and any other directive resets it to 0.
	 */
	private int throttleCount;
	private DirectiveListener listener;
	/**
	 * Downchannel failures; the value 0 lets the first failure before any connection be reported
	 * once, and each loss of an established connection increments it.
	 */
	private int consecutiveErrors;
	/**
	 * Failed token fetches, shared by every TokenListener; five failures end a retry chain. A
	 * successful fetch does not reset it; only the downchannel failure and unauthorized paths set
	 * it back to 0.
	 */
	private int authRetryCount;
	/**
	 * Unauthorized replies on the downchannel in a row; the third one reports onAuthFailed, and
	 * receiving a multipart stream clears it.
	 */
	private int unauthorizedCount;
	/**
	 * Set by stopDownchannel and reset to suppress reconnects and event sends; DownchannelTask
	 * clears it when it starts, so a later startDownchannel resumes normally.
	 */
	private boolean stopped;
	/**
	 * Despite its name this is true once a downchannel GET has returned a 2xx status and false
	 * again after that connection fails; it decides whether onConnected and onDisconnected are
	 * sent.
	 */
	private boolean connecting;
	/**
	 * True for recognizeFromStream and false for recognizeFromFile; it switches caption handling
	 * in parseMultipart, processResponse and the downchannel reader.
	 */
	boolean streaming;
	/**
	 * Set by close and closeNow; nothing in this class sets it back to false, so after closing no
	 * new downchannel is started and no event is sent.
	 */
	private boolean closed;
	private boolean playingAudio = false;
	/**
	 * Delay in seconds before retrying a capabilities upload after HTTP 500; it doubles up to 256
	 * and is not reset by this class.
	 */
	private int retryBackoffSec = 1;

	/**
	 * Sets up state in order: fields, the preferences file, the endpoint, then four SQL statements
	 * on the app database, and finally a token request whose result goes to apiListener. Because
	 * execSQL throws on a failing statement, an SQL error aborts construction before authorize is
	 * called.
	 */
	public AlexaClient(Context context, ThrottledHttpClient httpClient, APIListener apiListener, DirectiveListener directiveListener) {
		this.context = context;
		this.httpClient = httpClient;
		this.authRetryCount = 0;
		this.authManager = new AmazonAuthorizationManager(context, Bundle.EMPTY);
		this.listener = directiveListener;
		this.stopped = false;
		this.connectionLock = new Semaphore(1, true);
		this.connecting = false;
		this.prefs = context.getSharedPreferences(StringTable.decodeBlock6(), Context.MODE_PRIVATE);
		this.consecutiveErrors = 0;
		// The endpoint is read once here; a value saved later under ENDPOINT_PREF_KEY takes effect
		// only for a new instance, otherwise the built-in encoded default is used.
		this.baseUrl = prefs.getString(ENDPOINT_PREF_KEY, new String(Base64.decode("aHR0cHM6Ly9hbGV4YS5ldS5nYXRld2F5LmRldmljZXMuYTJ6LmNvbS8=", 0)));
		this.throttleCount = 0;
		this.unauthorizedCount = 0;
		this.closed = false;

		// Each anonymous object's toString assembles the statement text byte by byte into a buffer
		// sized exactly to its number of writes, and new String(buf) decodes it with the platform
		// default charset; a size that did not match the writes would leave zero bytes or throw an
		// index error.
		DbUtils.getDatabase(context).execSQL(new Object() {
			public String toString() {
				byte buf[] = new byte[304];
				int i = 0;

				buf[i++] = (byte) (-1718796538 >>> 18);
				buf[i++] = (byte) (2138102950 >>> 6);
				buf[i++] = (byte) (1499879196 >>> 22);
				buf[i++] = (byte) (-1218607594 >>> 4);
				buf[i++] = (byte) (-583134430 >>> 22);
				buf[i++] = (byte) (-1295363207 >>> 23);
				buf[i++] = (byte) (-881487794 >>> 7);
				buf[i++] = (byte) (468641817 >>> 9);
				buf[i++] = (byte) (298850427 >>> 6);
				buf[i++] = (byte) (717617898 >>> 17);
				buf[i++] = (byte) (-1215864103 >>> 1);
				buf[i++] = (byte) (-2102217024 >>> 15);
				buf[i++] = (byte) (-927145468 >>> 4);
				buf[i++] = (byte) (827632037 >>> 2);
				buf[i++] = (byte) (1785102973 >>> 16);
				buf[i++] = (byte) (13764710 >>> 12);
				buf[i++] = (byte) (-367273079 >>> 6);
				buf[i++] = (byte) (934900877 >>> 23);
				buf[i++] = (byte) (-353866802 >>> 17);
				buf[i++] = (byte) (384770069 >>> 8);
				buf[i++] = (byte) (1695985158 >>> 24);
				buf[i++] = (byte) (647158242 >>> 2);
				buf[i++] = (byte) (1131221838 >>> 3);
				buf[i++] = (byte) (-1230709552 >>> 6);
				buf[i++] = (byte) (-1485738354 >>> 5);
				buf[i++] = (byte) (-1662134538 >>> 22);
				buf[i++] = (byte) (545136169 >>> 24);
				buf[i++] = (byte) (1187216651 >>> 17);
				buf[i++] = (byte) (1714861621 >>> 7);
				buf[i++] = (byte) (-370514657 >>> 8);
				buf[i++] = (byte) (-678676226 >>> 20);
				buf[i++] = (byte) (-1342984019 >>> 7);
				buf[i++] = (byte) (159193127 >>> 18);
				buf[i++] = (byte) (1637051721 >>> 24);
				buf[i++] = (byte) (-88688959 >>> 4);
				buf[i++] = (byte) (1027199691 >>> 1);
				buf[i++] = (byte) (-1490891489 >>> 20);
				buf[i++] = (byte) (781496953 >>> 21);
				buf[i++] = (byte) (-655904727 >>> 17);
				buf[i++] = (byte) (-736094574 >>> 16);
				buf[i++] = (byte) (801641584 >>> 7);
				buf[i++] = (byte) (1461818874 >>> 4);
				buf[i++] = (byte) (363198403 >>> 18);
				buf[i++] = (byte) (-87483670 >>> 17);
				buf[i++] = (byte) (881072384 >>> 13);
				buf[i++] = (byte) (-1710381684 >>> 10);
				buf[i++] = (byte) (-1444149523 >>> 4);
				buf[i++] = (byte) (835968340 >>> 18);
				buf[i++] = (byte) (-1112450264 >>> 3);
				buf[i++] = (byte) (694687344 >>> 4);
				buf[i++] = (byte) (-1758681316 >>> 13);
				buf[i++] = (byte) (1774939774 >>> 18);
				buf[i++] = (byte) (-2010921643 >>> 22);
				buf[i++] = (byte) (383531933 >>> 14);
				buf[i++] = (byte) (-685483882 >>> 20);
				buf[i++] = (byte) (-426619897 >>> 20);
				buf[i++] = (byte) (483749322 >>> 8);
				buf[i++] = (byte) (1630427119 >>> 24);
				buf[i++] = (byte) (-1550536455 >>> 19);
				buf[i++] = (byte) (932350726 >>> 20);
				buf[i++] = (byte) (1896015836 >>> 19);
				buf[i++] = (byte) (-1832225362 >>> 2);
				buf[i++] = (byte) (-1764733774 >>> 5);
				buf[i++] = (byte) (1922529665 >>> 8);
				buf[i++] = (byte) (1913056596 >>> 20);
				buf[i++] = (byte) (1925628507 >>> 9);
				buf[i++] = (byte) (-1159147897 >>> 23);
				buf[i++] = (byte) (40385143 >>> 7);
				buf[i++] = (byte) (-2125496609 >>> 1);
				buf[i++] = (byte) (775196176 >>> 15);
				buf[i++] = (byte) (-1111778290 >>> 18);
				buf[i++] = (byte) (164064375 >>> 5);
				buf[i++] = (byte) (462601475 >>> 19);
				buf[i++] = (byte) (-648646357 >>> 22);
				buf[i++] = (byte) (-1227858381 >>> 23);
				buf[i++] = (byte) (311213062 >>> 13);
				buf[i++] = (byte) (1791444705 >>> 4);
				buf[i++] = (byte) (-1997629126 >>> 13);
				buf[i++] = (byte) (-528598440 >>> 1);
				buf[i++] = (byte) (1142313566 >>> 21);
				buf[i++] = (byte) (1068355764 >>> 10);
				buf[i++] = (byte) (-158408958 >>> 9);
				buf[i++] = (byte) (-1697303637 >>> 22);
				buf[i++] = (byte) (212033833 >>> 21);
				buf[i++] = (byte) (1371175098 >>> 18);
				buf[i++] = (byte) (1644721400 >>> 20);
				buf[i++] = (byte) (-1660822024 >>> 22);
				buf[i++] = (byte) (854165418 >>> 23);
				buf[i++] = (byte) (1729038468 >>> 13);
				buf[i++] = (byte) (970025414 >>> 18);
				buf[i++] = (byte) (-259954726 >>> 18);
				buf[i++] = (byte) (1845694612 >>> 24);
				buf[i++] = (byte) (1234742760 >>> 5);
				buf[i++] = (byte) (840768204 >>> 14);
				buf[i++] = (byte) (-1132196000 >>> 13);
				buf[i++] = (byte) (-1167209327 >>> 13);
				buf[i++] = (byte) (1965141455 >>> 24);
				buf[i++] = (byte) (-518269223 >>> 1);
				buf[i++] = (byte) (-1692718866 >>> 22);
				buf[i++] = (byte) (735680060 >>> 7);
				buf[i++] = (byte) (33669560 >>> 20);
				buf[i++] = (byte) (-1077318746 >>> 3);
				buf[i++] = (byte) (396318140 >>> 20);
				buf[i++] = (byte) (704460839 >>> 7);
				buf[i++] = (byte) (-1731564748 >>> 17);
				buf[i++] = (byte) (160464362 >>> 15);
				buf[i++] = (byte) (1772390997 >>> 24);
				buf[i++] = (byte) (745332054 >>> 9);
				buf[i++] = (byte) (634542056 >>> 18);
				buf[i++] = (byte) (-1633998064 >>> 11);
				buf[i++] = (byte) (1575639513 >>> 6);
				buf[i++] = (byte) (-1291017022 >>> 13);
				buf[i++] = (byte) (2052821134 >>> 11);
				buf[i++] = (byte) (-2140543981 >>> 5);
				buf[i++] = (byte) (-405843085 >>> 3);
				buf[i++] = (byte) (1625180504 >>> 17);
				buf[i++] = (byte) (323440500 >>> 12);
				buf[i++] = (byte) (900663305 >>> 6);
				buf[i++] = (byte) (1859391171 >>> 24);
				buf[i++] = (byte) (1977953783 >>> 24);
				buf[i++] = (byte) (-1402548485 >>> 12);
				buf[i++] = (byte) (1075059557 >>> 3);
				buf[i++] = (byte) (-744700532 >>> 5);
				buf[i++] = (byte) (-1148972298 >>> 13);
				buf[i++] = (byte) (-1167663847 >>> 6);
				buf[i++] = (byte) (-807776466 >>> 14);
				buf[i++] = (byte) (-19173049 >>> 14);
				buf[i++] = (byte) (-61905509 >>> 8);
				buf[i++] = (byte) (967674072 >>> 23);
				buf[i++] = (byte) (239482601 >>> 1);
				buf[i++] = (byte) (-492719933 >>> 1);
				buf[i++] = (byte) (-1231549532 >>> 23);
				buf[i++] = (byte) (-838833452 >>> 21);
				buf[i++] = (byte) (-1487863805 >>> 11);
				buf[i++] = (byte) (-820352909 >>> 14);
				buf[i++] = (byte) (1539062722 >>> 22);
				buf[i++] = (byte) (-2069630743 >>> 1);
				buf[i++] = (byte) (-1117393559 >>> 16);
				buf[i++] = (byte) (-1270502168 >>> 5);
				buf[i++] = (byte) (848300570 >>> 23);
				buf[i++] = (byte) (1691512387 >>> 5);
				buf[i++] = (byte) (226623565 >>> 12);
				buf[i++] = (byte) (1802927444 >>> 19);
				buf[i++] = (byte) (-1753005633 >>> 2);
				buf[i++] = (byte) (-1690679659 >>> 15);
				buf[i++] = (byte) (-685766476 >>> 16);
				buf[i++] = (byte) (1121421036 >>> 4);
				buf[i++] = (byte) (491945034 >>> 22);
				buf[i++] = (byte) (2071384931 >>> 3);
				buf[i++] = (byte) (406243410 >>> 12);
				buf[i++] = (byte) (-358181709 >>> 2);
				buf[i++] = (byte) (1591665680 >>> 5);
				buf[i++] = (byte) (-1992530273 >>> 4);
				buf[i++] = (byte) (-1311849196 >>> 18);
				buf[i++] = (byte) (-2047553840 >>> 20);
				buf[i++] = (byte) (-554492054 >>> 11);
				buf[i++] = (byte) (-1036708001 >>> 4);
				buf[i++] = (byte) (1961134998 >>> 17);
				buf[i++] = (byte) (-1405532504 >>> 15);
				buf[i++] = (byte) (907719393 >>> 7);
				buf[i++] = (byte) (1543747373 >>> 7);
				buf[i++] = (byte) (1069162926 >>> 15);
				buf[i++] = (byte) (-200971167 >>> 8);
				buf[i++] = (byte) (-2131605520 >>> 17);
				buf[i++] = (byte) (1174114854 >>> 20);
				buf[i++] = (byte) (1232645183 >>> 5);
				buf[i++] = (byte) (1701027700 >>> 16);
				buf[i++] = (byte) (460720593 >>> 2);
				buf[i++] = (byte) (-598668468 >>> 3);
				buf[i++] = (byte) (96680806 >>> 7);
				buf[i++] = (byte) (-649314132 >>> 22);
				buf[i++] = (byte) (906494352 >>> 14);
				buf[i++] = (byte) (-1840499484 >>> 7);
				buf[i++] = (byte) (1188874802 >>> 17);
				buf[i++] = (byte) (1953922729 >>> 24);
				buf[i++] = (byte) (911791774 >>> 20);
				buf[i++] = (byte) (914251273 >>> 20);
				buf[i++] = (byte) (598840419 >>> 10);
				buf[i++] = (byte) (-1291214390 >>> 2);
				buf[i++] = (byte) (1107398463 >>> 20);
				buf[i++] = (byte) (-843537433 >>> 18);
				buf[i++] = (byte) (1449826034 >>> 4);
				buf[i++] = (byte) (-1445507180 >>> 12);
				buf[i++] = (byte) (276819860 >>> 23);
				buf[i++] = (byte) (1850907424 >>> 24);
				buf[i++] = (byte) (1324019977 >>> 17);
				buf[i++] = (byte) (750007909 >>> 7);
				buf[i++] = (byte) (2070061874 >>> 19);
				buf[i++] = (byte) (1219260505 >>> 1);
				buf[i++] = (byte) (2001834054 >>> 7);
				buf[i++] = (byte) (-548642367 >>> 8);
				buf[i++] = (byte) (-801687646 >>> 12);
				buf[i++] = (byte) (-1982887024 >>> 18);
				buf[i++] = (byte) (213579517 >>> 21);
				buf[i++] = (byte) (826611532 >>> 4);
				buf[i++] = (byte) (361430751 >>> 11);
				buf[i++] = (byte) (78417633 >>> 1);
				buf[i++] = (byte) (-841260205 >>> 11);
				buf[i++] = (byte) (1524467198 >>> 10);
				buf[i++] = (byte) (-1815399973 >>> 19);
				buf[i++] = (byte) (-451629068 >>> 7);
				buf[i++] = (byte) (-303564380 >>> 21);
				buf[i++] = (byte) (-804023966 >>> 11);
				buf[i++] = (byte) (1947798266 >>> 14);
				buf[i++] = (byte) (-648231125 >>> 22);
				buf[i++] = (byte) (-339315971 >>> 8);
				buf[i++] = (byte) (68887639 >>> 21);
				buf[i++] = (byte) (2000769956 >>> 3);
				buf[i++] = (byte) (-967410134 >>> 20);
				buf[i++] = (byte) (-71099486 >>> 19);
				buf[i++] = (byte) (1557373810 >>> 11);
				buf[i++] = (byte) (1278830456 >>> 11);
				buf[i++] = (byte) (-1316474848 >>> 14);
				buf[i++] = (byte) (-927903862 >>> 15);
				buf[i++] = (byte) (-1407691238 >>> 14);
				buf[i++] = (byte) (1632645604 >>> 7);
				buf[i++] = (byte) (2095939407 >>> 13);
				buf[i++] = (byte) (-265030946 >>> 15);
				buf[i++] = (byte) (1354329355 >>> 15);
				buf[i++] = (byte) (-612729970 >>> 19);
				buf[i++] = (byte) (464468108 >>> 19);
				buf[i++] = (byte) (156200574 >>> 8);
				buf[i++] = (byte) (-288876332 >>> 17);
				buf[i++] = (byte) (-1744875234 >>> 22);
				buf[i++] = (byte) (1637636160 >>> 6);
				buf[i++] = (byte) (2124241359 >>> 2);
				buf[i++] = (byte) (1305712729 >>> 11);
				buf[i++] = (byte) (-1338843727 >>> 15);
				buf[i++] = (byte) (-1815656343 >>> 12);
				buf[i++] = (byte) (2092042398 >>> 12);
				buf[i++] = (byte) (-81008831 >>> 4);
				buf[i++] = (byte) (-174404648 >>> 9);
				buf[i++] = (byte) (-1357557735 >>> 21);
				buf[i++] = (byte) (-1858887456 >>> 11);
				buf[i++] = (byte) (-813329208 >>> 13);
				buf[i++] = (byte) (-1012789225 >>> 7);
				buf[i++] = (byte) (-1496612618 >>> 20);
				buf[i++] = (byte) (-233604880 >>> 11);
				buf[i++] = (byte) (-1985888865 >>> 10);
				buf[i++] = (byte) (1895718118 >>> 24);
				buf[i++] = (byte) (-2138171399 >>> 6);
				buf[i++] = (byte) (-164535376 >>> 20);
				buf[i++] = (byte) (1485074183 >>> 8);
				buf[i++] = (byte) (570746707 >>> 4);
				buf[i++] = (byte) (678325423 >>> 16);
				buf[i++] = (byte) (-836947528 >>> 14);
				buf[i++] = (byte) (773891338 >>> 16);
				buf[i++] = (byte) (-426280225 >>> 20);
				buf[i++] = (byte) (-2031840965 >>> 20);
				buf[i++] = (byte) (21449682 >>> 12);
				buf[i++] = (byte) (670103958 >>> 2);
				buf[i++] = (byte) (1301859580 >>> 5);
				buf[i++] = (byte) (651748946 >>> 4);
				buf[i++] = (byte) (84823420 >>> 13);
				buf[i++] = (byte) (488556800 >>> 3);
				buf[i++] = (byte) (-491926635 >>> 13);
				buf[i++] = (byte) (769093117 >>> 5);
				buf[i++] = (byte) (-584767639 >>> 22);
				buf[i++] = (byte) (-996470682 >>> 7);
				buf[i++] = (byte) (115761575 >>> 20);
				buf[i++] = (byte) (1560522427 >>> 5);
				buf[i++] = (byte) (1545628672 >>> 8);
				buf[i++] = (byte) (1526812333 >>> 22);
				buf[i++] = (byte) (1529007136 >>> 12);
				buf[i++] = (byte) (-1972762596 >>> 6);
				buf[i++] = (byte) (-831774756 >>> 16);
				buf[i++] = (byte) (-356286944 >>> 11);
				buf[i++] = (byte) (1693114023 >>> 9);
				buf[i++] = (byte) (-747081593 >>> 8);
				buf[i++] = (byte) (439648446 >>> 1);
				buf[i++] = (byte) (-1615841217 >>> 7);
				buf[i++] = (byte) (-1352603257 >>> 2);
				buf[i++] = (byte) (890956661 >>> 9);
				buf[i++] = (byte) (1988543390 >>> 3);
				buf[i++] = (byte) (-1449697442 >>> 18);
				buf[i++] = (byte) (-468411214 >>> 21);
				buf[i++] = (byte) (-1335291693 >>> 16);
				buf[i++] = (byte) (-1959320418 >>> 15);
				buf[i++] = (byte) (792581027 >>> 10);
				buf[i++] = (byte) (-1126609596 >>> 14);
				buf[i++] = (byte) (2046777828 >>> 6);
				buf[i++] = (byte) (382401829 >>> 17);
				buf[i++] = (byte) (-1135753077 >>> 10);
				buf[i++] = (byte) (-654434050 >>> 8);
				buf[i++] = (byte) (-163875459 >>> 11);
				buf[i++] = (byte) (-87624062 >>> 12);
				buf[i++] = (byte) (-2052632603 >>> 12);
				buf[i++] = (byte) (-1423032248 >>> 9);
				buf[i++] = (byte) (1536119815 >>> 22);
				buf[i++] = (byte) (-749278458 >>> 9);
				buf[i++] = (byte) (1864049109 >>> 14);
				buf[i++] = (byte) (-825117697 >>> 10);
				buf[i++] = (byte) (1167765121 >>> 21);
				buf[i++] = (byte) (269465786 >>> 23);
				buf[i++] = (byte) (-1696757933 >>> 17);
				buf[i++] = (byte) (1701591028 >>> 13);
				buf[i++] = (byte) (1986864572 >>> 16);
				buf[i++] = (byte) (-597270570 >>> 12);
				buf[i++] = (byte) (-1740799478 >>> 4);
				buf[i++] = (byte) (1854211946 >>> 21);
				buf[i++] = (byte) (1400739613 >>> 10);
				buf[i++] = (byte) (-1744445109 >>> 10);
				buf[i++] = (byte) (38707193 >>> 13);
				buf[i++] = (byte) (1126769052 >>> 16);
				return new String(buf);
			}
		}.toString());

		// Second statement, built the same way; it runs only after the first one succeeded, since
		// any SQL error throws out of the constructor.
		DbUtils.getDatabase(context).execSQL(new Object() {
			public String toString() {
				byte buf[] = new byte[199];
				int i = 0;

				buf[i++] = (byte) (1802271891 >>> 13);
				buf[i++] = (byte) (-19455194 >>> 12);
				buf[i++] = (byte) (-1085236436 >>> 3);
				buf[i++] = (byte) (609032280 >>> 6);
				buf[i++] = (byte) (-272994982 >>> 15);
				buf[i++] = (byte) (46867771 >>> 17);
				buf[i++] = (byte) (-2013249934 >>> 22);
				buf[i++] = (byte) (1708348355 >>> 18);
				buf[i++] = (byte) (1713174194 >>> 20);
				buf[i++] = (byte) (-1783794138 >>> 4);
				buf[i++] = (byte) (-1795820111 >>> 2);
				buf[i++] = (byte) (580279522 >>> 12);
				buf[i++] = (byte) (-149927493 >>> 15);
				buf[i++] = (byte) (-1762081371 >>> 2);
				buf[i++] = (byte) (-1566544488 >>> 2);
				buf[i++] = (byte) (-2004410291 >>> 8);
				buf[i++] = (byte) (888462491 >>> 9);
				buf[i++] = (byte) (26066233 >>> 10);
				buf[i++] = (byte) (-653944366 >>> 2);
				buf[i++] = (byte) (1627690752 >>> 19);
				buf[i++] = (byte) (-1154670341 >>> 19);
				buf[i++] = (byte) (2027554105 >>> 24);
				buf[i++] = (byte) (1590047957 >>> 7);
				buf[i++] = (byte) (1342820187 >>> 10);
				buf[i++] = (byte) (1954970760 >>> 24);
				buf[i++] = (byte) (-158360353 >>> 6);
				buf[i++] = (byte) (1107429750 >>> 20);
				buf[i++] = (byte) (683811747 >>> 17);
				buf[i++] = (byte) (1484725043 >>> 6);
				buf[i++] = (byte) (1259968273 >>> 10);
				buf[i++] = (byte) (-2025000569 >>> 9);
				buf[i++] = (byte) (1628667776 >>> 24);
				buf[i++] = (byte) (855185650 >>> 19);
				buf[i++] = (byte) (-1944840679 >>> 4);
				buf[i++] = (byte) (-735574321 >>> 4);
				buf[i++] = (byte) (-1398755459 >>> 21);
				buf[i++] = (byte) (544925117 >>> 9);
				buf[i++] = (byte) (-1657220506 >>> 22);
				buf[i++] = (byte) (1664401242 >>> 9);
				buf[i++] = (byte) (-1562877556 >>> 14);
				buf[i++] = (byte) (-1758607567 >>> 4);
				buf[i++] = (byte) (2000010249 >>> 20);
				buf[i++] = (byte) (-349684297 >>> 19);
				buf[i++] = (byte) (1855374719 >>> 21);
				buf[i++] = (byte) (2022208432 >>> 8);
				buf[i++] = (byte) (-1551761351 >>> 12);
				buf[i++] = (byte) (-85888704 >>> 3);
				buf[i++] = (byte) (1266542064 >>> 4);
				buf[i++] = (byte) (846012511 >>> 13);
				buf[i++] = (byte) (1284169871 >>> 21);
				buf[i++] = (byte) (-777747435 >>> 5);
				buf[i++] = (byte) (1763151578 >>> 24);
				buf[i++] = (byte) (-1394053689 >>> 5);
				buf[i++] = (byte) (379906507 >>> 9);
				buf[i++] = (byte) (23424073 >>> 16);
				buf[i++] = (byte) (1231489501 >>> 16);
				buf[i++] = (byte) (831901078 >>> 18);
				buf[i++] = (byte) (-360239539 >>> 12);
				buf[i++] = (byte) (1481773572 >>> 4);
				buf[i++] = (byte) (1308680958 >>> 21);
				buf[i++] = (byte) (-717108421 >>> 10);
				buf[i++] = (byte) (-1394731364 >>> 4);
				buf[i++] = (byte) (-345264393 >>> 19);
				buf[i++] = (byte) (176997124 >>> 9);
				buf[i++] = (byte) (-297251412 >>> 21);
				buf[i++] = (byte) (1089724899 >>> 17);
				buf[i++] = (byte) (1838973947 >>> 10);
				buf[i++] = (byte) (1294554540 >>> 2);
				buf[i++] = (byte) (-149757141 >>> 3);
				buf[i++] = (byte) (-291007377 >>> 12);
				buf[i++] = (byte) (261115370 >>> 15);
				buf[i++] = (byte) (-1943073833 >>> 21);
				buf[i++] = (byte) (-1164678563 >>> 23);
				buf[i++] = (byte) (-1032568088 >>> 1);
				buf[i++] = (byte) (7978068 >>> 10);
				buf[i++] = (byte) (892095783 >>> 5);
				buf[i++] = (byte) (-529631014 >>> 16);
				buf[i++] = (byte) (416449347 >>> 22);
				buf[i++] = (byte) (-1907640948 >>> 21);
				buf[i++] = (byte) (-1541198491 >>> 11);
				buf[i++] = (byte) (-306492000 >>> 21);
				buf[i++] = (byte) (-1495904164 >>> 12);
				buf[i++] = (byte) (-1948545239 >>> 14);
				buf[i++] = (byte) (24776334 >>> 5);
				buf[i++] = (byte) (1997217944 >>> 14);
				buf[i++] = (byte) (-405765285 >>> 10);
				buf[i++] = (byte) (-175686011 >>> 18);
				buf[i++] = (byte) (-1193740543 >>> 17);
				buf[i++] = (byte) (1698468271 >>> 24);
				buf[i++] = (byte) (-1190295615 >>> 23);
				buf[i++] = (byte) (-1494654655 >>> 17);
				buf[i++] = (byte) (1583335171 >>> 16);
				buf[i++] = (byte) (1516053847 >>> 22);
				buf[i++] = (byte) (844532534 >>> 23);
				buf[i++] = (byte) (368543807 >>> 6);
				buf[i++] = (byte) (1295793723 >>> 21);
				buf[i++] = (byte) (-2006599421 >>> 10);
				buf[i++] = (byte) (-1801650733 >>> 2);
				buf[i++] = (byte) (1163483047 >>> 14);
				buf[i++] = (byte) (-307436682 >>> 13);
				buf[i++] = (byte) (-1690937426 >>> 12);
				buf[i++] = (byte) (-775302250 >>> 18);
				buf[i++] = (byte) (67834979 >>> 21);
				buf[i++] = (byte) (928612068 >>> 23);
				buf[i++] = (byte) (-1833420843 >>> 7);
				buf[i++] = (byte) (1739616722 >>> 2);
				buf[i++] = (byte) (-1913255902 >>> 6);
				buf[i++] = (byte) (838919025 >>> 3);
				buf[i++] = (byte) (-2123926152 >>> 8);
				buf[i++] = (byte) (2057045720 >>> 1);
				buf[i++] = (byte) (-904020559 >>> 2);
				buf[i++] = (byte) (1885520653 >>> 12);
				buf[i++] = (byte) (-456974179 >>> 8);
				buf[i++] = (byte) (1118888159 >>> 15);
				buf[i++] = (byte) (1984850621 >>> 13);
				buf[i++] = (byte) (141811612 >>> 16);
				buf[i++] = (byte) (-1962200371 >>> 7);
				buf[i++] = (byte) (-1773239255 >>> 13);
				buf[i++] = (byte) (53209546 >>> 13);
				buf[i++] = (byte) (7255703 >>> 4);
				buf[i++] = (byte) (549998358 >>> 17);
				buf[i++] = (byte) (-1323036548 >>> 7);
				buf[i++] = (byte) (-2024964417 >>> 20);
				buf[i++] = (byte) (-1218567786 >>> 2);
				buf[i++] = (byte) (819585543 >>> 10);
				buf[i++] = (byte) (-1043072738 >>> 18);
				buf[i++] = (byte) (2036168960 >>> 3);
				buf[i++] = (byte) (1360457060 >>> 12);
				buf[i++] = (byte) (-478529226 >>> 19);
				buf[i++] = (byte) (985273081 >>> 15);
				buf[i++] = (byte) (276620723 >>> 23);
				buf[i++] = (byte) (1854568265 >>> 24);
				buf[i++] = (byte) (476043102 >>> 4);
				buf[i++] = (byte) (928148507 >>> 8);
				buf[i++] = (byte) (-619930365 >>> 22);
				buf[i++] = (byte) (-1027528973 >>> 20);
				buf[i++] = (byte) (-901720391 >>> 17);
				buf[i++] = (byte) (1975254711 >>> 24);
				buf[i++] = (byte) (1919233504 >>> 24);
				buf[i++] = (byte) (11037845 >>> 8);
				buf[i++] = (byte) (-853531189 >>> 16);
				buf[i++] = (byte) (-786657661 >>> 5);
				buf[i++] = (byte) (336750045 >>> 8);
				buf[i++] = (byte) (-923710777 >>> 17);
				buf[i++] = (byte) (-292898281 >>> 7);
				buf[i++] = (byte) (68178520 >>> 15);
				buf[i++] = (byte) (1088219601 >>> 17);
				buf[i++] = (byte) (376626949 >>> 9);
				buf[i++] = (byte) (2025273927 >>> 7);
				buf[i++] = (byte) (1897940597 >>> 16);
				buf[i++] = (byte) (1802883159 >>> 19);
				buf[i++] = (byte) (1238737456 >>> 18);
				buf[i++] = (byte) (1746849160 >>> 5);
				buf[i++] = (byte) (2021352253 >>> 11);
				buf[i++] = (byte) (974153102 >>> 5);
				buf[i++] = (byte) (-803700213 >>> 10);
				buf[i++] = (byte) (446548875 >>> 14);
				buf[i++] = (byte) (-666176364 >>> 22);
				buf[i++] = (byte) (1909313625 >>> 18);
				buf[i++] = (byte) (115906559 >>> 6);
				buf[i++] = (byte) (857223686 >>> 7);
				buf[i++] = (byte) (-1044512507 >>> 18);
				buf[i++] = (byte) (878566495 >>> 14);
				buf[i++] = (byte) (1200027357 >>> 1);
				buf[i++] = (byte) (-204628431 >>> 13);
				buf[i++] = (byte) (1878833087 >>> 7);
				buf[i++] = (byte) (-602906356 >>> 8);
				buf[i++] = (byte) (321351749 >>> 19);
				buf[i++] = (byte) (1707487690 >>> 24);
				buf[i++] = (byte) (1194534291 >>> 11);
				buf[i++] = (byte) (941428815 >>> 7);
				buf[i++] = (byte) (145136603 >>> 12);
				buf[i++] = (byte) (-331925743 >>> 15);
				buf[i++] = (byte) (1449453688 >>> 9);
				buf[i++] = (byte) (-1951220518 >>> 15);
				buf[i++] = (byte) (-4994861 >>> 15);
				buf[i++] = (byte) (1053546700 >>> 17);
				buf[i++] = (byte) (1462740232 >>> 20);
				buf[i++] = (byte) (-654031195 >>> 19);
				buf[i++] = (byte) (620345544 >>> 10);
				buf[i++] = (byte) (-1824166076 >>> 8);
				buf[i++] = (byte) (441426848 >>> 3);
				buf[i++] = (byte) (-2082963348 >>> 10);
				buf[i++] = (byte) (299481275 >>> 10);
				buf[i++] = (byte) (1567493831 >>> 22);
				buf[i++] = (byte) (-1750678076 >>> 12);
				buf[i++] = (byte) (325070892 >>> 19);
				buf[i++] = (byte) (1731484046 >>> 9);
				buf[i++] = (byte) (-1239867356 >>> 8);
				buf[i++] = (byte) (-1258663136 >>> 3);
				buf[i++] = (byte) (-1021445754 >>> 2);
				buf[i++] = (byte) (1238538380 >>> 18);
				buf[i++] = (byte) (-839425742 >>> 8);
				buf[i++] = (byte) (-2143098816 >>> 1);
				buf[i++] = (byte) (939726316 >>> 11);
				buf[i++] = (byte) (-134189857 >>> 8);
				buf[i++] = (byte) (-955472135 >>> 4);
				buf[i++] = (byte) (827658817 >>> 23);
				buf[i++] = (byte) (-1693044067 >>> 4);
				return new String(buf);
			}
		}.toString());

		// Third statement, again built from a fixed-size byte buffer and executed on the same
		// database handle.
		DbUtils.getDatabase(context).execSQL(new Object() {
			public String toString() {
				byte buf[] = new byte[73];
				int i = 0;

				buf[i++] = (byte) (-972262555 >>> 13);
				buf[i++] = (byte) (-1701081054 >>> 11);
				buf[i++] = (byte) (717067506 >>> 10);
				buf[i++] = (byte) (-2139765221 >>> 4);
				buf[i++] = (byte) (-1659100019 >>> 22);
				buf[i++] = (byte) (-964663944 >>> 8);
				buf[i++] = (byte) (-1996102140 >>> 19);
				buf[i++] = (byte) (-1360310321 >>> 11);
				buf[i++] = (byte) (-1601473151 >>> 11);
				buf[i++] = (byte) (634171983 >>> 7);
				buf[i++] = (byte) (392542478 >>> 16);
				buf[i++] = (byte) (868639471 >>> 19);
				buf[i++] = (byte) (956505690 >>> 19);
				buf[i++] = (byte) (-1260084346 >>> 23);
				buf[i++] = (byte) (1611454653 >>> 13);
				buf[i++] = (byte) (961712237 >>> 7);
				buf[i++] = (byte) (1049374169 >>> 5);
				buf[i++] = (byte) (-1943740702 >>> 9);
				buf[i++] = (byte) (1563890754 >>> 22);
				buf[i++] = (byte) (68437679 >>> 21);
				buf[i++] = (byte) (992766463 >>> 19);
				buf[i++] = (byte) (911667338 >>> 9);
				buf[i++] = (byte) (-1008883758 >>> 10);
				buf[i++] = (byte) (-1797186305 >>> 6);
				buf[i++] = (byte) (-1415297963 >>> 19);
				buf[i++] = (byte) (-1086468596 >>> 10);
				buf[i++] = (byte) (-1670249177 >>> 12);
				buf[i++] = (byte) (-1224025333 >>> 3);
				buf[i++] = (byte) (-1479953754 >>> 10);
				buf[i++] = (byte) (-2074716586 >>> 12);
				buf[i++] = (byte) (-373416771 >>> 6);
				buf[i++] = (byte) (-1112557018 >>> 7);
				buf[i++] = (byte) (-1530932384 >>> 17);
				buf[i++] = (byte) (-1259403203 >>> 23);
				buf[i++] = (byte) (-1551070570 >>> 13);
				buf[i++] = (byte) (-390150586 >>> 17);
				buf[i++] = (byte) (1369829303 >>> 18);
				buf[i++] = (byte) (930294009 >>> 23);
				buf[i++] = (byte) (-1718775241 >>> 10);
				buf[i++] = (byte) (1881040196 >>> 8);
				buf[i++] = (byte) (2118770722 >>> 10);
				buf[i++] = (byte) (1971785767 >>> 7);
				buf[i++] = (byte) (-839922776 >>> 21);
				buf[i++] = (byte) (-1224546721 >>> 23);
				buf[i++] = (byte) (1210449116 >>> 22);
				buf[i++] = (byte) (-1168026938 >>> 16);
				buf[i++] = (byte) (162729912 >>> 18);
				buf[i++] = (byte) (1704786425 >>> 24);
				buf[i++] = (byte) (-1145303452 >>> 15);
				buf[i++] = (byte) (2041908931 >>> 1);
				buf[i++] = (byte) (-838080585 >>> 13);
				buf[i++] = (byte) (-1329237628 >>> 2);
				buf[i++] = (byte) (1826824701 >>> 24);
				buf[i++] = (byte) (1823191117 >>> 21);
				buf[i++] = (byte) (1014511995 >>> 7);
				buf[i++] = (byte) (-1903511450 >>> 21);
				buf[i++] = (byte) (514192943 >>> 12);
				buf[i++] = (byte) (495273001 >>> 18);
				buf[i++] = (byte) (1942070875 >>> 24);
				buf[i++] = (byte) (1939407538 >>> 19);
				buf[i++] = (byte) (-46295228 >>> 10);
				buf[i++] = (byte) (10302559 >>> 14);
				buf[i++] = (byte) (309548855 >>> 4);
				buf[i++] = (byte) (797414509 >>> 7);
				buf[i++] = (byte) (51274700 >>> 19);
				buf[i++] = (byte) (1370738915 >>> 18);
				buf[i++] = (byte) (-1228232850 >>> 17);
				buf[i++] = (byte) (1236638894 >>> 6);
				buf[i++] = (byte) (-915132134 >>> 16);
				buf[i++] = (byte) (64891071 >>> 1);
				buf[i++] = (byte) (-205451994 >>> 5);
				buf[i++] = (byte) (123835183 >>> 10);
				buf[i++] = (byte) (1145724868 >>> 14);
				return new String(buf);
			}
		}.toString());

		// Fourth and last statement; authorize below runs only after all four have executed
		// without an exception.
		DbUtils.getDatabase(context).execSQL(new Object() {
			public String toString() {
				byte buf[] = new byte[73];
				int i = 0;

				buf[i++] = (byte) (862159361 >>> 16);
				buf[i++] = (byte) (-1646147384 >>> 10);
				buf[i++] = (byte) (-1728302356 >>> 7);
				buf[i++] = (byte) (-587065977 >>> 2);
				buf[i++] = (byte) (-348631412 >>> 5);
				buf[i++] = (byte) (697599265 >>> 18);
				buf[i++] = (byte) (135927641 >>> 22);
				buf[i++] = (byte) (932116122 >>> 4);
				buf[i++] = (byte) (1927396012 >>> 10);
				buf[i++] = (byte) (15680293 >>> 3);
				buf[i++] = (byte) (1834471829 >>> 2);
				buf[i++] = (byte) (-1429452922 >>> 4);
				buf[i++] = (byte) (-2105409125 >>> 12);
				buf[i++] = (byte) (1424003492 >>> 2);
				buf[i++] = (byte) (97588632 >>> 2);
				buf[i++] = (byte) (-868161661 >>> 17);
				buf[i++] = (byte) (927889126 >>> 4);
				buf[i++] = (byte) (-1154024506 >>> 12);
				buf[i++] = (byte) (1562285156 >>> 22);
				buf[i++] = (byte) (-1293647305 >>> 10);
				buf[i++] = (byte) (1985481740 >>> 20);
				buf[i++] = (byte) (-97270733 >>> 11);
				buf[i++] = (byte) (852733728 >>> 17);
				buf[i++] = (byte) (665519334 >>> 1);
				buf[i++] = (byte) (-814499261 >>> 7);
				buf[i++] = (byte) (-1592130100 >>> 2);
				buf[i++] = (byte) (977393995 >>> 17);
				buf[i++] = (byte) (1109059779 >>> 1);
				buf[i++] = (byte) (1934518580 >>> 13);
				buf[i++] = (byte) (1590113664 >>> 12);
				buf[i++] = (byte) (-418598569 >>> 13);
				buf[i++] = (byte) (1584712190 >>> 16);
				buf[i++] = (byte) (1059423738 >>> 4);
				buf[i++] = (byte) (1778279049 >>> 24);
				buf[i++] = (byte) (-1129190262 >>> 5);
				buf[i++] = (byte) (-999937042 >>> 5);
				buf[i++] = (byte) (78967847 >>> 15);
				buf[i++] = (byte) (1575860067 >>> 7);
				buf[i++] = (byte) (420759008 >>> 22);
				buf[i++] = (byte) (-1181396902 >>> 18);
				buf[i++] = (byte) (-205280128 >>> 19);
				buf[i++] = (byte) (-1845444203 >>> 20);
				buf[i++] = (byte) (-1158696065 >>> 3);
				buf[i++] = (byte) (-977765698 >>> 18);
				buf[i++] = (byte) (1678346044 >>> 21);
				buf[i++] = (byte) (757696440 >>> 10);
				buf[i++] = (byte) (-937085247 >>> 4);
				buf[i++] = (byte) (1180116977 >>> 20);
				buf[i++] = (byte) (-1305876600 >>> 4);
				buf[i++] = (byte) (-1990467195 >>> 2);
				buf[i++] = (byte) (913422718 >>> 2);
				buf[i++] = (byte) (410115160 >>> 22);
				buf[i++] = (byte) (-1259653435 >>> 4);
				buf[i++] = (byte) (832018331 >>> 18);
				buf[i++] = (byte) (-546159681 >>> 16);
				buf[i++] = (byte) (463327664 >>> 10);
				buf[i++] = (byte) (918546185 >>> 17);
				buf[i++] = (byte) (-1552361357 >>> 6);
				buf[i++] = (byte) (392541084 >>> 3);
				buf[i++] = (byte) (-1013124728 >>> 19);
				buf[i++] = (byte) (1040082266 >>> 8);
				buf[i++] = (byte) (1748057554 >>> 2);
				buf[i++] = (byte) (-1570005985 >>> 11);
				buf[i++] = (byte) (679949252 >>> 24);
				buf[i++] = (byte) (-522927210 >>> 9);
				buf[i++] = (byte) (-896014529 >>> 4);
				buf[i++] = (byte) (-1181367489 >>> 23);
				buf[i++] = (byte) (-1213438692 >>> 8);
				buf[i++] = (byte) (624561486 >>> 15);
				buf[i++] = (byte) (804357058 >>> 23);
				buf[i++] = (byte) (-1956428138 >>> 4);
				buf[i++] = (byte) (1447698842 >>> 20);
				buf[i++] = (byte) (2074427271 >>> 13);
				return new String(buf);
			}
		}.toString());

		// Token fetch is started last so the caller's listener learns whether authorization worked
		// only after local setup is complete.
		authorize(apiListener);
	}

	/**
	 * Drops the context and marks the client stopped without closing the downchannel, ping task or
	 * timer; pending delayed reconnect callbacks check stopped and will not reopen the connection,
	 * and runOnMain falls back to the main-looper Handler because a null context is not an
	 * Activity.
	 */
	public void reset() {
		this.context = null;
		this.stopped = true;
		this.connecting = false;
	}

	/**
	 * Orderly shutdown: closed blocks new downchannels and events, the ping loop is interrupted,
	 * the downchannel body is closed on the executor, and the inactivity timer is cancelled; any
	 * exception is printed and not rethrown.
	 */
	public void close() {
		try {
			closed = true;
			stopPing();
			stopDownchannel();
			cancelInactivityTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as close but closes the downchannel body on the calling thread at once and without
	 * setting stopped; the downchannel reader's failure path still returns early because closed is
	 * set.
	 */
	public void closeNow() {
		try {
			closed = true;
			stopPing();
			(new CloseDownchannelTask()).run();
			cancelInactivityTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every network operation starts here, so each one fetches a token first; the listener passed
	 * in is wrapped in TokenListener, which stores the token and retries before passing the
	 * outcome on.
	 */
	public void authorize(APIListener listener) {
		authManager.getToken(new String[] { "alexa:all" }, new TokenListener(listener));
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Stores now as the last interaction and reschedules the inactivity report, so the next report
	 * is due one hour after this call.
	 */
	public void markActivity() {
		prefs.edit().putLong(LAST_INTERACTION_KEY, System.currentTimeMillis()).apply();
		scheduleInactivityTimer();
	}

	/**
	 * Uploads capabilities only when the app's effective version code differs from the one saved
	 * after the last upload accepted with 204. With nothing saved the default 0 is compared, so a
	 * code of 57 triggers an upload and, after a 204, 57 is stored and later calls return at once.
	 */
	public void syncCapabilitiesIfChanged() {
		int capabilitiesCode = app.util.AppUtils.getEffectiveVersionCode(context);
		if (capabilitiesCode == prefs.getInt(CAPABILITIES_CODE_KEY, 0)) {
			return;
		}

		authorize(new CapabilitiesListener());
	}

	/**
	 * Clears streaming and the caption clock before the token fetch; the actual upload happens in
	 * FileRecognizeListener.onSuccess, and an exception thrown while starting authorization is
	 * discarded.
	 */
	public void recognizeFromFile(JSONArray context, int messageId, int dialogRequestId, File file, boolean withInitiator, JSONObject initiator) {
		streaming = false;
		lastCaptionMillis = 0;
		try {
			authorize(new FileRecognizeListener(context, messageId, dialogRequestId, withInitiator, initiator, file));
		} catch (Exception e) {
		}
	}

	/**
	 * Connects a reading end to the caller's pipe; the caller keeps writing PCM into audioPipe and
	 * closing it ends the upload. If the pipe is already connected the constructor throws
	 * IOException and the method returns without starting recognition or telling the listener.
	 */
	public void recognizeFromStream(JSONArray context, int messageId, int dialogRequestId, PipedOutputStream audioPipe, boolean withInitiator, JSONObject initiator) {
		DataInputStream in;
		try {
			in = new DataInputStream(new PipedInputStream(audioPipe));
		} catch (IOException e) {
			return;
		}

		streaming = true;
		lastCaptionMillis = 0;
		try {
			authorize(new StreamingRecognizeListener(context, messageId, dialogRequestId, withInitiator, initiator, in));
		} catch (Exception e) {
		}
	}

	/**
	 * Runs DownchannelTask on DbUtils.dbExecutor unless the client is closed; all reconnect paths
	 * come back through this method, so the closed check here is what ends them for good.
	 */
	public void startDownchannel() {
		if (closed) {
			return;
		}

		DbUtils.dbExecutor.execute(new DownchannelTask());
	}

	/**
	 * stopped is set before the body is closed so that the read failure this causes is treated as
	 * a requested stop and does not start a reconnect; nothing is closed when no downchannel
	 * response exists yet.
	 */
	public void stopDownchannel() {
		stopped = true;

		if (downchannelResponse != null) {
			DbUtils.dbExecutor.execute(new CloseDownchannelTask());
		}
	}

	/**
	 * Cancels the indicator notification posted under the same id 10103 by showVisualIndicator,
	 * empties the sound queue, and clears lastAssetId so the next indicator plays even if it
	 * repeats the last asset.
	 */
	public void clearNotifications() {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(10103);
		}

		pendingDirectives.clear();
		playingAudio = false;
		lastAssetId = "";
		prefs.edit().putBoolean(PENDING_NOTIFICATIONS_KEY, false).apply();
	}

	/**
	 * For each entry of payload.notifications that has both "id" and "reminderLabel", renames the
	 * first alexa_alerts row whose token ends with that id. A payload without "notifications" does
	 * nothing, and a JSONException stops processing of the remaining entries.
	 */
	public void updateAlertNames(Directive directive) {
		try {
			JSONObject payload = directive.json.getJSONObject("payload");

			if (!payload.has("notifications")) {
				return;
			}

			JSONArray notifications = payload.getJSONArray("notifications");
			for (int i = 0; i < notifications.length(); i++) {
				JSONObject notification = notifications.getJSONObject(i);
				if (!notification.has("id") || !notification.has("reminderLabel")) {
					continue;
				}

				// The pattern "%"+id matches tokens ending in the id, e.g. id "abc" matches token
				// "x.y.abc"; an id containing % or _ acts as a LIKE wildcard as well.
				Cursor cursor = DbUtils.getDatabase(context).query("alexa_alerts", null, "token like ?", new String[] { "%" + notification.getString("id") }, null, null, null);
				if (cursor.moveToFirst()) {
					// With a null projection the columns come back in table order, so this relies
					// on the first column being the _id used in the update below.
					long rowId = cursor.getLong(0);
					ContentValues values = new ContentValues();
					values.put("name", notification.getString("reminderLabel"));
					DbUtils.getDatabase(context).update("alexa_alerts", values, "_id=" + rowId, null);
				}

				cursor.close();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Marks notifications as pending before parsing anything, so the flag is set even for a
	 * malformed payload. A persisted indicator posts a launcher notification and records that;
	 * otherwise the persisted flag is cleared. The audio indicator is queued separately below.
	 */
	public void showVisualIndicator(Directive directive) {
		prefs.edit().putBoolean(PENDING_NOTIFICATIONS_KEY, true).apply();

		try {
			JSONObject payload = directive.json.getJSONObject("payload");

			if (payload.has("persistVisualIndicator") && payload.getBoolean("persistVisualIndicator")) {
				Intent intent = app.util.AppUtils.buildIntentWithPackage(context, app.util.AppUtils.getLauncherActivityClass(context));
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Request code 26 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
				// and only updates its extras.
				PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 26, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null) {
					Notification notification = new androidx.core.app.NotificationCompat.Builder(context, "alexaEvents").setSmallIcon(2131231282).setContentIntent(launchPendingIntent).setContentTitle(context.getString(R.string.alexa_notification_title))
							.setContentText(context.getString(R.string.alexa_notification_text)).build();

					// Channels exist only from API 26; creating one whose id already exists does
					// not change its sound, light or vibration settings, so the silent settings
					// apply from the first creation onward.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						NotificationChannel channel = new NotificationChannel(notification.getChannelId(), "Notify Alexa", NotificationManager.IMPORTANCE_DEFAULT);
						channel.setSound(null, null);
						channel.enableLights(false);
						channel.enableVibration(false);
						channel.setShowBadge(false);
						manager.createNotificationChannel(channel);
					}

					manager.notify(10103, notification);
				}

				prefs.edit().putBoolean(VISUAL_INDICATOR_KEY, true).apply();
			} else {
				prefs.edit().putBoolean(VISUAL_INDICATOR_KEY, false).apply();
			}

			if (payload.has("playAudioIndicator")) {
				// Only directives that both request the audio indicator and carry an asset are
				// queued, since playNextAudio reads asset.assetId and asset.url; playback is
				// started only when no queued sound is already playing, otherwise the completion
				// listener picks it up.
				if (payload.has("asset") && payload.getBoolean("playAudioIndicator")) {
					pendingDirectives.add(directive);

					if (!playingAudio) {
						playNextAudio();
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds {context, event:{header:{namespace "System", name "SynchronizeState", messageId},
	 * payload:{}}} with the message ID as a decimal string and sends it through the
	 * token-then-send path; a JSON error drops the event silently.
	 */
	public void sendSynchronizeState(int messageId, JSONArray context) {
		try {
			JSONObject json = new JSONObject();
			json.put("context", context);
			json.put("event", new JSONObject());
			json.getJSONObject("event").put("header", new JSONObject());
			json.getJSONObject("event").getJSONObject("header").put("namespace", "System").put("name", "SynchronizeState").put("messageId", Integer.valueOf(messageId).toString());
			json.getJSONObject("event").put("payload", new JSONObject());

			sendEventObject(json, messageId);
		} catch (JSONException e) {
		}
	}

	/**
	 * SettingsUpdated event with a single setting {"key":"locale","value":locale}; unlike the
	 * other events it carries no context array.
	 */
	public void sendLocaleSettings(int messageId, String locale) {
		JSONObject json = new JSONObject();

		try {
			json.put("event", new JSONObject().put("header", new JSONObject().put("namespace", "Settings").put("name", "SettingsUpdated").put("messageId", Integer.valueOf(messageId).toString())).put(
					"payload", new JSONObject().put("settings", new JSONArray().put(new JSONObject().put("key", "locale").put("value", locale)))));
			sendEventObject(json, messageId);
		} catch (JSONException e) {
		}
	}

	/**
	 * Echoes the whole failing directive as a JSON string under unparsedDirective, together with
	 * the error type and message, inside a System.ExceptionEncountered event.
	 */
	public void sendExceptionReport(JSONArray context, Directive directive, int messageId, String type, String message) {
		try {
			JSONObject json = new JSONObject();
			json.put("context", context);
			json.put(
					"event",
					new JSONObject().put("header", new JSONObject().put("namespace", "System").put("name", "ExceptionEncountered").put("messageId", Integer.valueOf(messageId).toString())).put(
							"payload",
							new JSONObject().put("unparsedDirective", directive.json.toString())
									.put("error", new JSONObject().put("type", type).put("message", message))));

			sendEventObject(json, messageId);
		} catch (JSONException e) {
		}
	}

	/**
	 * A cancelled Timer discards its task and cannot be scheduled again, which is why
	 * scheduleInactivityTimer always creates a new Timer.
	 */
	public void cancelInactivityTimer() {
		if (inactivityTimer != null) {
			inactivityTimer.cancel();
		}
	}

	/**
	 * The next report is due one hour after whichever is later, the last interaction or the last
	 * report. Example: interaction at 10:00 and report at 09:30 gives 11:00; interaction at 10:00
	 * and report at 11:00 gives 12:00. A due time in the past fires immediately, and nothing is
	 * scheduled until some interaction has been recorded.
	 */
	public void scheduleInactivityTimer() {
		if (!prefs.contains(LAST_INTERACTION_KEY)) {
			return;
		}

		long lastInteractionMs = prefs.getLong(LAST_INTERACTION_KEY, System.currentTimeMillis());
		long lastSendMs = prefs.getLong(LAST_INACTIVITY_SENT_KEY, 0);
		long desiredMs = lastInteractionMs;
		if (lastSendMs > lastInteractionMs) {
			desiredMs = lastSendMs + 3600000;
		} else {
			desiredMs += 3600000;
		}

		if (inactivityTimer != null) {
			inactivityTimer.cancel();
		}

		inactivityTimer = new Timer();
		inactivityTimer.schedule(new InactivityTask(), new Date(desiredMs));
	}

	/**
	 * At most one ping loop runs; the AsyncTask loops until cancelled and so occupies one executor
	 * thread for its whole lifetime.
	 */
	public void startPing() {
		if (pingTask != null) {
			return;
		}

		pingTask = new PingTask().executeOnExecutor(DbUtils.dbExecutor);
	}

	/**
	 * cancel(true) interrupts the worker, and an interrupt during the five-minute sleep makes the
	 * loop return; the field is cleared so startPing can create a new task.
	 */
	public void stopPing() {
		if (pingTask != null) {
			pingTask.cancel(true);
		}

		pingTask = null;
	}

	/**
	 * True for any text Integer.parseInt accepts, e.g. "12" and "-5"; false for null, "12.5" or
	 * values beyond the int range.
	 */
	public static boolean isNumeric(String value) {
		if (value == null) {
			return false;
		}

		try {
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}

	/**
	 * Drops caption markup lines: empty lines, cue numbers, timing lines containing "-->", and
	 * turns each WEBVTT header into a newline. Example: "WEBVTT\n\n1\n00:00.000 -->
	 * 00:01.000\nHello" yields "\nHello". Remaining text lines are joined with no separator, so
	 * "Hi" and "there" become "Hithere".
	 */
	private String stripCaptionMarkup(String text) {
		StringBuilder cleaned = new StringBuilder();
		for (String part : text.split("\n")) {
			if (TextUtils.isEmpty(part)) {
				continue;
			}

			if (part.contains("WEBVTT")) {
				cleaned.append("\n");
				continue;
			}

			if (part.contains("-->")) {
				continue;
			}

			if (isNumeric(part)) {
				continue;
			}

			cleaned.append(part);
		}

		return cleaned.toString();
	}

	/**
	 * Fills jsonResponses with directive JSON and audioObjects with binary parts keyed by content
	 * ID. A 204 reply or a missing content type yields nothing; a non-multipart body is parsed as
	 * a single JSON object; a multipart body is walked part by part. A malformed JSON value or a
	 * part without a content type throws to the caller, abandoning the rest of the reply.
	 */
	private void parseMultipart(Response response, ArrayList<JSONObject> jsonResponses, HashMap<String, byte[]> audioObjects) throws JSONException, IOException {
		if (response.code() == 204) {
			response.body().close();
			return;
		} else {
			Headers headers = response.headers();
			for (String name : headers.names()) {
			}
		}

		String contentType = response.header("content-type");
		if (!DbUtils.isNotEmpty(contentType)) {
			response.body().close();
			return;
		}
		// Extracts the boundary token, e.g. "multipart/related; boundary=----abc; type=x" gives
		// "----abc"; without a boundary the body is handled as plain JSON.
		Matcher m = Pattern.compile("boundary=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
		if (!m.find()) {
			// The response is not multipart.
			//
			String body = response.body().string();
			//
			try {
				JSONObject responseJson = (JSONObject) (new JSONTokener(body)).nextValue();
				jsonResponses.add(responseJson);
			} catch (ClassCastException e) {
				// A body that is not a JSON object is remembered as a parse failure.
				//
				prefs.edit().putBoolean(PARSE_FAILED_KEY, true).apply();
			}
			//
			return;
		}

		String boundary = m.group(1);
		// A multipart reply clears a parse failure recorded earlier by a non-object body.
		if (prefs.getBoolean(PARSE_FAILED_KEY, false)) {
			prefs.edit().putBoolean(PARSE_FAILED_KEY, false).apply();
		}

		// skipPreamble returns whether a first part exists and readBoundary whether another one
		// follows, so the loop ends after the closing boundary.
		org.apache.commons.fileupload.MultipartStream reader = new org.apache.commons.fileupload.MultipartStream(response.body().byteStream(), boundary.getBytes("UTF-8"));
		boolean hasNext = reader.skipPreamble();
		while (hasNext) {
			String contentHeader = reader.readHeaders();

			// Get part type.
			//
			String partType;
			// Greedy \S+ backtracks to the last word boundary, so "Content-Type: application/json;
			// charset=UTF-8" gives "application/json"; the type is lower-cased before comparison.
			m = Pattern.compile("content-type: (\\S+)\\b", Pattern.CASE_INSENSITIVE).matcher(contentHeader);
			if (m.find()) {
				partType = m.group(1).toLowerCase();
			} else {
				throw new IOException("No content-type header in Alexa command response part.");
			}

			// Get content ID.
			//
			String contentId = "";
			// "Content-ID: <audio-1>" yields "audio-1", the same form that a "cid:" URL has once
			// its prefix is removed.
			m = Pattern.compile("content-id: <(\\S+)>", Pattern.CASE_INSENSITIVE).matcher(contentHeader);
			if (m.find()) {
				contentId = m.group(1);
			}

			// Read part contents.
			//
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			reader.readBodyData(content);

			// Process payload contents.
			//
			if (partType.equals("application/octet-stream")) {
				// A binary part is useful only if a directive can refer to it, so one without an
				// ID fails the whole reply.
				if (!DbUtils.isNotEmpty(contentId)) {
					throw new IOException("Content ID missing in binary attachment.");
				}
				audioObjects.put(contentId, content.toByteArray());
			} else {
				String contentString = new String(content.toByteArray(), "UTF-8");
				if (streaming) {
					// Cheap substring tests pick out likely caption-bearing Speak parts before
					// paying for a JSON parse.
					if (contentString.contains("SpeechSynthesizer") && contentString.contains("Speak") && contentString.contains("caption") && contentString.contains("content")) {
						JSONObject responseJson = (JSONObject) (new JSONTokener(contentString)).nextValue();
						// Any missing level of directive.payload.caption.content throws
						// JSONException out of parseMultipart, which ends processing of the whole
						// reply.
						String caption = responseJson.getJSONObject("directive").getJSONObject("payload").getJSONObject("caption").getString("content");
						if (!TextUtils.isEmpty(caption)) {
							String cleaned = stripCaptionMarkup(caption);
							if (streaming) {
								// The cleaned caption is broadcast inside the app with the same
								// action and extra key used by the downchannel path, and the
								// broadcast time is recorded for the 20-second check below.
								Intent intent = app.util.AppUtils.buildActionIntent("5ae2492a-3fc1-41aa-bc78-afaed68e155c");
								intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", cleaned);
								app.util.AppUtils.sendAppBroadcast(context, intent);
								lastCaptionMillis = System.currentTimeMillis();
							} else {
								AlexaManager.getInstance().sendNotificationToAlexa(context, cleaned);
							}
						}
					} else if (contentString.contains("RequestProcessingCompleted") && System.currentTimeMillis() - lastCaptionMillis > 20000) {
						app.util.AppUtils.sendAction(this.context, "5ae2492a-3fc1-41aa-bc78-afaed68e155c");
						lastCaptionMillis = System.currentTimeMillis();
					}
				}

				// JSON parts are collected even when their caption was already broadcast;
				// processResponse skips those Speak directives later when streaming.
				if (partType.equals("application/json")) {
					JSONObject responseJson = (JSONObject) (new JSONTokener(contentString)).nextValue();
					jsonResponses.add(responseJson);
				}
			}

			hasNext = reader.readBoundary();
		}

		response.body().close();
	}

	/**
	 * Posts the event JSON as the single "metadata" form part to the events path with the bearer
	 * token and returns the raw response; the caller has to close its body, which happens through
	 * parseMultipart.
	 */
	private Response buildEventRequest(JSONObject json) throws Exception {
		MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("metadata", null, RequestBody.create(MediaType.parse("application/json"), json.toString())).build();

		Request request = new Request.Builder().url(baseUrl + "v20160207/events").header("Authorization", "Bearer " + accessToken).post(requestBody).build();

		return httpClient.execute(request).execute();
	}

	/**
	 * Callbacks reach the listener on the main thread: runOnUiThread runs at once when already on
	 * the UI thread, otherwise the runnable is posted to the main looper.
	 */
	private void runOnMain(Runnable runnable) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(runnable);
		} else {
			(new Handler(Looper.getMainLooper())).post(runnable);
		}
	}

	/**
	 * Returns true only when the reply is a throttling exception seen fewer than 10 times in a
	 * row, telling the caller to wait and resend; every other outcome returns false. Directive
	 * namespace and name are compared with lower-case literals, and each dispatched directive goes
	 * to the listener with the caller's messageId.
	 */
	private boolean processResponse(Response response, int messageId, boolean reportEmpty) {
		try {
			ArrayList<JSONObject> responses = new ArrayList<JSONObject>();
			HashMap<String, byte[]> attachments = new HashMap<String, byte[]>();
			parseMultipart(response, responses, attachments);

			// Nothing parsed (204, no content type, a non-object body) is reported as a finished
			// recognition when the caller asked for empty replies to be reported.
			if (responses.size() == 0) {
				if (reportEmpty) {
					runOnMain(new EmptyResponseCallback(messageId));
				}

				return false;
			}

			boolean handled = false;

			for (JSONObject responseJson : responses) {
				Directive directive = new Directive(responseJson);
				if (directive.namespace.equals("speechsynthesizer") && directive.name.equals("speak")) {
					handled = true;
					// In streaming mode the caption of this Speak was already broadcast during
					// parsing, so the directive is not dispatched a second time.
					if (streaming && directive.json.getJSONObject("payload").optJSONObject("caption") != null) {
						continue;
					}

					String url = directive.json.getJSONObject("payload").getString("url");
					// "cid:" URLs point into this reply's binary parts; a reference whose part did
					// not arrive drops the directive without dispatching it, while an http URL is
					// left for the player to fetch.
					if (url.toLowerCase().startsWith("cid:")) {
						String contentId = url.replaceAll("(?i)^cid:", "");

						if (!attachments.containsKey(contentId)) {
							continue;
						}

						directive.audioItem = new AudioDirectiveItem(directive.json, attachments.get(contentId), null);
					} else if (url.toLowerCase().startsWith("http")) {
						directive.audioItem = new AudioDirectiveItem(directive.json, null, url);
					}
				} else if (directive.namespace.equals("audioplayer") && directive.name.equals("play")) {
					handled = true;
					// AudioPlayer.Play keeps its URL at payload.audioItem.stream.url; a missing
					// level throws JSONException and ends processing of the reply.
					String url = directive.json.getJSONObject("payload").getJSONObject("audioItem").getJSONObject("stream").getString("url");
					if (url.toLowerCase().startsWith("cid:")) {
						String contentId = url.replaceAll("(?i)^cid:", "");

						if (!attachments.containsKey(contentId)) {
							continue;
						}

						directive.audioItem = new AudioDirectiveItem(directive.json, attachments.get(contentId), null);
					} else if (url.toLowerCase().startsWith("http")) {
						directive.audioItem = new AudioDirectiveItem(directive.json, null, url);
					}
				} else if (directive.namespace.equals("system") && directive.name.equals("exception") && directive.json.getJSONObject("payload").getString("code").equals("THROTTLING_EXCEPTION")) {
					throttleCount++;

					if (throttleCount < 10) {
						return true;
					}
				} else if (directive.namespace.equals("system") && directive.name.equals("exception") && directive.json.getJSONObject("payload").getString("code").equals("INTERNAL_SERVICE_EXCEPTION")
						&& directive.json.getJSONObject("payload").has("description") && directive.json.getJSONObject("payload").getString("description").equals("Request Throttled")) {
					throttleCount++;

					if (throttleCount < 10) {
						return true;
					}
				}

				// Reaching this point means the directive is not a throttle retry, so the run of
				// throttle replies is over.
				throttleCount = 0;
				runOnMain(new DirectiveCallback(directive, messageId));
			}

			// A recognize reply that contained neither Speak nor Play is reported as ended without
			// a response.
			if (reportEmpty && !handled) {
				runOnMain(new NoSpeechCallback(messageId));
			}
		} catch (IOException e) {
			response.body().close();
			runOnMain(new IoErrorCallback(e));
		} catch (JSONException e) {
			response.body().close();
			//
		}

		return false;
	}

	/**
	 * The send time is stored first, so the next scheduling waits an hour from now even if the
	 * report is not sent. The inactive time is in whole seconds, e.g. 90 minutes after the last
	 * interaction gives 5400.
	 */
	private void sendInactivityReport(int messageId) {
		prefs.edit().putLong(LAST_INACTIVITY_SENT_KEY, System.currentTimeMillis()).apply();

		if (!prefs.contains(LAST_INTERACTION_KEY)) {
			return;
		}

		long lastInteraction = prefs.getLong(LAST_INTERACTION_KEY, 0);
		long inactiveTime = (System.currentTimeMillis() - lastInteraction) / 1000;

		try {
			JSONObject json = new JSONObject();
			json.put(
					"event",
					new JSONObject().put("header", new JSONObject().put("namespace", "System").put("name", "UserInactivityReport").put("messageId", Integer.valueOf(messageId).toString())).put(
							"payload", new JSONObject().put("inactiveTimeInSeconds", inactiveTime)));

			sendEventObject(json, messageId);
		} catch (JSONException e) {
		}
	}

	/**
	 * Fetches a token and then lets EventSender post the event on the thread that delivers the
	 * token callback.
	 */
	private void sendEventObject(JSONObject json, int messageId) {
		authorize(new EventSender(messageId, json));
	}

	/**
	 * Takes the head of the queue; an empty queue throws NoSuchElementException, which is what
	 * ends playback and clears playingAudio. A failed asset or bad JSON moves straight on to the
	 * next entry, and a started player continues the queue from its completion listener.
	 */
	private void playNextAudio() {
		try {
			final Directive directive = pendingDirectives.remove();
			playingAudio = true;

			try {
				String assetId = directive.json.getJSONObject("payload").getJSONObject("asset").getString("assetId");
				long currentTime = System.currentTimeMillis();
				// Example: asset "a" started at minute 0 and queued again at minute 10 is skipped;
				// queued at minute 16 it plays, since 900000 ms is 15 minutes.
				if (assetId.equals(lastAssetId) && currentTime - lastAssetTime < 900000) {
					playNextAudio();
					return;
				}

				lastAssetId = assetId;
				lastAssetTime = System.currentTimeMillis();

				MediaPlayer player = new MediaPlayer();
				// Indicator sounds use the notification stream, so they follow the notification
				// volume; prepare() is synchronous and blocks this thread while the URL is loaded.
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				String url = directive.json.getJSONObject("payload").getJSONObject("asset").getString("url");
				try {
					player.setDataSource(context, Uri.parse(url));
					player.prepare();
				} catch (IOException e) {
					player.release();
					throw e;
				}
				player.setOnCompletionListener(new AudioCompletionListener(assetId));
				player.start();
			} catch (IOException e) {
				playNextAudio();
			} catch (JSONException e) {
				playNextAudio();
			}
		} catch (NoSuchElementException e) {
			playingAudio = false;
		}
	}

	/**
	 * Every five minutes sends a GET to "ping" with the current token. A success body is read and
	 * discarded; a failure body containing UNAUTHORIZED_REQUEST_EXCEPTION triggers a new token
	 * fetch for later pings. Other exceptions are reported and the loop continues, and only an
	 * interrupt ends it.
	 */
	private class PingTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			while (true) {
				try {
					Thread.sleep(5 * 60000);

					Request request = new Request.Builder().url(baseUrl + "ping").header("Authorization", "Bearer " + accessToken).build();

					Response response = httpClient.execute(request).execute();
					if (response.isSuccessful()) {
						// Reading the body with string() consumes and closes it, which releases
						// the connection.
						response.body().string();
						response.code();
					} else {
						final String reason = response.body().string();
						if (reason.contains("UNAUTHORIZED_REQUEST_EXCEPTION")) {
							authorize(new PingAuthListener());
						}
					}
				} catch (InterruptedException e) {
					// Let the task die.
					return null;
				} catch (final Exception e) {
					runOnMain(new PingErrorCallback(e));
				}
			}
		}

		/**
		 * Does nothing by itself; the useful effect is TokenListener storing a fresh accessToken
		 * that the next ping reads.
		 */
		private class PingAuthListener implements APIListener {
			@Override
			public void onSuccess(Bundle result) {
			}

			@Override
			public void onError(AuthError ae) {
			}
		}

		private class PingErrorCallback implements Runnable {
			private final Exception exception;

			public PingErrorCallback(Exception exception) {
				this.exception = exception;
			}

			public void run() {
				listener.onError(exception);
			}
		}
	}

	/**
	 * Closing the body makes the blocked multipart read in DownchannelTask throw, so that task
	 * ends through its failure path.
	 */
	private class CloseDownchannelTask implements Runnable {
		public void run() {
			downchannelResponse.body().close();
		}
	}

	/**
	 * Opens the downchannel and reads it until it ends or fails. The lock is held only while the
	 * GET is connecting, a first 2xx status reports onConnected, and multipart parts are turned
	 * into directives as they arrive. An error reply is inspected for auth or service codes; any
	 * exception closes the body, reports the disconnect as needed, and reconnects through a new
	 * token fetch unless the client was stopped or closed.
	 */
	private class DownchannelTask implements Runnable {
		public void run() {
			// Clearing stopped here lets a reconnect proceed after an earlier stopDownchannel;
			// only closed prevents new connections.
			stopped = false;

			Request request;
			try {
				request = new Request.Builder().url(baseUrl + "v20160207/directives").header("Authorization", "Bearer " + accessToken).build();

				// An exception while building the request, such as an invalid baseUrl, returns
				// before the permit is taken, so nothing needs releasing.
				connectionLock.acquireUninterruptibly();
			} catch (Exception e) {
				return;
			}

			boolean lockReleased = false;
			try {
				// The call returns once headers arrive; the body then stays open as a stream that
				// may last for hours.
				downchannelResponse = httpClient.copyWithoutTimeout().execute(request).execute();
				// The permit is released as soon as the connection exists so that events and
				// recognize requests can be sent while the downchannel stays open.
				connectionLock.release();
				lockReleased = true;

				// close ran while the GET was connecting, so the freshly opened stream is shut
				// instead of being read.
				if (closed) {
					// Closed while connecting, so close the new downchannel.
					stopDownchannel();
					return;
				}

				// connecting false means this is the first successful GET since the last reported
				// disconnect, so onConnected is sent once.
				if (!connecting) {
					// Initial connection attempt.
					//
					if (downchannelResponse.code() >= 200 && downchannelResponse.code() < 300) {
						// Connection succeeded.
						//
						connecting = true;
						runOnMain(new ConnectedCallback());
					}
				}

				Headers headers = downchannelResponse.headers();

				if (consecutiveErrors < 30) {
					for (String name : headers.names()) {
					}
				}

				String contentType = downchannelResponse.header("content-type");
				DbUtils.isNotEmpty(contentType);
				Matcher m = null;

				if (DbUtils.isNotEmpty(contentType)) {
					m = Pattern.compile("boundary=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
				}

				if (m != null && m.find()) {
					// The response is multipart.
					String boundary = m.group(1);
					// Receiving a multipart stream proves the token works, so the unauthorized run
					// is reset.
					unauthorizedCount = 0;

					// Maps a content ID to the Speak or Play directive waiting for its audio part;
					// it lives only as long as this one stream.
					HashMap<String, Directive> pendingAttachments = new HashMap<String, Directive>();
					org.apache.commons.fileupload.MultipartStream reader = new org.apache.commons.fileupload.MultipartStream(downchannelResponse.body().byteStream(), boundary.getBytes("UTF-8"));
					for (boolean hasNext = reader.skipPreamble(); hasNext; hasNext = reader.readBoundary()) {
						String contentHeader = reader.readHeaders();

						// Get part type.
						//
						String partType;
						m = Pattern.compile("content-type: (\\S+)\\b", Pattern.CASE_INSENSITIVE).matcher(contentHeader);
						if (m.find()) {
							partType = m.group(1).toLowerCase();
						} else {
							throw new IOException("No content-type header downchannel part.");
						}

						// Get content ID.
						//
						String contentId = "";
						m = Pattern.compile("content-id: <(\\S+)>", Pattern.CASE_INSENSITIVE).matcher(contentHeader);
						if (m.find()) {
							contentId = m.group(1);
						}

						// Read part contents.
						//
						ByteArrayOutputStream content = new ByteArrayOutputStream();
						reader.readBodyData(content);

						// Process payload contents.
						//
						if (partType.equals("application/octet-stream")) {
							// A binary part completes the directive that named it and dispatches
							// it; parts with an unknown ID, or arriving before their directive,
							// are dropped.
							if (DbUtils.isNotEmpty(contentId) && pendingAttachments.containsKey(contentId)) {
								Directive directive = pendingAttachments.get(contentId);
								if (directive != null) {
									directive.audioItem = new AudioDirectiveItem(directive.json, content.toByteArray(), null);
									pendingAttachments.remove(contentId);
									runOnMain(new SpeakCallback(directive));
								}
							}
						} else {
							String responseStr = new String(content.toByteArray(), "UTF-8");
							if (partType.equals("application/json")) {
								JSONObject json = (JSONObject) new JSONTokener(responseStr).nextValue();
								Directive directive = new Directive(json);
								if (directive.namespace.equals("speechsynthesizer") && directive.name.equals("speak")) {
									// A speak directive with a caption is forwarded as text
									// instead of being played, and reading continues with the
									// next part.
									String caption = directive.json.getJSONObject("payload").optString("caption");
									if (!TextUtils.isEmpty(caption)) {
										caption = stripCaptionMarkup(caption);
										if (streaming) {
											Intent intent = app.util.AppUtils.buildActionIntent("5ae2492a-3fc1-41aa-bc78-afaed68e155c");
											intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", caption);
											app.util.AppUtils.sendAppBroadcast(context, intent);
											lastCaptionMillis = System.currentTimeMillis();
										} else {
											AlexaManager.getInstance().sendNotificationToAlexa(context, caption);
										}
										continue;
									}

									// A "cid:" URL waits for its binary part; an http URL is
									// dispatched at once for the player to fetch, and any other
									// scheme is ignored.
									String url = directive.json.getJSONObject("payload").getString("url");
									if (url.toLowerCase().startsWith("cid:")) {
										pendingAttachments.put(url.replaceAll("(?i)^cid:", ""), directive);
										continue;
									}

									if (url.toLowerCase().startsWith("http")) {
										directive.audioItem = new AudioDirectiveItem(directive.json, null, url);
										runOnMain(new PlayAudioCallback(directive));
									}
								} else if (directive.namespace.equals("speechrecognizer") && directive.name.equals("stopcapture")) {
									// A StopCapture directive is passed to
									// AlexaManager.closeStream with this client's context.
									AlexaManager.getInstance().closeStream(context);
								} else if (directive.namespace.equals("audioplayer") && directive.name.equals("play")) {
									String url = directive.json.getJSONObject("payload").getJSONObject("audioItem").getJSONObject("stream").getString("url");
									if (url.toLowerCase().startsWith("cid:")) {
										pendingAttachments.put(url.replaceAll("(?i)^cid:", ""), directive);
										continue;
									}

									if (url.toLowerCase().startsWith("http")) {
										directive.audioItem = new AudioDirectiveItem(directive.json, null, url);
										runOnMain(new AudioDispatchCallback(directive));
									}
								} else {
									// Every other directive is dispatched unchanged; downchannel
									// directives use messageId 0 because they do not answer any
									// particular event.
									runOnMain(new DirectiveDispatchCallback(directive));
								}

								continue;
							}
						}
					}
					// A normal end of the stream is thrown as an error so that the catch block
					// performs the reconnect.
					throw new IOException("Downchannel stream ended.");
				} else {
					// A non-multipart downchannel reply is an error document; a body that is not a
					// JSON object throws and goes through the reconnect path.
					String responseStr = downchannelResponse.body().string();
					JSONObject json = (JSONObject) new JSONTokener(responseStr).nextValue();

					// Example with unauthorized replies: the first two fetch a new token and
					// reopen through AuthRetryListener, the third calls onAuthFailed on this
					// executor thread and resets the count without reconnecting.
					// INTERNAL_SERVICE_EXCEPTION or THROTTLING_EXCEPTION reconnects after 500 ms,
					// while any other code ends the task without a reconnect.
					if (json.has("payload") && json.getJSONObject("payload").has("code") && json.getJSONObject("payload").getString("code").equals("UNAUTHORIZED_REQUEST_EXCEPTION")) {
						// Authentication failure.
						//
						authRetryCount = 0;
						unauthorizedCount++;
						if (unauthorizedCount >= 3) {
							listener.onAuthFailed();
							unauthorizedCount = 0;
						} else {
							// Authorize again, then reconnect.
							//
							authorize(new AuthRetryListener());
						}
					} else if (json.has("payload") && json.getJSONObject("payload").has("code")
							&& (json.getJSONObject("payload").getString("code").equals("INTERNAL_SERVICE_EXCEPTION") || json.getJSONObject("payload").getString("code").equals("THROTTLING_EXCEPTION"))) {
						(new Handler(Looper.getMainLooper())).postDelayed(new ReconnectCallback(), 500);
					}
				}
			} catch (Exception e) {
				//
				if (downchannelResponse != null) {
					// Cleanup comes first, before any decision to reconnect, so a half-read body
					// and a still-held permit are both given back.
					downchannelResponse.body().close();
				}

				// The failure happened while the GET was still connecting, so the permit is still
				// held by this task.
				if (!lockReleased) {
					connectionLock.release();
				}

				// A failure caused by stopDownchannel or close is expected, so no reconnect
				// follows.
				if (stopped || closed) {
					return;
				}

				// A failure before any connection is reported once, the first time, while
				// consecutiveErrors is still 0.
				if (!connecting && consecutiveErrors == 0) {
					consecutiveErrors++;
					runOnMain(new RetryDisconnectCallback());
				}

				// An established connection was lost: the flag is cleared so the next 2xx triggers
				// onConnected again, and onDisconnected is sent.
				if (connecting) {
					consecutiveErrors++;

					if (consecutiveErrors != 30 && consecutiveErrors < 30 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					}

					connecting = false;
					runOnMain(new DisconnectCallback());
				}

				// Resetting the shared counter gives this reconnect the full five token attempts;
				// on success ReconnectListener reopens at once, with no delay.
				authRetryCount = 0;
				authorize(new ReconnectListener());
			}
		}

		/**
		 * Used after an unauthorized reply: a new token reopens the downchannel on the main
		 * thread. When the error's B1() value equals ERROR_IO a reopen is tried after 30 seconds
		 * unless the client was stopped; any other error, including null, calls onAuthFailed
		 * directly on the callback thread.
		 */
		private class AuthRetryListener implements APIListener {
			@Override
			public void onSuccess(Bundle result) {
				runOnMain(new ReopenCallback());
			}

			private class ReopenCallback implements Runnable {
				public void run() {
					startDownchannel();
				}
			}

			@Override
			public void onError(AuthError ae) {
				if (ae != null && ae.B1().equals(AuthError.ERROR_TYPE.ERROR_IO)) {
					// On an IO error, try to reconnect after 30 seconds.
					//
					(new Handler(Looper.getMainLooper())).postDelayed(new ReconnectDelayCallback(), 30000l);
					return;
				}

				listener.onAuthFailed();
			}

			private class ReconnectDelayCallback implements Runnable {
				public void run() {
					if (stopped) {
						return;
					}

					startDownchannel();
				}
			}
		}

		/**
		 * Same decision as AuthRetryListener, used after a connection failure: reopen on success,
		 * retry after 30 seconds on an IO-type error, otherwise report onAuthFailed directly.
		 */
		private class ReconnectListener implements APIListener {
			@Override
			public void onSuccess(Bundle result) {
				runOnMain(new ReopenRetryCallback());
			}

			private class ReopenRetryCallback implements Runnable {
				public void run() {
					startDownchannel();
				}
			}

			@Override
			public void onError(AuthError ae) {
				if (ae != null && ae.B1().equals(AuthError.ERROR_TYPE.ERROR_IO)) {
					// On an IO error, try to reconnect after 30 seconds.
					//
					(new Handler(Looper.getMainLooper())).postDelayed(new ReconnectDelayRetryCallback(), 30000l);
					return;
				}

				listener.onAuthFailed();
			}

			private class ReconnectDelayRetryCallback implements Runnable {
				public void run() {
					if (stopped) {
						return;
					}

					startDownchannel();
				}
			}
		}

		/**
		 * Delayed reconnect after a service or throttling error; it does nothing if the client was
		 * stopped or closed in the meantime.
		 */
		private class ReconnectCallback implements Runnable {
			public void run() {
				if (closed || stopped) {
					return;
				}

				startDownchannel();
			}
		}

		private class DisconnectCallback implements Runnable {
			public void run() {
				listener.onDisconnected();
			}
		}

		private class RetryDisconnectCallback implements Runnable {
			public void run() {
				listener.onDisconnected();
			}
		}

		private class ConnectedCallback implements Runnable {
			public void run() {
				listener.onConnected();
			}
		}

		/**
		 * SpeakCallback, PlayAudioCallback, AudioDispatchCallback and DirectiveDispatchCallback
		 * all forward their directive with messageId 0, the value reserved for server-initiated
		 * directives.
		 */
		private class SpeakCallback implements Runnable {
			private final Directive directive;

			public SpeakCallback(Directive directive) {
				this.directive = directive;
			}

			public void run() {
				listener.onDirective(directive, 0);
			}
		}

		private class PlayAudioCallback implements Runnable {
			private final Directive directive;

			public PlayAudioCallback(Directive directive) {
				this.directive = directive;
			}

			public void run() {
				listener.onDirective(directive, 0);
			}
		}

		private class AudioDispatchCallback implements Runnable {
			private final Directive directive;

			public AudioDispatchCallback(Directive directive) {
				this.directive = directive;
			}

			public void run() {
				listener.onDirective(directive, 0);
			}
		}

		private class DirectiveDispatchCallback implements Runnable {
			private final Directive directive;

			public DirectiveDispatchCallback(Directive directive) {
				this.directive = directive;
			}

			public void run() {
				listener.onDirective(directive, 0);
			}
		}
	}

	/**
	 * Stores the token, then forwards the outcome to the delegate. A null token or an error counts
	 * as a failure: below five failures it sleeps a second on the callback thread and calls
	 * authorize again on the main thread with the same delegate; at five it reports the error.
	 * Example: four failures retry, the fifth goes to the delegate.
	 */
	private class TokenListener implements APIListener {
		private final APIListener delegate;

		public TokenListener(APIListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onSuccess(Bundle result) {
			accessToken = result.getString(AuthzConstants.BUNDLE_KEY.TOKEN.b);
			if (accessToken == null) {
				authRetryCount++;

				if (authRetryCount >= 5) {
					// A missing token is reported as an invalid-token error so delegates see the
					// same AuthError type as for other failures.
					delegate.onError(new AuthError("Access token is null.", AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN));
					return;
				}

				try {
					// The pause blocks whichever thread delivered the callback for one second
					// before the retry is queued.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				runOnMain(new RetryAuthorizeCallback());
			} else {
				delegate.onSuccess(result);
			}
		}

		@Override
		public void onError(AuthError ae) {
			if (ae != null) {
				AuthError.ERROR_TYPE.ERROR_IO.equals(ae.B1());
			}

			authRetryCount++;

			if (authRetryCount >= 5) {
				delegate.onError(ae);
				return;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			runOnMain(new RetryAuthorizeCallback2());
		}

		/**
		 * Both retry runnables re-enter authorize with the original delegate, so a retry chain
		 * keeps reporting to the listener that started it.
		 */
		private class RetryAuthorizeCallback implements Runnable {
			public void run() {
				authorize(delegate);
			}
		}

		private class RetryAuthorizeCallback2 implements Runnable {
			public void run() {
				authorize(delegate);
			}
		}
	}

	/**
	 * On a token, PUTs the fixed capability list and records the version code when the service
	 * answers 204. A 500 sleeps with doubling delay and retries through syncCapabilitiesIfChanged;
	 * any other status stores nothing, so the next call tries again. Exceptions are discarded.
	 */
	private class CapabilitiesListener implements APIListener {
		@Override
		public void onSuccess(Bundle result) {
			try {
				// Interface versions declared to the service; since uploads happen only when the
				// effective version code changes, an edit here reaches existing installs only with
				// a new version code.
				JSONObject capabilities = new JSONObject().put("envelopeVersion", "20160207").put(
						"capabilities",
						new JSONArray()
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "Alerts").put("version", "1.1"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "AudioPlayer").put("version", "1.5"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "Notifications").put("version", "1.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "PlaybackController").put("version", "1.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "Settings").put("version", "1.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "Speaker").put("version", "1.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "SpeechRecognizer").put("version", "2.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "SpeechSynthesizer").put("version", "1.3"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "InteractionModel").put("version", "1.2"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "System").put("version", "1.0"))
								.put(new JSONObject().put("type", "AlexaInterface").put("interface", "TemplateRuntime").put("version", "1.0")));

				String setUrl = new String(Base64.decode("aHR0cHM6Ly9hcGkuYW1hem9uYWxleGEuY29tL3YxL2RldmljZXMvQHNlbGYvY2FwYWJpbGl0aWVz", 0));

				Request request = new Request.Builder().url(setUrl).header("Authorization", "Bearer " + accessToken).put(RequestBody.create(MediaType.parse("application/json"), capabilities.toString())).build();
				Response response = httpClient.execute(request).execute();

				String body = response.body().string();
				DbUtils.isNotEmpty(body);

				int code = response.code();
				// Backoff example: the first 500 waits 1 s and sets 2, then 2 s and sets 4, and so
				// on; once 256 is reached it stays there, so later waits are 256 s. The sleep runs
				// on the token callback thread before the retry is posted.
				if (code == 500) {
					// Wait with a doubling delay, then try again.
					DbUtils.sleepMillis(retryBackoffSec * 1000);

					if (retryBackoffSec < 256) {
						retryBackoffSec *= 2;
					}

					runOnMain(new SyncCapabilitiesCallback());
				}

				// Only 204 counts as accepted; storing the version code here is what makes later
				// syncCapabilitiesIfChanged calls return early.
				if (response.code() == 204) {
					prefs.edit().putInt(CAPABILITIES_CODE_KEY, app.util.AppUtils.getEffectiveVersionCode(context)).apply();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(AuthError ae) {
			runOnMain(new AuthErrorCallback(ae));
		}

		private class SyncCapabilitiesCallback implements Runnable {
			@Override
			public void run() {
				syncCapabilitiesIfChanged();
			}
		}

		private class AuthErrorCallback implements Runnable {
			private final AuthError ae;

			public AuthErrorCallback(AuthError ae) {
				this.ae = ae;
			}

			public void run() {
				if (ae != null) {
					listener.onError(new IOException("Connection Error: " + ae.B1() + " / " + ae.getMessage()));
				} else {
					listener.onError(new IOException("Connection Error."));
				}
			}
		}
	}

	/**
	 * Posts one event under the connection permit. Nothing is sent once the client is closed or
	 * stopped. A throttled reply is resent after a one-second wait, and any exception releases the
	 * permit and is reported through onError.
	 */
	private class EventSender implements APIListener {
		private final int messageId;
		private final JSONObject json;

		public EventSender(int messageId, JSONObject json) {
			this.messageId = messageId;
			this.json = json;
		}

		@Override
		public void onSuccess(Bundle result) {
			try {
				connectionLock.acquireUninterruptibly();

				if (closed) {
					connectionLock.release();
					return;
				}

				if (stopped) {
					connectionLock.release();
					return;
				}

				boolean retry = true;
				int retryCount = 0;

				// At most 10 attempts: the tenth throttled reply leaves retryCount at 10 and ends
				// the loop without dispatching anything from that reply.
				while (retry && retryCount < 10) {
					Response response = buildEventRequest(json);
					response.code();
					//
					retry = processResponse(response, messageId, false);
					if (retry) {
						DbUtils.sleepMillis(1000);
						retryCount++;
					}

				}

				connectionLock.release();
			} catch (final Exception e) {
				connectionLock.release();
				runOnMain(new ExceptionCallback(e));
			}
		}

		@Override
		public void onError(AuthError ae) {
			runOnMain(new ErrorCallback(ae));
		}

		private class ExceptionCallback implements Runnable {
			private final Exception exception;

			public ExceptionCallback(Exception exception) {
				this.exception = exception;
			}

			public void run() {
				listener.onError(exception);
			}
		}

		private class ErrorCallback implements Runnable {
			private final AuthError ae;

			public ErrorCallback(AuthError ae) {
				this.ae = ae;
			}

			public void run() {
				if (ae != null) {
					listener.onError(new IOException("Connection Error: " + ae.B1() + " / " + ae.getMessage()));
				} else {
					listener.onError(new IOException("Connection Error."));
				}
			}
		}
	}

	/**
	 * Receives directives, errors, recognize outcomes and connection changes. Most calls arrive
	 * through runOnMain on the main thread, but every onAuthFailed call is made directly on the
	 * thread that detected the failure.
	 */
	public static interface DirectiveListener {
		public void onDirective(Directive directive, int messageId);

		public void onError(Exception ex);

		public void onRecognizeEnded(int messageId, boolean responseReceived);

		public void onConnected();

		public void onDisconnected();

		public void onAuthFailed();
	}

	/**
	 * Sends a Recognize event whose audio part is streamed live from the pipe. The request is
	 * retried up to 30 times while replies are throttled, and a 204 reply is reported through
	 * onRecognizeEnded before processResponse runs.
	 */
	private class StreamingRecognizeListener implements APIListener {
		private final JSONArray context;
		private final int messageId;
		private final int dialogRequestId;
		private final boolean hasInitiator;
		private final JSONObject initiator;
		private final DataInputStream audioStream;

		public StreamingRecognizeListener(JSONArray context, int messageId, int dialogRequestId, boolean hasInitiator, JSONObject initiator, DataInputStream audioStream) {
			this.context = context;
			this.messageId = messageId;
			this.dialogRequestId = dialogRequestId;
			this.hasInitiator = hasInitiator;
			this.initiator = initiator;
			this.audioStream = audioStream;
		}

		@Override
		public void onSuccess(Bundle result) {
			try {
				JSONObject jsonBody = new JSONObject();
				jsonBody.put("context", context);
				jsonBody.put("event", new JSONObject());
				jsonBody.getJSONObject("event").put("header", new JSONObject().put("namespace", "SpeechRecognizer").put("name", "Recognize").put("messageId", Integer.valueOf(messageId).toString())
						.put("dialogRequestId", Integer.valueOf(dialogRequestId).toString()));
				// The payload declares the literal audio profile and format strings; the PCM
				// written into the pipe has to match them.
				JSONObject payload = new JSONObject().put("profile", "NEAR_FIELD").put("format", "AUDIO_L16_RATE_16000_CHANNELS_1");

				// With hasInitiator set the caller's initiator is sent as given, and a null one is
				// left out; without it a TAP initiator is sent.
				if (hasInitiator) {
					if (initiator != null) {
						payload.put("initiator", initiator);
					}
				} else {
					payload.put("initiator", new JSONObject().put("type", "TAP"));
				}

				jsonBody.getJSONObject("event").put("payload", payload);

				MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addFormDataPart("metadata", null, RequestBody.create(MediaType.parse("application/json"), jsonBody.toString())).addFormDataPart("audio", null, new AudioRequestBody()).build();
				Request request = new Request.Builder().url(baseUrl + "v20160207/events").header("Authorization", "Bearer " + accessToken).post(requestBody).build();

				connectionLock.acquireUninterruptibly();
				boolean retry = true;
				int retryCount = 0;
				while (retry && retryCount < 30) {
					Response response = httpClient.execute(request).execute();
					// For 204 the flag passed to onRecognizeEnded depends only on hasInitiator:
					// false with an initiator, true without one.
					if (response.code() == 204) {
						if (hasInitiator) {
							runOnMain(new RecognizeNoSpeechCallback());
						} else {
							runOnMain(new RecognizeEndedCallback());
						}
					}

					//
					retry = processResponse(response, messageId, response.code() != 204);

					//
					if (retry) {
						DbUtils.sleepMillis(1000);
						retryCount++;
					}
				}
				connectionLock.release();
			} catch (final JSONException e) {
			} catch (final Exception e) {
				connectionLock.release();
				runOnMain(new ExceptionCallback(e));
			}
		}

		@Override
		public void onError(AuthError ae) {
			runOnMain(new AuthErrorCallback(ae));
		}

		/**
		 * Streams the pipe into the request one byte at a time with no declared length, so OkHttp
		 * sends it as a body of unknown size. Flushing every 80 bytes pushes audio to the server
		 * while the user is still speaking, and any IOException, including EOF when the writer
		 * closes its end, ends the body without failing the request.
		 */
		class AudioRequestBody extends RequestBody {
			private int chunkSize = 2000;

			@Override
			public MediaType contentType() {
				return MediaType.parse("application/octet-stream");
			}

			@Override
			public void writeTo(okio.BufferedSink sink) throws IOException {
				int bytest = 0;
				try {
					while (true) {
						byte data[] = new byte[] { audioStream.readByte() };
						sink.write(data);
						bytest++;

						// Flush every 80 bytes.
						//
						if (bytest % 80 == 0) {
							sink.flush();
						}

						if (bytest > chunkSize) {
							chunkSize = chunkSize + 2000;
						}
					}
				} catch (final IOException e) {
					// The audio stream ended or failed.
				}
			}
		}

		private class AuthErrorCallback implements Runnable {
			private final AuthError ae;

			public AuthErrorCallback(AuthError ae) {
				this.ae = ae;
			}

			public void run() {
				if (ae != null) {
					listener.onError(new IOException("Connection Error: " + ae.B1() + " / " + ae.getMessage()));
				} else {
					listener.onError(new IOException("Connection Error."));
				}
			}
		}

		private class ExceptionCallback implements Runnable {
			private final Exception exception;

			public ExceptionCallback(Exception exception) {
				this.exception = exception;
			}

			public void run() {
				listener.onError(exception);
			}
		}

		private class RecognizeNoSpeechCallback implements Runnable {
			public void run() {
				listener.onRecognizeEnded(messageId, false);
			}
		}

		private class RecognizeEndedCallback implements Runnable {
			public void run() {
				listener.onRecognizeEnded(messageId, true);
			}
		}
	}

	/**
	 * Same Recognize flow as the streaming listener, but the audio part is the given file sent as
	 * "speech.wav", and at most 10 attempts are made while replies are throttled.
	 */
	private class FileRecognizeListener implements APIListener {
		private final JSONArray context;
		private final int messageId;
		private final int dialogRequestId;
		private final boolean hasInitiator;
		private final JSONObject initiator;
		private final File audioFile;

		public FileRecognizeListener(JSONArray context, int messageId, int dialogRequestId, boolean hasInitiator, JSONObject initiator, File audioFile) {
			this.context = context;
			this.messageId = messageId;
			this.dialogRequestId = dialogRequestId;
			this.hasInitiator = hasInitiator;
			this.initiator = initiator;
			this.audioFile = audioFile;
		}

		@Override
		public void onSuccess(Bundle result) {
			try {
				JSONObject jsonBody = new JSONObject();
				jsonBody.put("context", context);
				jsonBody.put("event", new JSONObject());
				jsonBody.getJSONObject("event").put("header", new JSONObject().put("namespace", "SpeechRecognizer").put("name", "Recognize").put("messageId", Integer.valueOf(messageId).toString())
						.put("dialogRequestId", Integer.valueOf(dialogRequestId).toString()));
				JSONObject payload = new JSONObject().put("profile", "NEAR_FIELD").put("format", "AUDIO_L16_RATE_16000_CHANNELS_1");

				if (hasInitiator) {
					if (initiator != null) {
						payload.put("initiator", initiator);
					}
				} else {
					payload.put("initiator", new JSONObject().put("type", "TAP"));
				}

				jsonBody.getJSONObject("event").put("payload", payload);

				MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addFormDataPart("metadata", null, RequestBody.create(MediaType.parse("application/json"), jsonBody.toString())).addFormDataPart("audio", "speech.wav", RequestBody.create(MediaType.parse("application/octet-stream"), audioFile))
						.build();

				Request request = new Request.Builder().url(baseUrl + "v20160207/events").header("Authorization", "Bearer " + accessToken).post(requestBody).build();

				connectionLock.acquireUninterruptibly();
				boolean retry = true;
				int retryCount = 0;
				while (retry && retryCount < 10) {
					Response response = httpClient.execute(request).execute();
					if (response.code() == 204) {
						if (hasInitiator) {
							runOnMain(new RecognizeNoSpeechCallback());
						} else {
							runOnMain(new RecognizeEndedCallback());
						}
					}

					//
					retry = processResponse(response, messageId, response.code() != 204);

					//
					if (retry) {
						DbUtils.sleepMillis(1000);
						retryCount++;
					}
				}
				connectionLock.release();
			} catch (final JSONException e) {
			} catch (final Exception e) {
				connectionLock.release();
				runOnMain(new ExceptionCallback(e));
			}
		}

		@Override
		public void onError(AuthError ae) {
			runOnMain(new AuthErrorCallback(ae));
		}

		private class AuthErrorCallback implements Runnable {
			private final AuthError ae;

			public AuthErrorCallback(AuthError ae) {
				this.ae = ae;
			}

			public void run() {
				if (ae != null) {
					listener.onError(new IOException("Connection Error: " + ae.B1() + " / " + ae.getMessage()));
				} else {
					listener.onError(new IOException("Connection Error."));
				}
			}
		}

		private class ExceptionCallback implements Runnable {
			private final Exception exception;

			public ExceptionCallback(Exception exception) {
				this.exception = exception;
			}

			public void run() {
				listener.onError(exception);
			}
		}

		private class RecognizeEndedCallback implements Runnable {
			public void run() {
				listener.onRecognizeEnded(messageId, true);
			}
		}

		private class RecognizeNoSpeechCallback implements Runnable {
			public void run() {
				listener.onRecognizeEnded(messageId, false);
			}
		}
	}

	/**
	 * Carries an IO failure from processResponse to the main thread.
	 */
	private class IoErrorCallback implements Runnable {
		private final IOException error;

		public IoErrorCallback(IOException error) {
			this.error = error;
		}

		public void run() {
			listener.onError(error);
		}
	}

	/**
	 * Recognize reply with no Speak or Play directive: reported as ended without a response.
	 */
	private class NoSpeechCallback implements Runnable {
		private final int messageId;

		public NoSpeechCallback(int messageId) {
			this.messageId = messageId;
		}

		public void run() {
			listener.onRecognizeEnded(messageId, false);
		}
	}

	/**
	 * A reply with nothing parseable is reported with responseReceived true, unlike
	 * NoSpeechCallback.
	 */
	private class EmptyResponseCallback implements Runnable {
		private final int messageId;

		public EmptyResponseCallback(int messageId) {
			this.messageId = messageId;
		}

		public void run() {
			listener.onRecognizeEnded(messageId, true);
		}
	}

	private class DirectiveCallback implements Runnable {
		private final Directive directive;
		private final int messageId;

		public DirectiveCallback(Directive directive, int messageId) {
			this.directive = directive;
			this.messageId = messageId;
		}

		public void run() {
			listener.onDirective(directive, messageId);
		}
	}

	/**
	 * Runs on the Timer's thread: sends a report with the next private message ID, then
	 * reschedules; because sendInactivityReport stored the send time, the next report is due an
	 * hour later unless markActivity moves it.
	 */
	private class InactivityTask extends TimerTask {
		public void run() {
			sendInactivityReport(messageIdCounter++);
			scheduleInactivityTimer();
		}
	}

	/**
	 * Frees the finished player and starts the next queued indicator sound; the asset ID passed in
	 * is not kept.
	 */
	private class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
		public AudioCompletionListener(String assetId) {
		}

		@Override
		public void onCompletion(MediaPlayer player) {
			player.release();
			playNextAudio();
		}
	}

}
