/*
 * Makes get return the fallback value in place of null elements and in place of a thrown
 * exception, so get(5) on a two-element list gives the fallback.
 */
package app.util;

import java.util.ArrayList;

public class FallbackList<E> extends ArrayList<E> {

	public final E fallback;
	
	public FallbackList(E fallback) {
		super();
		this.fallback = fallback;
	}
	
	@Override
	public E get(int index) {
		try {
			final E ret = super.get(index);
			if (ret == null) {
				return fallback;
			}
			
			return ret;
		} catch (Exception e) {
			return fallback;
		}
		
	}
	
}
