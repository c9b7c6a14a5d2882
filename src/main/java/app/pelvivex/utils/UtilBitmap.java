/*
 * getDrawing draws an activity's decor view into a new bitmap of the same size, or returns null
 * before the view has a size. blurImageView replaces an ImageView's bitmap with a blurred copy,
 * made by two box-blur passes, first along rows and then along columns. Each pass averages every
 * channel, alpha included, over a window of 2r+1 pixels.
 */
package app.pelvivex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class UtilBitmap {
    /** 截取Activity的画面 */
    public static Bitmap getDrawing(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 把ImageView显示的图像按半径radius模糊，color不为0时再蒙上该颜色 */
    public static void blurImageView(Context context, ImageView imageView, float radius, int color) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // The radius is truncated and kept at least 1; for example, 2.7 gives r = 2, a window of
        // five pixels.
        int w = source.getWidth(), h = source.getHeight(), r = Math.max(1, (int) radius);
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, r, 1, w), w, h, r, w, 1);
        // The bitmap built from pixels cannot be drawn on, so a mutable copy is taken for the
        // Canvas below.
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        // Any color other than 0 is drawn over the blur, blending according to its alpha.
        if (color != 0) new Canvas(blurred).drawColor(color);
        imageView.setImageBitmap(blurred);
    }

    /** 沿一个方向的均值模糊：step 为相邻像素的间隔，line 为相邻行的间隔 */
    private static int[] boxBlur(int[] in, int w, int h, int r, int step, int line) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int l = 0; l < lines; l++) {
            int base = l * line;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it; for
                // example, at i = 0 with r = 2, three pixels are averaged.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division rounds each average down. Alpha was read with >>> so it stays
                // unsigned before being shifted back.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
