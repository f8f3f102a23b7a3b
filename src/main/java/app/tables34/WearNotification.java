/*
 * Flattens a platform Notification into plain fields a wearable side can use (title, text, icons,
 * style, actions and wearable extension pages) and sends the whole tree through a Parcel.
 * fromNotification is the entry point. It reads the notification's extras, chooses text and icons,
 * and builds the nested StyleData, ActionData and WearExtension objects; extension pages recurse
 * back into fromNotification. includeNotification decides both where icons come from and whether
 * the raw Notification is parcelled. content and includeNotification must be set before actions
 * are built, because ActionData.create reads them from the owner.
 */
package app.tables34;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import app.tables23.ParcelUtils;
import app.tables23.TypedParcelable;
import app.text2.EncodedStrings;

public class WearNotification implements Parcelable, TypedParcelable
{
	public String title;
	public String text;
	public String infoText;
	public Bitmap largeIcon;
	public Notification notification;
	public StyleData style;
	public ActionData[] actions;
	public NotificationContent content;
	/**
	 * When true, icons are looked up from the notification's own resource ids and the Notification
	 * object is written to the parcel. When false, the app icon is used and null takes the
	 * Notification's place. This flag is not itself parcelled.
	 */
	public boolean includeNotification;
	/**
	 * Filled from the parcel, and overwritten by NotificationPacket's active flag when a packet is
	 * read.
	 */
	public boolean ongoing;
	public long when;

	public WearExtension extension;
	public Bitmap backgroundImage;

	public int flags;
	public String groupKey;
	public byte[] payload;
	public int priority;

	public WearNotification()
	{
		super();
	}
	/**
	 * The leading boolean is not stored, and actions has no parameter, so it stays null with this
	 * constructor.
	 */
	public WearNotification(boolean flag, String infoText, int flags, String groupKey, byte[] payload, boolean ongoing, boolean includeNotification, NotificationContent content, Bitmap backgroundImage, Notification notification, int priority, Bitmap largeIcon, StyleData style, String text, String title, WearExtension extension, long when)
	{
		super();
		this.infoText = infoText;
		this.flags = flags;
		this.groupKey = groupKey;
		this.payload = payload;
		this.ongoing = ongoing;
		this.includeNotification = includeNotification;
		this.content = content;
		this.backgroundImage = backgroundImage;
		this.notification = notification;
		this.priority = priority;
		this.largeIcon = largeIcon;
		this.style = style;
		this.text = text;
		this.title = title;
		this.extension = extension;
		this.when = when;
	}
	/**
	 * content must be non-null, because both icon branches read content.key. The icon argument
	 * becomes includeNotification before actions are built, since ActionData.create checks that
	 * flag on this same object.
	 */
	public static WearNotification fromNotification(Context context, NotificationContent content, Notification notification, boolean icon)
	{
		WearNotification wear = new WearNotification();
		wear.includeNotification = icon;
		wear.notification = notification;
		wear.content = content;
		Bundle extras = NotificationCompat.getExtras(notification);

		{
			wear.title = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_TITLE));
		}
		{
			// Text falls back through text, big text, info text, sub text and summary text, and
			// the first non-empty one wins. For example, a notification with only a summary line
			// gets that line as its text. If every lookup is empty, text keeps whatever the last
			// lookup returned.
			wear.text = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_TEXT));
			if (TextUtils.isEmpty(wear.text))
				wear.text = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
			if (TextUtils.isEmpty(wear.text))
				wear.text = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
			if (TextUtils.isEmpty(wear.text))
				wear.text = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
			if (TextUtils.isEmpty(wear.text))
				wear.text = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
		}
		{
			// infoText is read on its own, so it can equal text when text itself fell back to info
			// text.
			wear.infoText = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
		}
		// With icon true, the EXTRA_SMALL_ICON id is resolved against the package in content.key.
		// Otherwise that package's app icon is used. A null result leaves largeIcon null.
		if (icon)
		{
			AppIconUtils.IconResult result = AppIconUtils.getResourceIconBitmap(context, content.key, extras.getInt(Notification.EXTRA_SMALL_ICON));
			if (result != null)
				wear.largeIcon = result.bitmap;
		}
		else
		{
			AppIconUtils.IconResult result = AppIconUtils.getAppIconBitmap(context, content.key);
			if (result != null)
				wear.largeIcon = result.bitmap;
		}

		// The template extra names a style class. Only a non-empty name builds StyleData;
		// otherwise style stays null.
		String styleClass = extras.getString(Notification.EXTRA_TEMPLATE);
		if (!TextUtils.isEmpty(styleClass))
			wear.style = StyleData.fromTemplate(styleClass, extras);
		// Notification.actions is read only on API 19 and later. Each entry keeps its position a,
		// and a null or empty array leaves actions null.
		if (Build.VERSION.SDK_INT >= 19)
		{
            Notification.Action[] actions = notification.actions;
            if (actions != null && actions.length > 0)
			{
				wear.actions = new ActionData[actions.length];
				for (int a = 0; a < wear.actions.length; a++)
				{
                    Notification.Action action = actions[a];
					wear.actions[a] = ActionData.fromAction(context, wear, action, a, false);
				}
			}
		}
		// Only a non-empty wearable extension bundle builds a WearExtension. Its pages call back
		// into fromNotification with this object's content and includeNotification.
		Bundle wearExtensions = extras.getBundle("android.wearable.EXTENSIONS");
		if (wearExtensions != null && wearExtensions.size() > 0)
		{
			wear.extension = WearNotification.WearExtension.fromBundle(context, wear, wearExtensions);
		}

		// These three values are copied straight from the Notification's public fields, after all
		// extras have been read.
		wear.priority = notification.priority;
		wear.flags = notification.flags;
		wear.when = notification.when;
		return wear;
	}
	/**
	 * Keeps the expanded-style data of one template. styleType is 1 for inbox, 2 for big text, 3
	 * for big picture and 0 for any other template, and only the fields of the matched style are
	 * filled.
	 */
	public static class StyleData implements Parcelable, TypedParcelable
	{
		public String bigTitle;
		public String bigText;
		public Bitmap bigPicture;

		public String summaryText;

		public int styleType;
		public String styleName;
		public String[] textLines;

		// a creator is built for every instance but never stored
		{
			new Parcelable.Creator<StyleData>()
			{
				public StyleData createFromParcel(Parcel in)
				{
					return new StyleData(in);
				}
				public StyleData[] newArray(int size)
				{
					return new StyleData[size];
				}
			};
		}

		public StyleData()
		{
			super();
		}
		/**
		 * styleName is the part after the last '$', so "a.b.Outer$Inner" gives "Inner" and a name
		 * with no '$' is kept whole. A template made only of '$' characters splits into an empty
		 * array, and the style is then returned empty with styleType 0. Matching compares the full
		 * template against the platform style class names.
		 */
		public static StyleData fromTemplate(String template, Bundle extras)
		{
			StyleData style = new StyleData();
			String[] split = template.split("\\$");
            if (split.length > 0)
			{
                style.styleName = split[split.length - 1];
				if (Notification.InboxStyle.class.getName().equals(template))
				{
					style.styleType = 1;
					style.textLines = AppIconUtils.toStringArray(extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
				}
				else if (Notification.BigTextStyle.class.getName().equals(template))
				{
					style.styleType = 2;
					{
						style.bigText = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
					}
				}
				else if (Notification.BigPictureStyle.class.getName().equals(template))
				{
					style.styleType = 3;
					style.bigPicture = extras.getParcelable(Notification.EXTRA_PICTURE);
				}
				// The big title and summary are read for every template, including unrecognised
				// ones.
				style.bigTitle = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_TITLE_BIG));
				style.summaryText = AppIconUtils.toStringOrNull(extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
			}
			return style;
		}
		@Override
		public String getTypeName()
		{
			return EncodedStrings.styleDataType;
		}
		/**
		 * The order styleType, styleName, textLines, bigTitle, bigText, summaryText, bigPicture is
		 * mirrored in StyleData(Parcel), with the bitmap last.
		 */
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(styleType);
			dest.writeString(styleName);
			dest.writeStringArray(textLines);
			dest.writeString(bigTitle);
			dest.writeString(bigText);
			dest.writeString(summaryText);
			AppIconUtils.writeBitmap(dest, this.bigPicture);
		}
		public StyleData(Parcel in)
		{
			super();
			styleType = in.readInt();
			styleName = in.readString();
			textLines = in.createStringArray();
			bigTitle = in.readString();
			bigText = in.readString();
			summaryText = in.readString();
			bigPicture = AppIconUtils.readBitmap(in);
		}
		@Override
		public int describeContents()
		{
			return 0;
		}
	}

	/**
	 * A plain holder for one reply input read from a bundle on devices below API 20.
	 * ActionData.create turns it into a ReplyInput.
	 */
	public static class RemoteInputData
	{
		public String resultKey;
		public String label;
		public String[] choices;
		public RemoteInputData()
		{
			super();
		}
	}
	/**
	 * One action button: its title, an optional icon bitmap and any reply inputs.
	 */
	public static class ActionData implements Parcelable, TypedParcelable
	{
		public ReplyInput[] inputs;
		public Bitmap icon;
		public String title;

		// a creator is built for every instance but never stored
		{
			new Parcelable.Creator<ActionData>()
			{
				public ActionData createFromParcel(Parcel in)
				{
					return new ActionData(in);
				}

				public ActionData[] newArray(int size)
				{
					return new ActionData[size];
				}
			};
		}

		public ActionData()
		{
			super();
		}
		/**
		 * remoteInputs holds platform RemoteInputs (API 20 and later) and inputData holds values read
		 * from bundles (earlier APIs). Only the one matching the running API level is used.
		 */
		public static ActionData create(Context context, WearNotification owner, int icon, String title, RemoteInput[] remoteInputs, RemoteInputData[] inputData, Notification.Action action, int actionIndex, boolean isWearExtension)
		{
			ActionData data = new ActionData();
			{
                // The action icon is loaded only when the owning notification carries its
                // notification; otherwise icon stays null. owner.content must be set before this call.
                if (owner.includeNotification)
				{
					AppIconUtils.IconResult result = AppIconUtils.getResourceIconBitmap(context, owner.content.key, icon);
					if (result != null)
						data.icon = result.bitmap;
				}
			}
			{
				data.title = title;
			}
			// RemoteInput exists only from API 20, so older devices take the bundle-based inputData
			// path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
			{
				// A null or empty remoteInputs array leaves inputs null, not zero-length; the
				// inputData branch below behaves the same way.
				if (remoteInputs != null && remoteInputs.length > 0)
				{
					data.inputs = new ReplyInput[remoteInputs.length];
					for (int i = 0; i < data.inputs.length; i++)
					{
						RemoteInput input = remoteInputs[i];
						data.inputs[i] = ReplyInput.fromRemoteInput(data, input);
					}
				}
			}
			else
			{
                if (inputData != null && inputData.length > 0)
				{
					data.inputs = new ReplyInput[inputData.length];
					for (int i = 0; i < data.inputs.length; i++)
					{
						RemoteInputData input = inputData[i];
						data.inputs[i] = ReplyInput.create(data, input.resultKey, input.label, input.choices);
					}
				}
			}
			return data;
		}
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public static ActionData fromAction(Context context, WearNotification owner, Notification.Action action, int actionIndex, boolean isWearExtension)
		{
			// getRemoteInputs is called only on API 20 and later. On API 19 the action is built
			// with no inputs, because both input arrays are passed as null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
			{
                return create(context, owner, action.icon, AppIconUtils.toStringOrNull(action.title), action.getRemoteInputs(), null, action, actionIndex, isWearExtension);
			}
			else
			{
                return create(context, owner, action.icon, AppIconUtils.toStringOrNull(action.title), null, null, action, actionIndex, isWearExtension);
			}
		}
		@Override
		public String getTypeName()
		{
			return EncodedStrings.actionDataType;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The order icon, title, inputs is mirrored in ActionData(Parcel). The caller's flags
			// are passed on to the inputs.
			AppIconUtils.writeBitmap(dest, this.icon);
			dest.writeString(title);
			ParcelUtils.writeParcelableArrayWithFlags(dest, inputs, flags);
		}
		@Override
		public int describeContents()
		{
			return 0;
		}
		public ActionData(Parcel in)
		{
			super();
			icon = AppIconUtils.readBitmap(in);
			title = in.readString();
			inputs = AppIconUtils.readParcelableArray(in, ReplyInput[].class);
		}
	}

	/**
	 * Holds a notification's wearable extension: extra pages as nested WearNotifications, extra
	 * actions, and an image. fromBundle does not set image, so it is filled only when read from a
	 * parcel.
	 */
	public static class WearExtension implements Parcelable, TypedParcelable
	{
		public Bitmap image;
		public WearNotification[] pages;
		public ActionData[] actions;

		// a creator is built for every instance but never stored
		{
			new Parcelable.Creator<WearExtension>()
			{
				public WearExtension createFromParcel(Parcel in)
				{
					return new WearExtension(in);
				}

				public WearExtension[] newArray(int size)
				{
					return new WearExtension[size];
				}
			};
		}

		public static WearExtension fromBundle(Context context, WearNotification owner, Bundle extras)
		{
			WearNotification.WearExtension extension = new WearNotification.WearExtension();
			// Each page is cast to Notification and converted with the owner's content and
			// includeNotification, so page icons are resolved against the owner's package.
			Parcelable[] pages = extras.getParcelableArray("pages");
			if (pages != null && pages.length > 0)
			{
				extension.pages = new WearNotification[pages.length];
				for (int i = 0; i < pages.length; i++)
				{
                    Notification page = (Notification) pages[i];
					extension.pages[i] = WearNotification.fromNotification(context, owner.content, page, owner.includeNotification);
				}
			}

			// From API 20 the actions list holds Notification.Action objects. Below that it is
			// read as Bundles whose "icon", "title" and "remoteInputs" entries are unpacked by
			// hand.
			if (Build.VERSION.SDK_INT >= 20)
			{
				ArrayList<Notification.Action> actionArrayList = extras.getParcelableArrayList("actions");
				if (actionArrayList != null && actionArrayList.size() > 0)
				{
					extension.actions = new ActionData[actionArrayList.size()];
                    for (int i = 0; i < actionArrayList.size(); i++)
					{
                        Notification.Action action = actionArrayList.get(i);
						extension.actions[i] = ActionData.fromAction(context, owner, action, i, true);
					}
				}
			}
			else
			{
				ArrayList<Bundle> actionArrayList = extras.getParcelableArrayList("actions");
				if (actionArrayList != null && actionArrayList.size() > 0)
				{
					extension.actions = new ActionData[actionArrayList.size()];
					for (int i = 0; i < actionArrayList.size(); i++)
					{
						Bundle action = actionArrayList.get(i);
						int icon = action.getInt("icon");
						String title = action.getString("title");
						Parcelable[] inputs = action.getParcelableArray("remoteInputs");
						// An action with no remote inputs gets null inputData, so its inputs stay
						// null. Each action's position i is passed on in both cases.
						if (inputs != null && inputs.length > 0)
						{
                            RemoteInputData[] dataArray = new RemoteInputData[inputs.length];
							for (int j = 0; j < inputs.length; j++)
							{
								Bundle input = (Bundle)inputs[j];

                                RemoteInputData data = new RemoteInputData();
								dataArray[j] = data;
								data.resultKey = input.getString("resultKey");
								data.label = input.getString("label");
								data.choices = input.getStringArray("choices");
							}
							extension.actions[i] = ActionData.create(context, owner, icon, title, null, dataArray, null, i, true);
						}
						else
						{
							extension.actions[i] = ActionData.create(context, owner, icon, title, null, null, null, i, true);
						}
					}
				}
			}
			return extension;
		}
		public WearExtension()
		{
			super();
		}
		@Override
		public String getTypeName()
		{
			return EncodedStrings.wearExtensionType;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The pages and actions arrays are written with flags 0, whatever flags the caller
			// passed. WearExtension(Parcel) reads image, pages and actions in this same order.
			AppIconUtils.writeBitmap(dest, this.image);
			ParcelUtils.writeParcelableArrayWithFlags(dest, this.pages, 0);
			ParcelUtils.writeParcelableArrayWithFlags(dest, this.actions, 0);
		}
		@Override
		public int describeContents()
		{
			return 0;
		}
		public WearExtension(Parcel in)
		{
			super();
			image = AppIconUtils.readBitmap(in);
			pages = AppIconUtils.readParcelableArray(in, WearNotification[].class);
			actions = AppIconUtils.readParcelableArray(in, ActionData[].class);
		}
	}

	@Override
	public String getTypeName()
	{
		return EncodedStrings.wearNotificationType;
	}
	public String toString()
	{
		return super.toString();
	}
	/**
	 * Each write here has a matching read in WearNotification(Parcel) at the same position. Any
	 * new field must be added to both in the same place.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		AppIconUtils.writeBitmap(dest, this.largeIcon);
		AppIconUtils.writeBitmap(dest, this.backgroundImage);

		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(infoText);

		ParcelUtils.writeParcelable(dest, style, style);
		ParcelUtils.writeParcelableArray(dest, actions);

		ParcelUtils.writeParcelable(dest, extension, extension);
		dest.writeInt(priority);
		dest.writeInt(this.flags);
		dest.writeLong(when);
		// A null parcelable fills the slot when includeNotification is false, so every later field
		// stays at the position the reader expects.
		if (includeNotification)
			dest.writeParcelable(notification, 0);
		else
			dest.writeParcelable(null, 0);
		dest.writeString(groupKey);
		dest.writeByteArray(payload);
		// ongoing travels as an int, 1 or 0.
		dest.writeInt(ongoing ? 1 : 0);
	}
	public static final Parcelable.Creator<WearNotification> CREATOR = new Parcelable.Creator<WearNotification>()
	{
		public WearNotification createFromParcel(Parcel in)
		{
			return new WearNotification(in);
		}
        public WearNotification[] newArray(int size)
		{
            return new WearNotification[size];
        }
    };

	public WearNotification(Parcel in)
	{
		super();
		largeIcon = AppIconUtils.readBitmap(in);
		backgroundImage = AppIconUtils.readBitmap(in);
		title = in.readString();
		text = in.readString();
		infoText = in.readString();
		style = ParcelUtils.readParcelable(in, this, StyleData.class);
		actions = AppIconUtils.readParcelableArray(in, ActionData[].class);
		extension = ParcelUtils.readParcelable(in, this, WearExtension.class);
		priority = in.readInt();
		flags = in.readInt();
		when = in.readLong();
		// This is null whenever the writer had includeNotification false.
		notification = in.readParcelable(Notification.class.getClassLoader());
		groupKey = in.readString();
		payload = in.createByteArray();
		// content and includeNotification are not in the parcel, so they stay null and false after
		// reading. NotificationPacket refills content when it reads one of these.
		ongoing = in.readInt() != 0;
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
}
