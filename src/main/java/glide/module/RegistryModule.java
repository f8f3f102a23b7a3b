package glide.module;

import android.content.Context;

import com.bumptech.glide.h_2;

public abstract class RegistryModule implements LegacyRegistrar {
	
	public RegistryModule() {
		
	}
	
	/**
	 * Empty default so subclasses override only the hooks they use.
	 */
	@Override
	public void registerComponents(Context context, com.bumptech.glide.b_2 builder, h_2 registry) {
		
	}
	
}
