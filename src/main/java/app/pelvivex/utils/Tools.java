/*
 * Opens dialog activities over a given activity. The three alert variants share one private
 * launcher that passes type, title and message extras, while the notice that someone else is
 * logging in opens a separate dialog with only a message.
 */
package app.pelvivex.utils;

import android.app.Activity;
import android.content.Intent;

import app.pelvivex.dialog.AlertActivity;
import app.pelvivex.dialog.HasOhterActivity;

public class Tools {

    private static void alert(Activity activity, int requestCode, int type, String title, String msg) {
        Intent intent = new Intent(activity, AlertActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("message", msg);
        // With the request code -1 that every caller here passes, no result is delivered back, so
        // these alerts work as fire-and-forget.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void alertError(Activity activity, String msg) {
        alert(activity, -1, AlertActivity.AlertType_Error, "", msg);
    }

    public static void alertSuccess(Activity activity, String msg) {
        alert(activity, -1, AlertActivity.AlertType_Success, "", msg);
    }

    public static void alertExitApp(Activity activity, String msg) {
        alert(activity, -1, AlertActivity.AlertType_ExitApp, "", msg);
    }

    //提示其他人正在登录
    public static void alertHasOther(Activity activity, String msg) {
        Intent intent = new Intent(activity, HasOhterActivity.class);
        intent.putExtra("message", msg);
        activity.startActivity(intent);
    }

}
