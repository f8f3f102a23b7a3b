/*
 * Pulls images out of messaging-style notification extras: it overlays a bitmap on the last
 * sender's avatar, yields a shareable URI for a notification's picture, and strips sender icon
 * payloads. All three of these methods read the message array from the extras through AppUtils.
 * applySenderAvatar and clearSenderIcons reach into the sender object's mIcon field and the Icon's
 * mObj1 field by reflection, so they depend on those private names, and clearing first leaves
 * applySenderAvatar's reflective step nothing to read. The public methods other than
 * drawAvatarBadge catch their own exceptions.
 */
package app.tables32;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

import com.mc.miband1.GenericFileProvider;

import app.util.AppUtils;
import app.file.BackupStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NotificationImageHelper {

    /**
     * Returns imageBitmap unchanged when there is no notification, no messages, a non-Bundle last
     * message or no sender; only the last array entry is examined.
     */
    public static Bitmap applySenderAvatar(Context context, Bitmap imageBitmap, Notification notification) {
        if (notification == null) {
            return imageBitmap;
        }

        try {
            Parcelable[] messages = AppUtils.getNotificationExtras(notification).getParcelableArray(Notification.EXTRA_MESSAGES);
            if (messages != null && messages.length > 0) {
                Object lastMessageObject = messages[messages.length - 1];
                if (lastMessageObject instanceof Bundle) {
                    Object senderObject = ((Bundle) lastMessageObject).get("sender_person");
                    if (senderObject == null) {
                        return imageBitmap;
                    }

                    Icon senderIcon = null;
                    Bitmap modifiedImage = null;

                    try {
                        // Person.getIcon needs API 28, so older releases fall through to
                        // reflection with senderIcon still null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                && senderObject instanceof Person) {
                            senderIcon = ((Person) senderObject).getIcon();
                            Object object = senderIcon.loadDrawable(context);
                            modifiedImage = drawAvatarBadge(imageBitmap, object);
                        }
                        if (modifiedImage == null) {
                            modifiedImage = imageBitmap;
                        }
                    } catch (Exception ex) {
                        // A failure here, such as getIcon returning null, returns the plain image
                        // and skips reflection.
                        return imageBitmap;
                    }

                    // Also runs after the public route succeeded; an image found in mObj1 then
                    // replaces that result.
                    try {
                        // Read the sender icon and its bitmap through the hidden fields
                        if (senderIcon == null) {
                            Field mIconField = senderObject.getClass().getDeclaredField("mIcon");
                            mIconField.setAccessible(true);
                            senderIcon = (Icon) mIconField.get(senderObject);
                        }
                        if (senderIcon != null) {
                            Field field = senderIcon.getClass().getDeclaredField("mObj1");
                            field.setAccessible(true);

                            Object object = field.get(senderIcon);

                            Bitmap avatarImage = drawAvatarBadge(imageBitmap, object);

                            if (avatarImage != null) {
                                return avatarImage;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    // Reached when reflection fails or mObj1 holds no usable image, keeping the
                    // public route's result.
                    imageBitmap = modifiedImage;
                }
            }
        } catch (Exception ex) {
            // Unlike the inner failures, an error reading the extras returns null, so callers must
            // accept null.
            return null;
        }

        return imageBitmap;
    }

    /**
     * Accepts a Drawable, converted via AppUtils, or a Bitmap; anything else, or a conversion that
     * yields no Bitmap, gives null. imageBitmap must be non-null whenever drawing happens.
     */
    public static Bitmap drawAvatarBadge(Bitmap imageBitmap, Object object) {
        if (object instanceof Drawable) {
            object = AppUtils.toBitmapSafe((Drawable) object);
        }

        if (object instanceof Bitmap) {
            Bitmap senderBitmapOriginal = (Bitmap) object;
            // Canvas needs a mutable bitmap, and the copy leaves the sender's bitmap untouched.
            Bitmap senderBitmap = senderBitmapOriginal.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(senderBitmap);
            Rect src = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
            // For a 100x100 avatar x and y are 60, so dst is (60,60,100,100) and the whole image
            // is scaled into the bottom-right 40x40 square.
            int x = (int) (senderBitmapOriginal.getWidth() * 0.6f);
            int y = (int) (senderBitmapOriginal.getHeight() * 0.6f);
            Rect dst = new Rect(x, y, senderBitmap.getWidth(), senderBitmap.getHeight());
            canvas.drawBitmap(imageBitmap, src, dst, null);

            return senderBitmap;
        } else {
            return null;
        }
    }

    /**
     * Prefers a Bitmap under EXTRA_PICTURE, saved as a cache file and shared through
     * GenericFileProvider; otherwise returns the uri from the last message Bundle; null if neither
     * exists or anything throws.
     */
    public static Uri getPictureUri(Context context, StatusBarNotification notification) {
        if (notification == null || notification.getNotification() == null) {
            return null;
        }
        Notification notification1 = notification.getNotification();
        try {
            Bundle contentExt = AppUtils.getNotificationExtras(notification1);
            Bitmap bitmap = null;
            Object object = contentExt.get(Notification.EXTRA_PICTURE);
            if (object instanceof Bitmap) {
                bitmap = (Bitmap) object;
                // The name comes from the posting package, so a later call for that package
                // overwrites the file an earlier URI points to.
                File f = BackupStorage.getChildFile(context.getCacheDir(), notification.getPackageName() + "");
                f.delete();

                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

                return GenericFileProvider.getFileUri(context, f);
            } else {
                Parcelable[] messages = contentExt.getParcelableArray(Notification.EXTRA_MESSAGES);
                if (messages != null && messages.length > 0) {
                    Object lastMessageObject = messages[messages.length - 1];
                    if (lastMessageObject instanceof Bundle) {
                        // A non-Uri value throws ClassCastException, caught below, so the result
                        // is null.
                        return (Uri) ((Bundle) lastMessageObject).getParcelable("uri");
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Unlike applySenderAvatar it visits every message, setting each sender icon's mObj1 to null
     * in place; call it after applySenderAvatar when the avatar is still wanted.
     */
    public static void clearSenderIcons(Notification notification) {
        if (notification == null) {
            return;
        }

        try {
            Parcelable[] messages = AppUtils.getNotificationExtras(notification).getParcelableArray(Notification.EXTRA_MESSAGES);
            if (messages != null && messages.length > 0) {
                for (Parcelable message : messages) {

                    if (message instanceof Bundle) {
                        Object senderObject = ((Bundle) message).get("sender_person");

                        if (senderObject != null) {
                            Icon senderIcon = null;
                            // Caught per message so one sender without these fields does not stop
                            // the rest.
                            try {
                                // Drop the bitmap held by the sender icon
                                Field mIconField = senderObject.getClass().getDeclaredField("mIcon");
                                mIconField.setAccessible(true);
                                senderIcon = (Icon) mIconField.get(senderObject);

                                if (senderIcon != null) {
                                    Field field = senderIcon.getClass().getDeclaredField("mObj1");
                                    field.setAccessible(true);

                                    Object object = field.get(senderIcon);
                                    field.set(senderIcon, null);
                                }
                            } catch (Exception ex) {
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
