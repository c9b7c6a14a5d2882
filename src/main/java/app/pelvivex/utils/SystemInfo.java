/*
 * Prints one line with the maker, the model, the Android release and the screen size in pixels as
 * width*height, for example 1080*1920.
 */
package app.pelvivex.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class SystemInfo {
    /** 输出设备的系统信息 */
    public static void create(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        System.out.println("---系统信息:" + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " " + dm.widthPixels + "*" + dm.heightPixels);
    }
}
