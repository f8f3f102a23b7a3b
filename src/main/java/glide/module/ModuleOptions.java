package glide.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/** A module that can change Glide's options before Glide is built. */
public interface ModuleOptions {
	void applyOptions(Context context, GlideBuilder builder);
}
