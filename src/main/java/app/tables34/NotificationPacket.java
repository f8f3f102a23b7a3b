/*
 * Pairs a WearNotification with the identifying strings of its source (key, tag, index, extra,
 * label, hint), a subtitle, a byte payload and an active flag, and moves them through a Parcel.
 * The pieces are joined on the reading side. When a packet is unparcelled, active overrides the
 * nested notification's ongoing flag, and a new NotificationContent built from the packet's
 * strings replaces that notification's content.
 */
package app.tables34;

import android.os.Parcel;
import android.os.Parcelable;

import app.tables23.ParcelUtils;
import app.tables23.TypedParcelable;
import app.tables35.WearableEntry;
import app.text2.EncodedStrings;

public class NotificationPacket implements WearableEntry, Parcelable, TypedParcelable
{
	public String key;
	public String tag;
	public int index;
	public String extra;
	public String label;
	public String subtitle;
	public WearNotification notification;
	public byte[] payload;
	public boolean active;
	public String hint;
	public NotificationPacket(String key, String subtitle, byte[] payload, int index, boolean active, String label, WearNotification notification, String tag, String extra, String hint)
	{
		super();
		this.key = key;
		this.subtitle = subtitle;
		this.payload = payload;
		this.index = index;
		this.active = active;
		this.label = label;
		this.notification = notification;
		this.tag = tag;
		this.extra = extra;
		this.hint = hint;
	}
	@Override
	public String getTypeName()
	{
		return EncodedStrings.notificationPacketType;
	}
	public String toString()
	{
		return super.toString();
	}
	/**
	 * The order tag, index, extra, label, key, notification, subtitle, payload, active, hint is
	 * mirrored field by field in the Parcel constructor. active travels as an int, 1 or 0.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(tag);
		dest.writeInt(index);
		dest.writeString(extra);
		dest.writeString(label);
		dest.writeString(key);
		ParcelUtils.writeParcelable(dest, notification, notification);
		dest.writeString(subtitle);
		dest.writeByteArray(payload);
		dest.writeInt(active ? 1 : 0);
		dest.writeString(hint);
	}
	public static final Parcelable.Creator<NotificationPacket> CREATOR = new Parcelable.Creator<NotificationPacket>()
	{
		public NotificationPacket createFromParcel(Parcel in)
		{
			return new NotificationPacket(in);
		}

		public NotificationPacket[] newArray(int size)
		{
			return new NotificationPacket[size];
		}
	};
	public NotificationPacket()
	{
		super();
	}
	public NotificationPacket(Parcel in)
	{
		super();
		tag = in.readString();
		index = in.readInt();
		extra = in.readString();
		label = in.readString();
		key = in.readString();
		// WearNotification's class loader is used so the nested Parcelable types can be resolved.
		// The result can be null, which is why both later steps check it.
		notification = in.readParcelable(WearNotification.class.getClassLoader());
		subtitle = in.readString();
		payload = in.createByteArray();
		active = in.readInt() != 0;
		// The packet's active flag wins over the ongoing value the nested notification read for
		// itself.
		if (notification != null)
			notification.ongoing = active;
		hint = in.readString();
		if (notification != null)
		{
			// The content's key slot is filled from tag, not from key. Clearing
			// includeNotification means that if this notification is parcelled again, it writes
			// null in place of its Notification.
			notification.content = NotificationContent.create(tag, index, extra, label, hint);
			notification.includeNotification = false;
		}
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
}
