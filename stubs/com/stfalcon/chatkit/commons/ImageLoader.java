// Stand-in for ChatKit's ImageLoader (not the real library).
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/** Loads an image from a URL into a view; supplied by the app. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
