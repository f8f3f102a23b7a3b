/*
 * Holds the identifying and display strings of one source notification (key, index, extra, label,
 * hint) and carries them through a Parcel. writeToParcel and the Parcel constructor share one
 * field order, so the two must change together. NotificationPacket builds a fresh instance through
 * create each time it is read back from a parcel.
 */
package app.tables34;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NotificationContent implements Parcelable
{
	public String key;

	public int index;
	public String extra;

	public String label;
	public String hint;

	public NotificationContent(int index, String label, String key, String extra, String hint)
	{
		super();
		this.index = index;
		this.label = label;
		this.key = key;
		this.extra = extra;
		this.hint = hint;
	}
	/**
	 * The factory takes its arguments in a different order from the five-argument constructor. An
	 * empty or null label is not copied, so label stays null in that case, while every other
	 * argument is stored as given.
	 */
	public static NotificationContent create(String key, int index, String extra, String label, String hint)
	{
		NotificationContent c = new NotificationContent();
		c.key = key;
		c.index = index;
		c.extra = extra;
		if (!TextUtils.isEmpty(label))
			c.label = label;
		c.hint = hint;
		return c;
	}
	public String getLabel()
	{
		return label;
	}
	public String getKey()
	{
		return key;
	}
	public NotificationContent()
	{
		super();
	}
	public String toString()
	{
		return super.toString();
	}
	/**
	 * A Parcel stores no field names, so this order must match the Parcel constructor exactly.
	 * Swapping two strings here would read back silently into the wrong fields.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(key);
		dest.writeInt(index);
		dest.writeString(extra);
		dest.writeString(label);
		dest.writeString(hint);
	}
	/**
	 * Parcelable readers look up this static CREATOR, which delegates to the Parcel constructor
	 * below.
	 */
	public static final Parcelable.Creator<NotificationContent> CREATOR = new Parcelable.Creator<NotificationContent>()
	{
		public NotificationContent createFromParcel(Parcel in)
		{
			return new NotificationContent(in);
		}

		public NotificationContent[] newArray(int size)
		{
			return new NotificationContent[size];
		}
	};
	public NotificationContent(Parcel in)
	{
		super();
		key = in.readString();
		index = in.readInt();
		extra = in.readString();
		label = in.readString();
		hint = in.readString();
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
}
