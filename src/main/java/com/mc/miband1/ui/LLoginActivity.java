package com.mc.miband1.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import ui.ActivityUtils;

import androidx.core.content.ContextCompat;

import app.check.NetUtils;

import app.text2.AnalyticsEvents;

import app.data.WorkoutItem;

import app.provider.CloudSync;

import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables36.ValueCallback2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LLoginActivity extends AppCompatActivity {

    public long lastLoginClickTime;
    public int accountType = 0;

    // Field names of UserPreferences are built at runtime and accessed by reflection.
    public static String getPasswordKey() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[16];
                t = -617430074;
                buf[0] = (byte) (t >>> 22);
                t = 1470641471;
                buf[1] = (byte) (t >>> 13);
                t = 1334037191;
                buf[2] = (byte) (t >>> 1);
                t = -369704166;
                buf[3] = (byte) (t >>> 3);
                t = 1989121790;
                buf[4] = (byte) (t >>> 4);
                t = -1539713659;
                buf[5] = (byte) (t >>> 10);
                t = 1447999249;
                buf[6] = (byte) (t >>> 7);
                t = 1952585536;
                buf[7] = (byte) (t >>> 24);
                t = -1471680937;
                buf[8] = (byte) (t >>> 23);
                t = 1778125507;
                buf[9] = (byte) (t >>> 1);
                t = 2057234375;
                buf[10] = (byte) (t >>> 9);
                t = 947121576;
                buf[11] = (byte) (t >>> 16);
                t = -1950824480;
                buf[12] = (byte) (t >>> 19);
                t = -1913772586;
                buf[13] = (byte) (t >>> 21);
                t = -198206324;
                buf[14] = (byte) (t >>> 6);
                t = -621749472;
                buf[15] = (byte) (t >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    public static String getSessionKey() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[13];
                t = -1537738317;
                buf[0] = (byte) (t >>> 2);
                t = 1633694981;
                buf[1] = (byte) (t >>> 2);
                t = 298239777;
                buf[2] = (byte) (t >>> 9);
                t = -1114797707;
                buf[3] = (byte) (t >>> 18);
                t = -378769456;
                buf[4] = (byte) (t >>> 8);
                t = -1259426873;
                buf[5] = (byte) (t >>> 13);
                t = 1213965283;
                buf[6] = (byte) (t >>> 14);
                t = -1365424656;
                buf[7] = (byte) (t >>> 21);
                t = -1544436401;
                buf[8] = (byte) (t >>> 4);
                t = -824280820;
                buf[9] = (byte) (t >>> 17);
                t = -571418772;
                buf[10] = (byte) (t >>> 9);
                t = -1256040082;
                buf[11] = (byte) (t >>> 6);
                t = 863129940;
                buf[12] = (byte) (t >>> 19);
                return new String(buf);
            }
        }.toString();
    }

    public static String getAccountTypeKey() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[12];
                t = 1538700828;
                buf[0] = (byte) (t >>> 7);
                t = 340558560;
                buf[1] = (byte) (t >>> 9);
                t = -1114051469;
                buf[2] = (byte) (t >>> 14);
                t = 156815637;
                buf[3] = (byte) (t >>> 14);
                t = 199636937;
                buf[4] = (byte) (t >>> 7);
                t = -1550944950;
                buf[5] = (byte) (t >>> 8);
                t = -2140289234;
                buf[6] = (byte) (t >>> 13);
                t = 979986379;
                buf[7] = (byte) (t >>> 23);
                t = -1834610403;
                buf[8] = (byte) (t >>> 19);
                t = -1528283971;
                buf[9] = (byte) (t >>> 7);
                t = 1060904160;
                buf[10] = (byte) (t >>> 1);
                t = 748766192;
                buf[11] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString();
    }

    public static String getUsernameKey() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[16];
                t = 1840431880;
                buf[0] = (byte) (t >>> 18);
                t = 101990795;
                buf[1] = (byte) (t >>> 8);
                t = -1344557953;
                buf[2] = (byte) (t >>> 5);
                t = -887567724;
                buf[3] = (byte) (t >>> 19);
                t = 126835935;
                buf[4] = (byte) (t >>> 1);
                t = 2140644268;
                buf[5] = (byte) (t >>> 3);
                t = 1030607110;
                buf[6] = (byte) (t >>> 13);
                t = -445363195;
                buf[7] = (byte) (t >>> 16);
                t = -675253077;
                buf[8] = (byte) (t >>> 1);
                t = 1939685024;
                buf[9] = (byte) (t >>> 19);
                t = -1289053676;
                buf[10] = (byte) (t >>> 19);
                t = -1590074001;
                buf[11] = (byte) (t >>> 15);
                t = 464548291;
                buf[12] = (byte) (t >>> 22);
                t = 1831924502;
                buf[13] = (byte) (t >>> 15);
                t = -307945886;
                buf[14] = (byte) (t >>> 21);
                t = -1296716557;
                buf[15] = (byte) (t >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    // Returns the field's value if it is a String, otherwise defaultValue.
    public final String readStringField(Object target, String fieldName, String defaultValue) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            if (value instanceof String) return (String) value;
        } catch (Exception ignored) {}
        return defaultValue;
    }

    public final void writeReflectedField(Object target, String fieldName, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception ignored) {}
    }

    public final void maskPasswordField() {
        int length = UserPreferences.getInstance(getApplicationContext()).getAccountPassword().length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++)
            builder.append("*");
        final TextView textView = (TextView) findViewById(R.id.textViewAccountPasswordValue);
        final String value = builder.toString();
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(value);
            }
        });
    }

    public final void updateAccountFieldVisibility() {
        if (accountType == 1) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAccountUsername), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAccountPassword), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAccountUsername), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAccountPassword), View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_l_login);
        AnalyticsEvents.trackScreen(this, LLoginActivity.class.getSimpleName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.login));
        int statusbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), statusbarColor);
        toolbar.setBackgroundColor(statusbarColor);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        final List<ActionItem> typeList = new ArrayList<>();
        if (NetUtils.isChineseLocale())
            typeList.add(new WorkoutItem(0, AppUtils.decodeBase64String(""), ""));
        if (!NetUtils.isChineseLocale())
            typeList.add(new WorkoutItem(1, new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[6];
                    t = -904425114;
                    buf[0] = (byte) (t >>> 21);
                    t = 1527540951;
                    buf[1] = (byte) (t >>> 19);
                    t = 2045438724;
                    buf[2] = (byte) (t >>> 24);
                    t = -1468079227;
                    buf[3] = (byte) (t >>> 3);
                    t = -1827946466;
                    buf[4] = (byte) (t >>> 19);
                    t = 1251395026;
                    buf[5] = (byte) (t >>> 12);
                    return new String(buf);
                }
            }.toString(), ""));

        accountType = userPreferences.getLAccountType();
        DialogHelper.getInstance().bindListChoiceDefault(this, findViewById(R.id.relativeAccountType), new IntGetter() {
            @Override
            public int compute() {
                return accountType;
            }
        }, typeList, findViewById(R.id.textViewAccountTypeValue), new OptionSelectedListener() {
            @Override
            public void accept(ActionItem i) {
                accountType = i.getType();
                updateAccountFieldVisibility();
            }
        });

        findViewById(R.id.buttonAccountHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountType == 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringTable.decodeSecondBlock())));
                } else {
                    String message = AppUtils.decodeBase64String("");
                    DialogHelper.getInstance().showAlertCancelable(
                            LLoginActivity.this,
                            getString(R.string.notice_alert_title),
                            message,
                            new Runnable() {
                                @Override
                                public void run() {
                                    String subject = new Object() {
                                        int t;

                                        public String toString() {
                                            byte[] buf = new byte[7];
                                            t = 643392577;
                                            buf[0] = (byte) (t >>> 23);
                                            t = -1031002465;
                                            buf[1] = (byte) (t >>> 4);
                                            t = -2125214622;
                                            buf[2] = (byte) (t >>> 5);
                                            t = 2103001981;
                                            buf[3] = (byte) (t >>> 14);
                                            t = 1736530867;
                                            buf[4] = (byte) (t >>> 6);
                                            t = 494996711;
                                            buf[5] = (byte) (t >>> 1);
                                            t = -1294015420;
                                            buf[6] = (byte) (t >>> 23);
                                            return new String(buf);
                                        }
                                    }.toString();
                                    ActivityUtils.sendSupportEmail(LLoginActivity.this, true, subject);
                                }
                            },
                            true);
                }
            }
        });

        DialogHelper.getInstance().bindTextInputClickDefault(
                findViewById(R.id.relativeAccountUsername),
                this,
                getString(R.string.account_username),
                new TextSupplier() {
                    @Override
                    public boolean isAvailable() {
                        return false;
                    }

                    @Override
                    public String getString() {
                        return UserPreferences.getInstance(getApplicationContext()).getLAccountUsername();
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(final String s) {
                        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
                        writeReflectedField(preferences, getUsernameKey(), s.trim());
                        preferences.savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewAccountUsernameValue)
        );

        DialogHelper.getInstance().bindTextInputClickDefault(
                findViewById(R.id.relativeAccountPassword),
                this,
                getString(R.string.password),
                new TextSupplier() {
                    @Override
                    public boolean isAvailable() {
                        return false;
                    }

                    @Override
                    public String getString() {
                        return UserPreferences.getInstance(getApplicationContext()).getAccountPassword();
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(final String s) {
                        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
                        writeReflectedField(preferences, getPasswordKey(), s);
                        preferences.savePreferences(getApplicationContext());
                        maskPasswordField();
                    }
                },
                findViewById(R.id.textViewAccountPasswordValue)
        );
        maskPasswordField();

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within two seconds
                final long clickTime = System.currentTimeMillis();
                if (clickTime - lastLoginClickTime < 2000)
                    return;
                lastLoginClickTime = clickTime;
                UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
                writeReflectedField(preferences, getSessionKey(), "");
                if (accountType == 1) {
                    DialogHelper.getInstance().showNotice(LLoginActivity.this, getString(R.string.not_supported_contact_support));
                } else if (accountType == 0) {
                    Toast.makeText(LLoginActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                    CloudSync.getInstance().validateAccount(LLoginActivity.this, new ValueCallback2<Boolean>() {
                        @Override
                        public void accept(final Boolean result) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result == false) {
                                        DialogHelper.getInstance().showNotice(LLoginActivity.this, getString(R.string.externalsync_authentication_failed));
                                    } else {
                                        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
                                        writeReflectedField(preferences, getAccountTypeKey(), accountType);
                                        CloudSync.getInstance().uploadData(readStringField(preferences, getSessionKey(), ""));
                                        DialogHelper.getInstance().showAlertWithAction(
                                                LLoginActivity.this,
                                                getString(R.string.notice_alert_title),
                                                getString(R.string.account_l_login_done),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(LLoginActivity.this, LSActivity.class);
                                                        intent.putExtra("", 2);
                                                        ApplicationMC.activityRef.get().startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        findViewById(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showAlertWithAction(
                        LLoginActivity.this,
                        getString(R.string.notice_alert_title),
                        getString(R.string.are_you_sure),
                        new Runnable() {
                            @Override
                            public void run() {
                                UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());

                                writeReflectedField(preferences, getSessionKey(), "");
                                writeReflectedField(preferences, getUsernameKey(), "");
                                writeReflectedField(preferences, getPasswordKey(), "");

                                preferences.savePreferences(getApplicationContext());

                                findViewById(R.id.buttonLogout).setVisibility(View.GONE);

                                Intent intent = new Intent(LLoginActivity.this, LSActivity.class);
                                intent.putExtra("", 2);
                                ApplicationMC.activityRef.get().startActivity(intent);
                                finish();
                            }
                        });
            }
        });

        if (TextUtils.isEmpty(readStringField(userPreferences, getSessionKey(), ""))) {
            findViewById(R.id.buttonLogout).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
