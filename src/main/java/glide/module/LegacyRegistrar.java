package glide.module;

import android.content.Context;

import com.bumptech.glide.h_2;

/**
 * Deprecated; RegistryModule supplies an empty implementation of it.
 */
@Deprecated
public interface LegacyRegistrar {
	void registerComponents(Context context, com.bumptech.glide.b_2 builder, h_2 registry);
}
