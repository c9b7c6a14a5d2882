/*
 * Downloads the file named by the "url" extra into the cache directory as update.apk and reports
 * to DownProgressActivity's handler as messages: progress percentages, then the saved path on
 * success or the error text on failure. onStartCommand starts the download through xUtils, whose
 * callbacks pass results through report, and onFinished stops the service. installApk opens a
 * downloaded file with the system package installer through a FileProvider uri. Each start begins
 * its own download to the same path.
 */
package app.pelvivex.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import app.pelvivex.dialog.DownProgressActivity;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Downloads the "url" extra with xUtils and reports to DownProgressActivity: DownProgress with the
 * percentage, DownFinish with the file's path, DownFail with the error text.
 */
public class DownloadApkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RequestParams params = new RequestParams(intent.getStringExtra("url"));
        // With auto-rename off, the file keeps this fixed name, so each download writes update.apk
        // in the cache directory again.
        params.setSaveFilePath(new File(getCacheDir(), "update.apk").getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The percentage comes from byte counts; for example, 500,000 of 2,000,000 bytes
                // gives 25. A total of zero or less is skipped, which avoids dividing by zero.
                if (total > 0) report(DownProgressActivity.DownProgress, (int) (current * 100 / total));
            }

            @Override
            public void onSuccess(File file) {
                report(DownProgressActivity.DownFinish, file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null".
                report(DownProgressActivity.DownFail, String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the service stops in every case.
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private static void report(int what, Object obj) {
        // Messages go through the activity's handler, so they are handled on that handler's
        // thread. DownProgressActivity.INSTANCE must already be set when the first callback
        // arrives.
        Handler handler = DownProgressActivity.INSTANCE.mHandler;
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /** 安装APK */
    public static void installApk(Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match a declared
        // FileProvider for this call to return a uri.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets it open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
