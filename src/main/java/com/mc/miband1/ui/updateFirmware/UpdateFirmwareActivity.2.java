package com.mc.miband1.ui.updateFirmware;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import api.ApiUrls;
import app.text.StringTable;
import com.mc.miband1.license.ByteStore;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;

import java.io.IOException;

import lf.a0_2;
import lf.d_2;
import lf.e_2;
import lf.u_2;
import lf.v_2;
import lf.y_2;

import org.json.JSONObject;

import base.BaseActivity;

public class UpdateFirmwareActivity extends BaseActivity {

    public long lastUpdateTime;
    public Uri selectedUri;
    public Uri firmwareUri;
    public long startTime;
    public RadioGroup radioGroup;
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;

    public boolean isDownloading = false;
    public boolean alternativeMode = false;
    public boolean firstLaunch = true;
    public boolean cancelled = false;

    public final void checkPartialUpdate() {
        if (alternativeMode) {
            return;
        }

        if (radioGroup.getVisibility() != View.VISIBLE)
            return;

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isDestroyed())
                    return;

                AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
            }
        }, 4000);

        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scrollViewMain), "scrollY", 0, 0);
                animator.setDuration(500).start();
            }
        });

        if (cancelled)
            return;

        if (userPreferences.isWorkoutCapable() || userPreferences.isBipCompatibleBand()) {
        } else {
            return;
        }

        boolean resourcesSelected = radioGroup.getChildAt(0) == resourcesRadio;

        if (resourcesSelected) {
            if (resourcesRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title))
                                .j(getString(R.string.firmware_update_firmware_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .d(false).m(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioFirst(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).x();
                    }
                });
            } else if (firmwareRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title))
                                .j(getString(R.string.firmware_font_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .d(false).m(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).x();
                    }
                });
            }
        } else {
            if (firmwareRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title))
                                .j(getString(R.string.firmware_update_resources_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .d(false).m(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).x();
                    }
                });
            } else if (resourcesRadio.isChecked()) {
                alternativeMode = true;

                if (!userPreferences.isBand3Device())
                    radioGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title))
                                    .j(getString(R.string.firmware_font_hint)
                                            + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                    .d(false).m(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setAlternativeMode(UpdateFirmwareActivity.this, false);
                                        }
                                    }).r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                            setAlternativeMode(UpdateFirmwareActivity.this, false);
                                        }
                                    }).x();
                        }
                    });
            }
        }
    }

    public final void showUpdateFailedDialog() {
        if (alternativeMode)
            return;

        alternativeMode = true;

        if (radioGroup.getVisibility() != View.VISIBLE)
            return;

        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scrollViewMain), "scrollY", 0, 0);
                animator.setDuration(500).start();

                new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title))
                        .j(getString(R.string.firmware_update_failed_warning))
                        .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setAlternativeMode(UpdateFirmwareActivity.this, false);
                            }
                        }).x();
            }
        });
    }

    public final void loadFirmwareVersions() {
        Toast.makeText(this, getString(R.string.initializing_wait), Toast.LENGTH_SHORT).show();

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        ByteStore keyStore = ByteStore.createDefault();

        // Secret appended to the timestamp before it is encrypted into the request token
        String cuo = new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[32];
                this.seed = -658974432;
                bs[0] = (byte) (-658974432 >>> 10);
                this.seed = -1241144923;
                bs[1] = (byte) (-1241144923 >>> 12);
                this.seed = -223270032;
                bs[2] = (byte) (-223270032 >>> 19);
                this.seed = 37168358;
                bs[3] = (byte) (37168358 >>> 4);
                this.seed = -684658470;
                bs[4] = (byte) (-684658470 >>> 1);
                this.seed = -444115644;
                bs[5] = (byte) (-444115644 >>> 4);
                this.seed = 1882173978;
                bs[6] = (byte) (1882173978 >>> 7);
                this.seed = 58732819;
                bs[7] = (byte) (58732819 >>> 2);
                this.seed = -1570194208;
                bs[8] = (byte) (-1570194208 >>> 16);
                this.seed = 1502939089;
                bs[9] = (byte) (1502939089 >>> 14);
                this.seed = -751193586;
                bs[10] = (byte) (-751193586 >>> 16);
                this.seed = -506166809;
                bs[11] = (byte) (-506166809 >>> 2);
                this.seed = 152445468;
                bs[12] = (byte) (152445468 >>> 14);
                this.seed = 1664891197;
                bs[13] = (byte) (1664891197 >>> 15);
                this.seed = -411540278;
                bs[14] = (byte) (-411540278 >>> 8);
                this.seed = 849640811;
                bs[15] = (byte) (849640811 >>> 17);
                this.seed = -1314737561;
                bs[16] = (byte) (-1314737561 >>> 19);
                this.seed = -489638819;
                bs[17] = (byte) (-489638819 >>> 9);
                this.seed = -2024886705;
                bs[18] = (byte) (-2024886705 >>> 20);
                this.seed = -1459753354;
                bs[19] = (byte) (-1459753354 >>> 5);
                this.seed = 1370982836;
                bs[20] = (byte) (1370982836 >>> 24);
                this.seed = 1738001831;
                bs[21] = (byte) (1738001831 >>> 5);
                this.seed = 1573773217;
                bs[22] = (byte) (1573773217 >>> 13);
                this.seed = 216953941;
                bs[23] = (byte) (216953941 >>> 13);
                this.seed = -511778092;
                bs[24] = (byte) (-511778092 >>> 3);
                this.seed = 629948705;
                bs[25] = (byte) (629948705 >>> 2);
                this.seed = 1639130443;
                bs[26] = (byte) (1639130443 >>> 11);
                this.seed = 1651034151;
                bs[27] = (byte) (1651034151 >>> 19);
                this.seed = -106201608;
                bs[28] = (byte) (-106201608 >>> 18);
                this.seed = 974271122;
                bs[29] = (byte) (974271122 >>> 14);
                this.seed = -1507676456;
                bs[30] = (byte) (-1507676456 >>> 9);
                this.seed = -497892049;
                bs[31] = (byte) (-497892049 >>> 19);
                return new String(bs);
            }
        }.toString();

        String epoch = String.valueOf(System.currentTimeMillis() / 1000L);
        String token;

        try {
            String ts = epoch + "_" + cuo;
            token = ByteStore.toHex(keyStore.encrypt(ts));
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultChoices();
            return;
        }

        u_2 formBody = new u_2.a_2().e(u_2.f)
                .a("t", token)
                .a("d", String.valueOf(userPreferences.getBandSource()))
                .a("p", String.valueOf(userPreferences.getDeviceProductVersion()))
                .a("f", userPreferences.getFirmwareVersion())
                .a("r", String.valueOf(userPreferences.getFirmwareOtherVersion().getResourceVersion()))
                .a("o", String.valueOf(userPreferences.getFirmwareOtherVersion().getOtherVersion()))
                .d();

        y_2 request = new y_2.a_2().l(ApiUrls.getFirmwareVersionsUrl()).i(formBody).b();
        v_2 client = new v_2();

        try {
            client.u(request).d1(new e_2() {
                @Override
                public void a(d_2 r, a0_2 res) throws IOException {

                    try {
                        setGpsVersion(UpdateFirmwareActivity.this, res.a().p());

                        if (isDestroyed() || isFinishing())
                            return;

                        JSONObject obj = new JSONObject(getGpsVersion(UpdateFirmwareActivity.this));
                        final String firmwareVersion = obj.getString("fV");
                        final boolean newAvailable = !userPreferences.getFirmwareVersion().equals(firmwareVersion);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                final CharSequence[] items = {
                                        getString(R.string.latest) + " (source: fw-mirror.example)",
                                        (newAvailable ? StringTable.capitalize(getString(R.string.home_new)) + " " + firmwareVersion : getString(R.string.latest)) + " (source: geekdoing.com)",
                                        getString(R.string.older) + " (source: freemyband.com)"
                                };

                                new androidx.appcompat.app.a_2.a_3(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).v(getString(R.string.choose))
                                        .t(items, 0, null)
                                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                int selected = ((androidx.appcompat.app.a_2) dialog).g().getCheckedItemPosition();

                                                if (selected == 0) {
                                                    showLatestFirmware(UpdateFirmwareActivity.this);
                                                } else if (selected == 2) {
                                                    showOlderFirmware(UpdateFirmwareActivity.this);
                                                } else {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                                    String first = AppUtils.decodeBase64String("");

                                                    if (userPreferences.isMiliCincoFamily()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    } else if (userPreferences.isKongmingFamilyBand()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    } else if (userPreferences.isKongmingFamilyBand()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    }

                                                    forwardDetailedStatus(UpdateFirmwareActivity.this, first, "dd2ec08c-f732-4d63-a238-87fa73cd8a26", true, null);
                                                }
                                            }
                                        })
                                        .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).x();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        onVersionRequestFailed(UpdateFirmwareActivity.this);
                    }
                }

                @Override
                public void b(d_2 r, IOException e) {
                    e.printStackTrace();
                    onVersionRequestFailed(UpdateFirmwareActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultChoices();
        }
    }

    public final void showDefaultChoices() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showOlderFirmware(UpdateFirmwareActivity.this);
            }
        });
    }

}
