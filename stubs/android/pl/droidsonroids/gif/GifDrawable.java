/*
 * Stand-in for android-gif-drawable's GifDrawable (see GifImageView): a still picture, so there
 * is no animation to stop or loop.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper {
    public GifDrawable(Drawable drawable) {
        super(drawable);
    }

    public void stop() {
    }

    public void setLoopCount(int loopCount) {
    }
}
