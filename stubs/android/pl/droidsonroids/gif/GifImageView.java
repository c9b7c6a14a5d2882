/*
 * Stand-in for android-gif-drawable's GifImageView: the real decoder is an Android-native library
 * that cannot load in the JVM, so this view shows its drawable as a still picture, wrapped in a
 * GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() != null) setImageDrawable(new GifDrawable(getDrawable()));
    }
}
