/*
 * Abstract LegacyRegistrar implementation whose constructor and registerComponents both do
 * nothing, so subclasses override only needed parts.
 */
package glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class RegistryModule implements LegacyRegistrar {
	
	public RegistryModule() {
		
	}
	
	@Override
	public void registerComponents(Context context, com.bumptech.glide.Glide builder, Registry registry) {
		
	}
	
}
