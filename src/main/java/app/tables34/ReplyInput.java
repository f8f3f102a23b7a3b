/*
 * Carries one reply field of a notification action (a result key, a label and optional fixed
 * choices) in parcelable form. Instances are built either from a platform RemoteInput on API 20
 * and later or from values already pulled out of a bundle on older devices. ActionData keeps the
 * results in its inputs array.
 */
package app.tables34;

import android.annotation.TargetApi;
import android.app.RemoteInput;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.tables23.TypedParcelable;
import app.text2.EncodedStrings;

public class ReplyInput implements Parcelable, TypedParcelable
{
	public String resultKey;
	public String label;
	public String[] choices;

	public ReplyInput()
	{
		super();
	}
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public static ReplyInput fromRemoteInput(WearNotification.ActionData d, RemoteInput input)
	{
		// RemoteInput exists from API 20 (KITKAT_WATCH). Its CharSequence label and choices are
		// turned into strings through AppIconUtils before being handed to create.
		return ReplyInput.create(d, input.getResultKey(), AppIconUtils.toStringOrNull(input.getLabel()), AppIconUtils.toStringArray(input.getChoices()));
	}
	/**
	 * The ActionData argument is not read. The three values are stored as given, so null choices
	 * stay null.
	 */
	public static ReplyInput create(WearNotification.ActionData d, String key, String label, String[] choices)
	{
		ReplyInput input = new ReplyInput();
		input.resultKey = key;
		input.label = label;
		input.choices = choices;
		return input;
	}
	@Override
	public String getTypeName()
	{
		return EncodedStrings.replyInputType;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeStringArray pairs with createStringArray in the Parcel constructor, so a null
		// choices array reads back as null.
		dest.writeString(resultKey);
		dest.writeString(label);
		dest.writeStringArray(choices);
	}
	public static final Parcelable.Creator<ReplyInput> CREATOR = new Parcelable.Creator<ReplyInput>()
	{
		public ReplyInput createFromParcel(Parcel in)
		{
			return new ReplyInput(in);
		}

		public ReplyInput[] newArray(int size)
		{
			return new ReplyInput[size];
		}
	};
	@Override
	public int describeContents()
	{
		return 0;
	}
	public ReplyInput(Parcel in)
	{
		super();
		resultKey = in.readString();
		label = in.readString();
		choices = in.createStringArray();
	}
}
