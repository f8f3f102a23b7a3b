package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.file.BackupStorage;
import app.file.FileEntry;
import app.format.AppListView;
import billing.AppRecord;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.ValueCallback2;
import app.tables39.BroadcastSender;
import app.tables46.ConfigRefresher;
import app.tables8.BleScanner;
import app.text.StringTable;
import app.text2.AppConstants;
import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.mibandlite1.R;

import java.util.List;

import app.status.StatusReporter;
import app.status.StatusMessage;
import androidx.core.content.ContextCompat;

/**
 * Welcome step that confirms the found band and whether the official companion app handles
 * pairing. When it does not, this step collects the auth key. b() returns a dialog action to block
 * advancing, or null to let the host move on.
 */
public class WelcomeStep2Fragment extends Fragment implements ActivityLauncher, StatusReporter {
    /**
     * This count is shared by every instance and never reset, so the wrong-band button is hidden
     * on the first creation in the process and shown on each later one.
     */
    private static int createCount = 0;
    private TextView bandModelValue;
    private TextView bandModelWarning;
    private ImageView bandModelImage;
    private RadioButton mifitInstalledRadio;
    private EditText authKeyInput;
    private NavigationHost listener;
    private boolean modelSelectionChanged;
    private boolean completed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationHost) {
            listener = (NavigationHost) context;
        } else {
            // The host activity must implement NavigationHost, because goBack, refresh and
            // getStatus are called on it.
            throw new RuntimeException(context.toString()
                    + " must implement " + NavigationHost.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void showError(StatusMessage statusMessage) {
        if (statusMessage instanceof DialogAction) {
            ((DialogAction)statusMessage).showDialog();
        }
    }

    @Override
    public StatusMessage checkReady() {
        app.util.AppUtils.hideKeyboard(getActivity());

        final UserPreferences pref = UserPreferences.getInstance(getContext());
        int status = 2;
        String key = null;
        if (!mifitInstalledRadio.isChecked() && pref.isAnyFeatureEnabled()) {
            key = authKeyInput.getText().toString().trim();
            // A leading "0x" is dropped, so "0x" plus 32 hex chars passes the length check below.
            if(key.startsWith("0x")){
                key = key.substring(2);
            }
            // An empty key blocks the step. The dialog can open the tutorial, or mark the field
            // and focus it for correction.
            if(key.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.auth_key_required))
                        .setNeutralButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openWebBrowser();
                            }
                        })
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                authKeyInput.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.heartZone6Default));
                                authKeyInput.requestFocus();
                            }
                        });
                return new AlertDialogAction(builder.create());
            }else if(key.length() != 32){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.auth_key_looks_wrong))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
            }
            pref.setMiBandAuthKey(key);
        }else if(pref.isEnabledWhen(!mifitInstalledRadio.isChecked())){
            final String packageName = pref.isSmartFeatureEnabled() ? StringTable.fontStyleName : StringTable.fontFamilyName;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
            builder.setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.official_app_required))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // The market: scheme needs a store app. If no activity handles it,
                                // the web listing is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    });
            return new AlertDialogAction(builder.create());
        }

        if (mifitInstalledRadio.isChecked()) {
            CompanionAppHelper.startCompanionService(getContext());
        } else {
            pref.setSmartAlarmsDisableAll(false);
        }

        // The installed choice is written only when the user tapped a radio. A choice that came
        // from auto-detection is not saved as a forced value. 1 means installed, 2 means not
        // installed.
        if(modelSelectionChanged){
            if (mifitInstalledRadio.isChecked()) {
                pref.updateMiFitInstalled(getContext(), 1);
            } else {
                pref.updateMiFitInstalled(getContext(), 2);
            }
        }

        // status is 1 when the official app is chosen and stays 2 otherwise. It is written only
        // when it differs from the stored value.
        if (mifitInstalledRadio.isChecked()) {
            status = 1;
        }

        if (pref.getLastMiFitInstalledStatus() != status) {
            pref.setLastMiFitInstalledStatus(status);
        }

        if(!pref.isPeytoBandSource() && !pref.isSpecialBandFamily()){
            pref.setDisableHomeButton(true);
        }

        if (!pref.isBandN1() && CompanionAppHelper.isMiFitInstalled(getContext())) {
            // getContext() was already used above, so this null check guards little. The dialog is
            // informational only.
            if (getContext() != null)
                if (!BluetoothHelper.isBandConnected(getContext()) && !pref.isHidden()) {
                    DialogHelper.getInstance().showMessageDialog(getActivity(), getString(R.string.notice_alert_title), getString(R.string.welcome_official_app_not_connected_alert), new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, false, getString(R.string.help_miscale_mifit_openmifit), new Runnable() {
                        @Override
                        public void run() {
                            CompanionAppHelper.launchCompanionApp(getActivity(), false);
                        }
                    });
                }
        }

        // Preferences are saved before the broadcast so that receivers of the pairing-init intent
        // read the updated values.
        pref.savePreferences(getContext());

        Intent intent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
        intent.putExtra("completePairingInit", true);
        AppUtils.sendAppBroadcast(getContext(), intent);

        // The flag is reset before the async record load. If the load finishes within 4 s, the
        // delayed fallback refresh below is skipped.
        completed = false;

        if(ApplicationMC.activityRef != null){
            AppListView appListView = ApplicationMC.activityRef.get();
            if(appListView != null){
                appListView.loadApps(new ValueCallback2<List<AppRecord>>() {
                    @Override
                    public void accept(List<AppRecord> appRecords) {
                        completed = true;
                        new BroadcastSender().runReflectiveUpdate(getContext(), false, false, Boolean.TRUE);
                    }
                });
            }
        }

        // After 4 s, companion permissions are requested. If the record load has not finished by
        // then, a config probe runs as the fallback. The fragment may be detached by this time, so
        // the context is null-checked.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BleScanner.requestCompanionPermissions(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(completed) return;

                Context context = getContext();
                if(context != null) {
                    new ConfigRefresher().probeOrDelayedCorrection(context, false, false, Boolean.TRUE);
                }
            }
        }, 4000);

        // null lets the host advance to the next step.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        modelSelectionChanged = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome_step2, container, false);

        bandModelValue = v.findViewById(R.id.textViewBandModelValue);
        bandModelImage = v.findViewById(R.id.imageViewBandModel);
        bandModelWarning = v.findViewById(R.id.textViewBandModelWarning);
        // The two warning strings are joined on separate lines.
        bandModelWarning.setText(getString(R.string.welcome_band_found_warning)+"\n"+getString(R.string.welcome_band_found_warning2));

        mifitInstalledRadio = v.findViewById(R.id.radioMiFitInstalled);
        authKeyInput = v.findViewById(R.id.editTextAuthKey);

        v.findViewById(R.id.imageViewAuthKeyInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showNotice(getActivity(), getString(R.string.auth_key_info_hint));
            }
        });

        v.findViewById(R.id.buttonWrongBand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current band's MAC is queued for the welcome activity before going back, so
                // that the same band can be told apart on the next search.
                WelcomeActivity.pendingMessages.add(UserPreferences.getInstance(getContext()).getMiBandMACUpper());

                listener.goBack();
            }
        });
        v.findViewById(R.id.buttonWrongBand).setVisibility(createCount > 0 ? View.VISIBLE : View.GONE);
        createCount++;
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10128 is the result of the folder-permission request started from the read-file button.
        // After the grant is handled, the key file is read right away.
        if (requestCode == 10128) {
            CompanionAppHelper.handleFolderPermissionResult(getContext(), resultCode, data);
            readAuthKeyFile.run();
        } else if (requestCode == REQUEST_CODE_BACKUP && resultCode == Activity.RESULT_OK && data != null) {
            authKeyInput.setText(data.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544"));
        }
    }

    /**
     * Looks for a "miband<MAC>.txt" document, with the colons removed and the MAC in uppercase.
     * The key is the second ';'-separated field. For "AA:BB:CC:DD:EE:FF" the file name is
     * "mibandAABBCCDDEEFF.txt", and "x;KEY" yields KEY. Any failure or a short file falls through
     * to the not-found notice.
     */
    private final Runnable readAuthKeyFile = new Runnable() {
        @Override
        public void run() {
            boolean found = false;
            try {
                String modelName = UserPreferences.getInstance(getContext()).getMiBandMACUpper();
                modelName = modelName.replace(":", "").toUpperCase();
                // The key file is named after the band's MAC address
                FileEntry authkeyDsc = BackupStorage.getBackupDocument(getContext(), "miband" + modelName + ".txt");
                if (authkeyDsc != null && authkeyDsc.exists()) {
                    String authKey = AppUtils.readTextFromDocument(getContext(), authkeyDsc.getDocument());
                    String[] parts = authKey.split(";");
                    if (parts.length >= 2) {
                        authKeyInput.setText(parts[1]);
                        found = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!found) {
                DialogHelper.getInstance().showNotice(getActivity(), getString(R.string.auth_key_file_not_found));
            }
        }
    };

    @Override
    public void onSelected() {
        View getView = getView();

        if (bandModelValue == null) {
            return;
        }
        if (getView == null) {
            return;
        }
        app.util.AppUtils.hideKeyboard(getActivity());

        UserPreferences pref = UserPreferences.getInstance(getContext());

        RadioButton mifitNotInstalledRadio = getView.findViewById(R.id.radioMiFitNotInstalled);
        ImageView mifitImageView = getView.findViewById(R.id.imageViewMiFit);
        // The flag only sets which installed companion app is checked first. The first enabled
        // package found wins, and its icon and labels are shown.
        if (AppConstants.isFlagOff()) {
            if (AppUtils.isPackageEnabled(getContext(), StringTable.fontStyleName)) {
                Glide.with(this).load(AppUtils.getAppIconCached(getContext(), StringTable.fontStyleName)).into(mifitImageView);
                mifitInstalledRadio.setText(getString(R.string.zepp_force_installed));
                mifitNotInstalledRadio.setText(getString(R.string.zepp_force_not_installed));
                mifitInstalledRadio.setChecked(true);
                mifitNotInstalledRadio.setChecked(false);
            } else if (AppUtils.isPackageEnabled(getContext(), StringTable.fontFamilyName)) {
                Glide.with(this).load(AppUtils.getAppIconCached(getContext(), StringTable.fontFamilyName)).into(mifitImageView);
                mifitInstalledRadio.setText(getString(R.string.mifit_force_installed));
                mifitNotInstalledRadio.setText(getString(R.string.mifit_force_not_installed));
                mifitInstalledRadio.setChecked(true);
                mifitNotInstalledRadio.setChecked(false);
            } else {
                mifitNotInstalledRadio.setChecked(true);
                mifitInstalledRadio.setChecked(false);
            }
        } else {
            if (AppUtils.isPackageEnabled(getContext(), StringTable.fontFamilyName)) {
                Glide.with(this).load(AppUtils.getAppIconCached(getContext(), StringTable.fontFamilyName)).into(mifitImageView);
                mifitInstalledRadio.setText(getString(R.string.mifit_force_installed));
                mifitNotInstalledRadio.setText(getString(R.string.mifit_force_not_installed));
                mifitInstalledRadio.setChecked(true);
                mifitNotInstalledRadio.setChecked(false);
            } else if (AppUtils.isPackageEnabled(getContext(), StringTable.fontStyleName)) {
                Glide.with(this).load(AppUtils.getAppIconCached(getContext(), StringTable.fontStyleName)).into(mifitImageView);
                mifitInstalledRadio.setText(getString(R.string.zepp_force_installed));
                mifitNotInstalledRadio.setText(getString(R.string.zepp_force_not_installed));
                mifitInstalledRadio.setChecked(true);
                mifitNotInstalledRadio.setChecked(false);
            } else if (AppUtils.isPackageEnabled(getContext(), StringTable.iconSetName)) {
                Glide.with(this).load(AppUtils.getAppIconCached(getContext(), StringTable.iconSetName)).into(mifitImageView);
                mifitInstalledRadio.setText(getString(R.string.xiaomi_wearable_force_installed));
                mifitNotInstalledRadio.setText(getString(R.string.xiaomi_wearable_force_not_installed));
                mifitInstalledRadio.setChecked(true);
                mifitNotInstalledRadio.setChecked(false);
            } else {
                mifitNotInstalledRadio.setChecked(true);
                mifitInstalledRadio.setChecked(false);
            }
        }


        // When the official app is forced, any stored force choice is cleared first, then the
        // installed radio is checked and the choice is hidden.
        if (ApplicationMC.isMiFitForced()) {
            pref.updateMiFitInstalled(getContext(), 0);
        }

        // A stored user choice, where 1 means installed and 2 means not installed, overrides the
        // auto-detected radio state.
        if (pref.getMiFitInstalledForce() == 1) {
            mifitInstalledRadio.setChecked(true);
            mifitNotInstalledRadio.setChecked(false);
        } else if (pref.getMiFitInstalledForce() == 2) {
            mifitNotInstalledRadio.setChecked(true);
            mifitInstalledRadio.setChecked(false);
        }

        if (ApplicationMC.isMiFitForced()) {
            mifitInstalledRadio.setChecked(true);
            mifitNotInstalledRadio.setChecked(false);
            getView.findViewById(R.id.radioGroupMiFitStatus).setVisibility(View.GONE);
        }

        mifitInstalledRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelSelectionChanged = true;

                updateAuthKeyVisibility();
            }
        });
        mifitNotInstalledRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelSelectionChanged = true;

                updateAuthKeyVisibility();
            }
        });

        // Must run after the radios are settled, because visibility follows the final checked
        // state.
        updateAuthKeyVisibility();

        bandModelValue.setText(pref.getCapitalizedName() + "\n" + pref.getMiBandMACUpper());

        authKeyInput.setText(pref.getMiBandAuthKey());

        // A recognised band name shows the OK icon. Otherwise the wrong-band warning is shown.
        if (pref.isBandN1() || BluetoothHelper.isBandName(pref.getMiBandName())) {
            bandModelWarning.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.ok).into(bandModelImage);
        } else {
            bandModelWarning.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.error).into(bandModelImage);
        }

        getView.findViewById(R.id.buttonAuthKeyReadFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanionAppHelper.requestStorageAccess(WelcomeStep2Fragment.this, readAuthKeyFile);
            }
        });

        getView.findViewById(R.id.buttonAuthKeyGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebBrowser();
            }
        });

        // For this band type the model line is hidden. Marking restored also suppresses the tip
        // below.
        if (pref.isBandN1()) {
            getView.findViewById(R.id.textViewBandModelValue).setVisibility(View.GONE);
            WelcomeActivity.restored = true;
            if (listener != null)
                listener.refresh();
        }

        // The next-button tip is shown once per process via the static flag. The tip is placed 1 s
        // later and removed after another 1 s. Placing it re-checks that the fragment is still
        // attached and visible and that the host is still on step 1.
        if (!WelcomeActivity.restored) {
            WelcomeActivity.restored = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() == null) return;
                    if(isDetached() || isHidden() || !isVisible() || listener == null) return;
                    if(listener.getStatus() != 1) return;
                    PopupWindow tip = null;
                    try {
                        // The tip layout is shown in a popup just above the next button.
                        View anchor = getActivity().findViewById(R.id.ms_stepNextButton);
                        View content = LayoutInflater.from(getActivity()).inflate(R.layout.welcome_tip_next, null);
                        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        tip = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        tip.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
                    }catch (Exception ex){
                        return;
                    }
                    final PopupWindow ref = tip;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(ref.isShowing()){
                                    ref.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    },1000);
                }
            },1000);
        }
    }

    /**
     * The auth key field is shown only when the official app is not used and the
     * isAnyFeatureEnabled preference is true. The removal warning is hidden when the official app
     * is forced.
     */
    private void updateAuthKeyVisibility() {
        View v = getView();
        if (getContext() == null || v == null) {
            return;
        }

        UserPreferences pref = UserPreferences.getInstance(getContext());
        if (mifitInstalledRadio.isChecked()) {
            v.findViewById(R.id.textViewMiFitWarning).setVisibility(View.VISIBLE);
            v.findViewById(R.id.textViewMiFitRemovalWarning).setVisibility(View.VISIBLE);
            v.findViewById(R.id.containerAuthKey).setVisibility(View.GONE);

            if (ApplicationMC.isMiFitForced()) {
                v.findViewById(R.id.textViewMiFitRemovalWarning).setVisibility(View.GONE);
            }
        } else {
            v.findViewById(R.id.textViewMiFitWarning).setVisibility(View.GONE);
            v.findViewById(R.id.textViewMiFitRemovalWarning).setVisibility(View.GONE);

            if(pref.isAnyFeatureEnabled()) {
                v.findViewById(R.id.containerAuthKey).setVisibility(View.VISIBLE);
            }else {
                v.findViewById(R.id.containerAuthKey).setVisibility(View.GONE);
            }
        }
    }

    private void openWebBrowser(){
        // Opens the auth key guide. The result is delivered to onActivityResult under
        // REQUEST_CODE_BACKUP and can fill in the key.
        Intent intent = new Intent(getContext(), WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.auth_key));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", CompanionAppHelper.buildTrackingUrl(null));
        startActivityForResult(intent, REQUEST_CODE_BACKUP);
    }

    private static final int REQUEST_CODE_BACKUP = 10158;

}
