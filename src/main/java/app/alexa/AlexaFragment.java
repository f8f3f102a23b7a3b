package app.alexa;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.tables8.BandHelper;
import app.tables22.ByteTables2;
import v8.DialogHelper;
import app.tables36.KeyValuePair;
import app.tables36.TextSupplier;
import app.tables36.ValueConsumer;
import app.tables37.AlexaManager;
import app.tables45.BaseListFragment;
import app.tables45.ColorProvider;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.display.AppSettingsBaseActivity;
import app.file.BackupStorage;
import app.model2.NotificationRule;
import app.model2.QuietHoursRule;
import app.tasker.link.TaskerLauncher;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import ui.tools.ToolsFragment;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.bumptech.glide.Glide;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.AddAppActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.assistant.TriggerSettingsActivity;
import com.mc.miband1.ui.button.WavRecordTask;
import com.mc.mibandlite1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlexaFragment extends BaseListFragment implements ViewCallback, ColorProvider {

    public interface AlexaSettingsHost extends MessageSink {
        void removeAppList(int notificationAccess);
    }

    private AlexaSettingsHost listener;

    private RequestContext requestContext;

    private File recordDir;
    private WavRecordTask recordTask;

    private MediaPlayer player;
    private long lastTestTime;

    public AlexaFragment() {
    }

    public static AlexaFragment newInstance() {
        Bundle args = new Bundle();

        AlexaFragment fragment = new AlexaFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void authorize() {
        final Context appContext = getContext();
        if (appContext == null) {
            return;
        }
        requestContext = RequestContext.create(appContext);
        requestContext.registerListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult result) {
                final Context appContext = requestContext.i();
                if (appContext == null) {
                    return;
                }

                final String token = result.getAccessToken();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(token)) {
                            AlexaManager.getInstance().saveValue(appContext, token);
                            if (listener != null) {
                                listener.showMessage(getString(R.string.done));
                            }
                            updateLoginState(contentView);
                        } else {
                            if (listener != null) {
                                listener.showError(getString(R.string.assistant_login_failed));
                            }
                        }
                    }
                }, 500);

            }

            @Override
            public void onError(final AuthError error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || isRemoving() || getContext() == null) {
                            return;
                        }
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage("Login failed " + (error != null ? error.getMessage() : "null"))

                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNeutralButton(getString(R.string.setting_reset_accounts), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AlexaManager.getInstance().deauthorize(getContext(), false, true);
                                    }
                                })
                                .show();

                    }
                });
            }

            @Override
            public void onCancel(AuthCancellation authCancellation) {

            }
        });
    }

    private void renderCustomNotifications() {
        if (contentView == null) {
            return;
        }
        final ViewGroup container = contentView.findViewById(R.id.containerAlexaNotificationsCustom);
        container.removeAllViews();

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        boolean usedPackage = AlexaManager.isAlexaInstalled(getContext());

        List<NotificationRule> notificationRules = userPreferences.getAlexaAppNotificationsCustom(getContext());
        for (final NotificationRule rule : notificationRules) {
            final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_alexa, container, false);
            try {
                ImageView appIcon = rowView.findViewById(R.id.appIcon);
                TextView appName = rowView.findViewById(R.id.appName);
                if (usedPackage) {
                    PackageManager packageManager = getContext().getPackageManager();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(StringTable.amazonAppPackage, PackageManager.GET_META_DATA);
                    Drawable icon = packageManager.getApplicationIcon(appInfo);
                    Glide.with(getContext()).load(icon).into(appIcon);
                    appName.setText(packageManager.getApplicationLabel(appInfo));
                } else {
                    Glide.with(getContext()).load(R.drawable.ic_mic_black_24dp).into(appIcon);
                    appName.setText(R.string.alexa);
                }
            } catch (Exception e) {

            }

            rowView.findViewById(R.id.imageViewPROBand).setVisibility(View.GONE);
            rowView.findViewById(R.id.containerButtons).setVisibility(View.GONE);
            rowView.findViewById(R.id.switchEnable).setVisibility(View.GONE);

            TextView appDetails = rowView.findViewById(R.id.appDetails);
            appDetails.setText(rule.getMainFilterText());

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getContext(), userPreferences);
                    intent.putExtra("app", userPreferences.putTransientObject(rule));
                    intent.putExtra("appAlexaCustom", true);

                    startActivityForResult(intent, 10104);
                }
            });
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.delete_confirm))

                            .setMessage(getString(R.string.are_you_sure))

                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                    userPreferences.getAlexaAppNotificationsCustom(getContext()).remove(rule);
                                    userPreferences.savePreferences(getContext());

                                    renderCustomNotifications();
                                }})

                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Do nothing.
                                }
                            }).show();

                    return true;
                }
            });
            container.addView(rowView);

            View separator = LayoutInflater.from(getContext()).inflate(R.layout.line_separator_8dp, container, false);
            container.addView(separator);
        }
    }

    private void renderTriggers() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final ViewGroup container = contentView.findViewById(R.id.containerAlexaTriggers);
        container.removeAllViews();

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        boolean usedPackage = AlexaManager.isAlexaInstalled(context);

        List<QuietHoursRule> triggers = userPreferences.getAlexaTriggersList();
        for (final QuietHoursRule rule : triggers) {
            final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_alexa, container, false);

            TextView appName = rowView.findViewById(R.id.appName);
            appName.setText(rule.getTriggerName(context));

            try {
                ImageView appIcon = rowView.findViewById(R.id.appIcon);
                if (usedPackage) {
                    PackageManager packageManager = getContext().getPackageManager();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(StringTable.amazonAppPackage, PackageManager.GET_META_DATA);
                    Drawable icon = packageManager.getApplicationIcon(appInfo);
                    Glide.with(getContext()).load(icon).into(appIcon);
                } else {
                    Glide.with(getContext()).load(R.drawable.ic_mic_black_24dp).into(appIcon);
                }
            } catch (Exception e) {

            }

            File wavFile = new File(recordDir, rule.buildKey());
            if (!wavFile.exists()) {
                wavFile = null;
            }
            rule.wavFile = wavFile;

            ByteTables2 util = new ByteTables2();
            if (util.getCachedId(getContext()) == ByteTables2.encodedBlock128[90]) {
                rowView.findViewById(R.id.imageViewPROBand).setVisibility(View.GONE);
            }
            CompoundButton switchEnable = rowView.findViewById(R.id.switchEnable);
            switchEnable.setChecked(rule.isEnabled());
            switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    userPreferences.getAlexaTriggerById(rule.getId()).setEnabled(isChecked);
                    userPreferences.savePreferences(getContext());

                    updateRowButtons(rowView, rule);
                }
            });
            TextView appDetails = rowView.findViewById(R.id.appDetails);
            appDetails.setText(rule.getWarningText(context));

            rowView.findViewById(R.id.buttonAudioRecord).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FragmentActivity lifecycleActivity = getActivity();
                    if (lifecycleActivity == null) {
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(lifecycleActivity, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                lifecycleActivity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                10100);
                        return;
                    }
                    startRecording(rowView, rule);
                }
            });
            rowView.findViewById(R.id.buttonAudioStop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRecording(rowView, rule);
                }
            });
            rowView.findViewById(R.id.buttonAudioPlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rule.wavFile == null) {
                        Toast.makeText(getContext(), "Record a voice command first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (player != null) {
                        player.release();
                    }
                    player = MediaPlayer.create(getContext(), GenericFileProvider.getFileUri(getContext(), rule.wavFile));
                    if (player == null) {
                        return;
                    }
                    player.setLooping(false);
                    player.start();
                }
            });
            rowView.findViewById(R.id.buttonAudioTest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rule.wavFile == null) {
                        Toast.makeText(getContext(), "Record a voice command first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (System.currentTimeMillis() - lastTestTime < 2000) {
                        return;
                    }
                    lastTestTime = System.currentTimeMillis();
                    Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                    Intent actionIntent = AppUtils.buildActionIntent("5c3ef9bc-0242-42c3-969f-9cf3ad509c1f");
                    actionIntent.putExtra("file", rule.wavFile);
                    AppUtils.sendAppBroadcast(getContext(), actionIntent);
                }
            });
            rowView.findViewById(R.id.buttonSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    Intent intent = new Intent(getContext(), TriggerSettingsActivity.class);
                    intent.putExtra("alexaTrigger", userPreferences.putTransientObject(rule));

                    startActivity(intent);
                }
            });
            try {
                Button btnAudioRecord = rowView.findViewById(R.id.buttonAudioRecord);
                Button btnAudioStop = rowView.findViewById(R.id.buttonAudioStop);
                Button btnAudioPlay = rowView.findViewById(R.id.buttonAudioPlay);

                btnAudioRecord.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.ic_mic_black_24dp), null, null, null);
                btnAudioStop.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.ic_stop_black_24dp), null, null, null);
                btnAudioPlay.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.ic_play_arrow_black_24dp), null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateRowButtons(rowView, rule);
            container.addView(rowView);

            View separator = LayoutInflater.from(getContext()).inflate(R.layout.line_separator_8dp, container, false);
            container.addView(separator);
        }
    }

    private void updateLoginState(View rootView) {
        if (rootView == null) {
            return;
        }
        if (AlexaManager.getInstance().isLoggedIn(getContext())) {

            rootView.findViewById(R.id.containerAlexaLogin).setVisibility(View.GONE);
            rootView.findViewById(R.id.containerAlexaLogged).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.containerAlexaLogin).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.containerAlexaLogged).setVisibility(View.GONE);
        }
    }

    private void updateVoicePluginStatus() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View voicePlugin = contentView.findViewById(R.id.relativeAlexaVoicePlugin);
        View tutorialButton = contentView.findViewById(R.id.buttonVoicePluginTutorial);
        TextView textViewAlexaVoicePlugin = contentView.findViewById(R.id.textViewAlexaVoicePlugin);
        String voicePluginPermission = UserPreferences.getInstance(getContext()).getAlexaVoicePlugin();
        try {
            if (TextUtils.isEmpty(voicePluginPermission)) {
                throw new Exception("missing");
            } else {
                String name = AppUtils.getAppLabel(getContext(), voicePluginPermission);
                if (name == null) {
                    throw new Exception("error");
                } else {
                    textViewAlexaVoicePlugin.setText(name);
                    voicePlugin.setBackgroundColor(ContextCompat.getColor(context,R.color.background));
                    tutorialButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            textViewAlexaVoicePlugin.setText(getString(R.string.missing));
            voicePlugin.setBackgroundColor(ContextCompat.getColor(context,R.color.weight_result_yellow));
            tutorialButton.setVisibility(View.VISIBLE);
        }
    }

    private void startRecording(View rowView, final QuietHoursRule rule) {
        AlexaRowRefresher listener = new AlexaRowRefresher(this, rowView, rule);

        if (recordTask == null) {
            recordTask = new WavRecordTask(listener);
        } else {
            switch (recordTask.getStatus()) {
                case PENDING:
                    if (recordTask.isCancelled()) {
                        recordTask = new WavRecordTask(listener);
                    }
                    break;
                case FINISHED:
                    recordTask = new WavRecordTask(listener);
                    break;
                case RUNNING:
                    recordTask.cancel(false);
                    return;
                default:
                    break;
            }

        }

        if (rule.wavFile != null) {
            rule.wavFile.delete();
        }
        rule.wavFile = BackupStorage.getChildFile(recordDir, rule.buildKey());
        rule.wavFile.delete();

        recordTask.execute(rule.wavFile);
        Toast.makeText(getContext(), getString(R.string.alexa_routine_say), Toast.LENGTH_LONG).show();

        updateRowButtons(rowView, rule);
    }

    /* package */ void updateRowButtons(View rowView, final QuietHoursRule rule) {
        if (!((CompoundButton) rowView.findViewById(R.id.switchEnable)).isChecked()) {
            rowView.findViewById(R.id.buttonAudioRecord).setVisibility(View.GONE);
            rowView.findViewById(R.id.buttonAudioStop).setVisibility(View.GONE);
            rowView.findViewById(R.id.buttonAudioPlay).setVisibility(View.GONE);
            rowView.findViewById(R.id.buttonAudioTest).setVisibility(View.GONE);
            rowView.findViewById(R.id.buttonSettings).setVisibility(View.GONE);
        } else {
            rowView.findViewById(R.id.buttonSettings).setVisibility(View.VISIBLE);

            rowView.findViewById(R.id.buttonAudioTest).setVisibility(View.VISIBLE);

            if (recordTask != null && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
                rowView.findViewById(R.id.buttonAudioRecord).setVisibility(View.GONE);
                rowView.findViewById(R.id.buttonAudioStop).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.buttonAudioPlay).setVisibility(View.GONE);

                rowView.findViewById(R.id.buttonAudioStop).requestFocusFromTouch();
            } else {
                rowView.findViewById(R.id.buttonAudioRecord).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.buttonAudioStop).setVisibility(View.GONE);
                if (rule.wavFile != null && rule.wavFile.exists()) {
                    rowView.findViewById(R.id.buttonAudioPlay).setVisibility(View.VISIBLE);
                } else {
                    rowView.findViewById(R.id.buttonAudioPlay).setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateNotificationVisibility(View rootView) {
        if (rootView == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences.isAlexaForwardSpeechDisable()) {
            DialogHelper.getInstance().setVisibilityWithLine(rootView.findViewById(R.id.containerAlexaNotifications), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(rootView.findViewById(R.id.containerAlexaNotifications), View.VISIBLE);

            DialogHelper.getInstance().setVisibilityWithLine(rootView.findViewById(R.id.relativeRemoveAlexaAppList),
                    userPreferences.getAppToNotify(StringTable.amazonAppPackage) != null ?
                            View.VISIBLE :
                            View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK || resultCode == 10001) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                userPreferences.savePreferences(getContext());
                renderCustomNotifications();
            }
        } else if (requestCode == 10105) {
            if (resultCode == Activity.RESULT_OK || resultCode == 10001) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                userPreferences.savePreferences(getContext());
                renderCustomNotifications();
            }
        } else if (requestCode == 10165) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                NotificationRule rule = data.getParcelableExtra("app");
                if (rule == null) {
                    return;
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setAlexaVoicePlugin(rule.getPackageName());
                userPreferences.savePreferences(getContext());

                updateVoicePluginStatus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AlexaSettingsHost) {
            listener = (AlexaSettingsHost) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + AlexaSettingsHost.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        if (getContext() != null) {
            recordDir = BackupStorage.getDataDirectory(getContext());
        }

        authorize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assistant, container, false);

        // Hide both login containers
        rootView.findViewById(R.id.containerAlexaLogin).setVisibility(View.GONE);
        rootView.findViewById(R.id.containerAlexaLogged).setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onDestroy() {
        if (recordTask != null) {
            recordTask.cancel(false);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (requestContext != null) {
            requestContext.onResume();
        }

        updateNotificationVisibility(contentView);
   }

    @Override
    public void onItemClick(View item) {

    }

    @Override
    public View prepareView(View rootView) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if (!BandHelper.hasSportFeatures(userPreferences) ||
                CompanionAppHelper.isMiFitInstalled(getContext())) {
            contentView.findViewById(R.id.containerAlexaVoice).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.relativeAlexaVoicePlugin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkOverlayPermission(getContext(), false)) {
                    return;
                }
                Intent intent = new Intent(getContext(), AddAppActivity.class);
                intent.putExtra("extra", 11);

                startActivityForResult(intent, 10165);
            }
        });
        updateVoicePluginStatus();

        contentView.findViewById(R.id.buttonVoicePluginTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("openBlankExternal", true);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + AppUtils.decodeBase64String(""));

                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.buttonAlexaLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logItemEvent(getContext(), R.id.buttonAlexaLogin);
                if (requestContext != null && requestContext.i() != null) {
                    String productId = new Object() {
                        @Override
                        public String toString() {
                            byte[] buffer = new byte[6];
                            buffer[0] = (byte) (655228193 >>> 23);
                            buffer[1] = (byte) (117046157 >>> 20);
                            buffer[2] = (byte) (1464204065 >>> 20);
                            buffer[3] = (byte) (229071870 >>> 18);
                            buffer[4] = (byte) (1297722989 >>> 14);
                            buffer[5] = (byte) (-1483324057 >>> 20);
                            return new String(buffer);
                        }
                    }.toString();

                    JSONObject productInstanceAttributes = new JSONObject();
                    JSONObject productContextObject = new JSONObject();

                    String deviceSerialNumber = Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Scope profileScope;
                    try {
                        productInstanceAttributes.put("deviceSerialNumber", deviceSerialNumber);
                        productContextObject.put("productInstanceAttributes", productInstanceAttributes);
                        productContextObject.put("productID", productId);
                        profileScope = ScopeFactory.scopeNamed("alexa:all", productContextObject);
                    } catch (JSONException e) {
                        return;
                    }

                    try {
                        AuthorizationManager.authorize(
                                new AuthorizeRequest.Builder(requestContext)
                                        .addScopes(profileScope)
                                        .forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN)
                                        .shouldReturnUserData(false)
                                        .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnalyticsEvents.logEvent(getContext(), "Alexa login error " +
                                e.getMessage());
                        Toast.makeText(getContext(),
                                "Error: Amazon is rejecting login procedure",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    authorize();
                    listener.showError(getString(R.string.externalsync_authentication_failed));
                }
            }
        });

        contentView.findViewById(R.id.relativeButtonTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + "help/"
                        + new String(Base64.decode("", Base64.DEFAULT))
                        + "?lang=" + AppUtils.getDefaultLanguage());

                startActivity(intent);
            }
        });

        DialogHelper.getInstance().bindSwitch(contentView.findViewById(R.id.relativeBackgroundMode), contentView.findViewById(R.id.switchBackgroundMode),
                userPreferences.isAlexaBackground(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        userPreferences.setAlexaBackground(isChecked);
                        userPreferences.savePreferences(getContext());

                        AppUtils.sendAction(getContext(), "1051a7b6-52e7-4882-934f-523edd54059a");
                    }
                });

        contentView.findViewById(R.id.buttonBackgroundModeHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + "help/"
                        + new String(Base64.decode("",
                        Base64.DEFAULT)) + "?lang=" + AppUtils.getDefaultLanguage());

                startActivity(intent);
            }
        });

        DialogHelper.getInstance().bindSwitch(contentView.findViewById(R.id.relativePlaySpeech), contentView.findViewById(R.id.switchPlaySpeech),
                userPreferences.isAlexaPlaySpeech(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        userPreferences.setAlexaPlaySpeech(isChecked);
                        userPreferences.savePreferences(getContext());
                    }
                });

        DialogHelper.getInstance().bindSwitch(contentView.findViewById(R.id.relativeForwardSpeech), contentView.findViewById(R.id.switchForwardSpeech),
                !userPreferences.isAlexaForwardSpeechDisable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                        userPreferences.setAlexaForwardSpeechDisable(!isChecked);
                        userPreferences.savePreferences(getContext());

                        updateNotificationVisibility(contentView);
                    }
                });
        updateNotificationVisibility(contentView);

        List<KeyValuePair> pairs = new ArrayList<>();
        pairs.add(new LanguageOption("", "Default"));
        pairs.add(new LanguageOption("en-US", "English (United States)"));
        pairs.add(new LanguageOption("en-CA", "English (Canada)"));
        pairs.add(new LanguageOption("en-GB", "English (United Kingdom)"));
        pairs.add(new LanguageOption("en-AU", "English (Australia)"));
        pairs.add(new LanguageOption("en-IN", "English (India)"));
        pairs.add(new LanguageOption("de-DE", "German (Germany)"));
        pairs.add(new LanguageOption("es-ES", "Spanish (Spain)"));
        pairs.add(new LanguageOption("es-MX", "Spanish (Mexico)"));
        pairs.add(new LanguageOption("es-US", "Spanish (United States)"));
        pairs.add(new LanguageOption("fr-FR", "French (France)"));
        pairs.add(new LanguageOption("fr-CA", "French (Canada)"));
        pairs.add(new LanguageOption("it-IT", "Italian (Italy)"));
        pairs.add(new LanguageOption("ja-JP", "Japanese (Japan)"));
        pairs.add(new LanguageOption("pt-BR", "Portuguese (Brazil)"));
        pairs.add(new LanguageOption("pt-PT", "Portuguese (Portugal)"));
        pairs.add(new LanguageOption("hi-IN", "Hindi (India)"));
        DialogHelper.getInstance().bindSelector(getContext(), rootView.findViewById(R.id.relativeAlexaLanguage),
                new TextSupplier() {
                    @Override
                    public String getString() {
                        return UserPreferences.getInstance(getContext())
                                .getAlexaLanguage();
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                },
                getString(R.string.settings_language), pairs,
                rootView.findViewById(R.id.textViewAlexaLanguage),
                new ValueConsumer<KeyValuePair>() {
                    @Override
                    public void accept(KeyValuePair value) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setAlexaLanguage(value.getKey());
                        userPreferences.savePreferences(getContext());

                        if (!TextUtils.isEmpty(userPreferences.getAlexaLanguage())) {
                            AlexaManager.getInstance().connectAndSendText(getContext(),
                                    userPreferences.getAlexaLanguage());
                        }
                    }
                }, null);

        contentView.findViewById(R.id.buttonForwardHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + "help/"
                        + new String(Base64.decode("",
                        Base64.DEFAULT)) + "?lang=" + AppUtils.getDefaultLanguage());

                startActivity(intent);
            }
        });

        try {
            ImageView appIcon = contentView.findViewById(R.id.alexaAppIcon);
            TextView appName = contentView.findViewById(R.id.alexaAppName);
            if (AlexaManager.isAlexaInstalled(getContext())) {
                PackageManager packageManager = getContext().getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(StringTable.amazonAppPackage, PackageManager.GET_META_DATA);
                Drawable icon = packageManager.getApplicationIcon(appInfo);
                Glide.with(getContext()).load(icon).into(appIcon);
                appName.setText(packageManager.getApplicationLabel(appInfo));
            } else {
                Glide.with(getContext()).load(R.drawable.ic_mic_black_24dp).into(appIcon);
                appName.setText(R.string.alexa);
            }
        } catch (Exception e) {

        }

        contentView.findViewById(R.id.buttonRemoveAlexaAppList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeAppList(3);
            }
        });

        contentView.findViewById(R.id.relativeAlexaNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getContext(), userPreferences);
                intent.putExtra("app", userPreferences.putTransientObject(userPreferences.getAlexaAppNotification()));

                startActivityForResult(intent, 10104);
            }
        });

        contentView.findViewById(R.id.relativeAlexaNotificationCustomAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationRule notificationRule = new NotificationRule(StringTable.amazonAppPackage);
                notificationRule.setDisplayNotificationText(true);
                notificationRule.setDisplayLastNotificationMode(true);

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getContext(), userPreferences);
                intent.putExtra("isNew", true);
                intent.putExtra("appAlexaCustom", true);
                intent.putExtra("app", userPreferences.putTransientObject(notificationRule));

                startActivityForResult(intent, 10105);
            }
        });

        renderCustomNotifications();

        contentView.findViewById(R.id.buttonCustomNotificationHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + "help/"
                        + new String(Base64.decode("",
                        Base64.DEFAULT))+ "?lang=" + AppUtils.getDefaultLanguage());

                startActivity(intent);
            }
        });

        renderTriggers();

        if (!ToolsFragment.isTaskerInstalled(getContext())) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeHelpTaskerIntegration), View.GONE);
        }
        contentView.findViewById(R.id.relativeHelpTaskerIntegration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logItemEvent(getContext(), R.id.relativeHelpTaskerIntegration);

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setTaskerEnable(true);
                userPreferences.savePreferences(getContext());

                Intent intent = new Intent(getContext(), WebBrowserActivity.class);

                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help_solution_tasker_integration_title));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() +
                                new Object() {
                                    @Override
                                    public String toString() {
                                        byte[] buffer = new byte[41];
                                        buffer[0] = (byte) (566463696 >>> 1);
                                        buffer[1] = (byte) (1659501770 >>> 1);
                                        buffer[2] = (byte) (76454674 >>> 6);
                                        buffer[3] = (byte) (-1206717072 >>> 23);
                                        buffer[4] = (byte) (793243320 >>> 24);
                                        buffer[5] = (byte) (1961894436 >>> 24);
                                        buffer[6] = (byte) (1629895941 >>> 24);
                                        buffer[7] = (byte) (-610273951 >>> 19);
                                        buffer[8] = (byte) (449712002 >>> 22);
                                        buffer[9] = (byte) (-617974221 >>> 19);
                                        buffer[10] = (byte) (-1190248201 >>> 23);
                                        buffer[11] = (byte) (1045165568 >>> 13);
                                        buffer[12] = (byte) (-332975694 >>> 12);
                                        buffer[13] = (byte) (-1710019602 >>> 11);
                                        buffer[14] = (byte) (906875782 >>> 13);
                                        buffer[15] = (byte) (992285314 >>> 19);
                                        buffer[16] = (byte) (952155670 >>> 9);
                                        buffer[17] = (byte) (1838377353 >>> 8);
                                        buffer[18] = (byte) (-781264045 >>> 16);
                                        buffer[19] = (byte) (-401405022 >>> 3);
                                        buffer[20] = (byte) (1264929858 >>> 16);
                                        buffer[21] = (byte) (1304761244 >>> 21);
                                        buffer[22] = (byte) (-1334573566 >>> 16);
                                        buffer[23] = (byte) (-915000027 >>> 19);
                                        buffer[24] = (byte) (1308667661 >>> 21);
                                        buffer[25] = (byte) (1121524259 >>> 6);
                                        buffer[26] = (byte) (2098996414 >>> 14);
                                        buffer[27] = (byte) (-1816755073 >>> 5);
                                        buffer[28] = (byte) (-240035758 >>> 6);
                                        buffer[29] = (byte) (504566195 >>> 2);
                                        buffer[30] = (byte) (34254002 >>> 5);
                                        buffer[31] = (byte) (1992037036 >>> 15);
                                        buffer[32] = (byte) (1393259824 >>> 19);
                                        buffer[33] = (byte) (-1081886044 >>> 3);
                                        buffer[34] = (byte) (782997393 >>> 11);
                                        buffer[35] = (byte) (2125893872 >>> 12);
                                        buffer[36] = (byte) (769766283 >>> 7);
                                        buffer[37] = (byte) (94140457 >>> 18);
                                        buffer[38] = (byte) (11786575 >>> 6);
                                        buffer[39] = (byte) (-711148873 >>> 14);
                                        buffer[40] = (byte) (-67061368 >>> 7);
                                        return new String(buffer);
                                    }
                                }.toString());

                startActivity(intent);
            }
        });

        if (AppUtils.isPackageEnabled(getContext(), TaskerLauncher.getAppPackageName())) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeAlexaWidgetApp), View.GONE);
        }
        contentView.findViewById(R.id.relativeAlexaWidgetApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskerLauncher.openMarketListing(getContext());
            }
        });

        contentView.findViewById(R.id.relativeHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showAlertWithAction(getContext(),
                        getString(R.string.help_not_working_anymore),
                        getString(R.string.alexa_help_redo_login_hint),
                        new Runnable() {
                            @Override
                            public void run() {
                                AlexaManager.getInstance().deauthorize(getContext(), false, true);
                            }
                        });
            }
        });

        updateLoginState(contentView);

        hideUnwantedViews();

        return rootView;
    }
}
