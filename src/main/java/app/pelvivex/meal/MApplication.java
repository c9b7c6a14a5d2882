/*
 * Sets up process-wide services once at startup: device info first, then the xUtils3 framework
 * with debug logging turned off.
 */
package app.pelvivex.meal;

import android.app.Application;

import app.pelvivex.utils.SystemInfo;

import org.xutils.x;

public class MApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        SystemInfo.create(this);
        //初始化Xutils3
        x.Ext.init(this);
        x.Ext.setDebug(false); // 不输出debug日志
    }
}
