/*
 * Contract for anything that can produce display text from an Android Context.
 */
package app.battery;

import android.content.Context;

public interface TextInfoSource {

	String getTextInfo(Context context);
}
