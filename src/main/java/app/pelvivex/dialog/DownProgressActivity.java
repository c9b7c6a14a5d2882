/*
 * Shows a full-screen progress bar while DownloadApkService fetches the URL from the "downUrl"
 * extra, and turns the outcome into an activity result. mHandler takes progress, finish and fail
 * messages. Finish returns the downloaded path with the md5 from the launching intent, fail
 * returns the error text. Both use RESULT_OK, so callers tell them apart by the "down" extra,
 * "finish" or "fail".
 */
package app.pelvivex.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.pelvivex.http.DownloadApkService;
import app.pelvivex.meal.R;

public class DownProgressActivity extends Activity {
    /**
     * mHandler codes; obj carries an Integer progress value, a String path for finish and a String
     * message for fail.
     */
    public static final int DownProgress = 1;
    public static final int DownFinish = 2;
    public static final int DownFail = 3;
    public static boolean showIng = false;
    public static DownProgressActivity INSTANCE;
    private ProgressBar pbDownLoad;
    private String downUrl;
    /**
     * Only echoed back in the finish result; it is not passed to the download service.
     */
    private String md5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downprogress);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared unconditionally, even if a newer instance has set it since.
        showIng = false;
        super.onDestroy();
    }

    private void initView() {
        downUrl = getIntent().getStringExtra("downUrl");
        md5 = getIntent().getStringExtra("md5");
        pbDownLoad = findViewById(R.id.pbDownLoad);
        Intent intent = new Intent(this, DownloadApkService.class);
        intent.putExtra("url", downUrl);
        startService(intent);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DownProgress:
                    // Unboxes obj, so a progress message must carry an Integer.
                    int rate = (int) msg.obj;
                    pbDownLoad.setProgress(rate);
                    break;
                case DownFinish:
                    String path = (String) msg.obj;
                    // The launching intent is reused as the result, so its original extras such as
                    // downUrl travel back with the new ones.
                    Intent iFinish = getIntent();
                    Bundle bFinish = new Bundle();
                    bFinish.putString("down", "finish");
                    bFinish.putString("md5", md5);
                    bFinish.putString("path", path);
                    iFinish.putExtras(bFinish);
                    setResult(Activity.RESULT_OK, iFinish);
                    finish();
                    break;
                case DownFail:
                    Intent iFail = getIntent();
                    Bundle bFail = new Bundle();
                    bFail.putString("down", "fail");
                    bFail.putString("msg", (String) msg.obj);
                    iFail.putExtras(bFail);
                    setResult(Activity.RESULT_OK, iFail);
                    finish();
                    break;
            }
        }
    };
}
