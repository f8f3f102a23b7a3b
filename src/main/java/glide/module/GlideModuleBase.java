/*
 * Abstract module base whose applyOptions is empty and whose isEnabled always returns true, adding
 * to the empty registration inherited from RegistryModule.
 */
package glide.module;

import android.content.Context;

public abstract class GlideModuleBase extends RegistryModule implements ModuleOptions {
	
	@Override
	public void applyOptions(Context c, com.bumptech.glide.GlideBuilder builder) {
		
	}
	
	public boolean isEnabled() {
		return true;
	}
}
