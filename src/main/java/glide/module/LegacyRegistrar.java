/*
 * Deprecated callback interface for registering components with a Glide Registry.
 */
package glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyRegistrar {
	void registerComponents(Context context, com.bumptech.glide.Glide builder, Registry registry);
}
