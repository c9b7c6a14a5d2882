/*
 * Shows a full-screen message dialog whose title, message and type come from the launching intent.
 * The type sets the message color and how long the dialog stays before a handler message closes
 * it, and a tap on the backdrop or dialog closes it at once. For the exit type, either way of
 * closing also sends ExitApp to MainActivity's handler. The static INSTANCE and showIng point to
 * the newest alert and record whether one is up.
 */
package app.pelvivex.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import app.pelvivex.meal.MainActivity;
import app.pelvivex.meal.R;

public class AlertActivity extends Activity implements OnClickListener {
    /**
     * Set in onResume and cleared in onDestroy of the newest alert, so it stays true while paused
     * behind another activity.
     */
    public static boolean showIng = false;
    /**
     * Codes read from the "type" extra; any other value, including the default 0, keeps the
     * layout's message color and never auto-closes.
     */
    public static final int AlertType_Error = 2;
    public static final int AlertType_Success = 3;
    public static final int AlertType_ExitApp = 4;
    /**
     * What code of the delayed self-close message on mHandler.
     */
    private static final int AutoClose = 2;
    public static AlertActivity INSTANCE;
    private TextView txtTitle;
    private TextView txtMsg;
    private int type;
    private String title;
    private String message;

    /**
     * Ignored unless showIng is true; the flag is static, so it reflects whichever alert last set
     * it, not necessarily this one.
     */
    public void setTxtMsg(String txtMsg) {
        if (showIng) {
            this.txtMsg.setText(txtMsg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        // INSTANCE is set only after initView, once the view is built and any close timer is
        // queued.
        INSTANCE = this;
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the alert INSTANCE points to clears showIng, so an older alert destroyed after a
        // newer one opened leaves the flag set for the newer one.
        if (INSTANCE == this)
            showIng = false;
    }

    private void initView() {
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("message");
        txtTitle = findViewById(R.id.txtTitle);
        txtMsg = findViewById(R.id.txtMsg);
        // An empty title hides the title row; its text is still set below.
        if (title.equals("")) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }
        txtTitle.setTextColor(getResources().getColor(R.color.AlertType_ShuaKa));
        switch (type) {
            case AlertType_Success:
                txtMsg.setTextColor(getResources().getColor(R.color.AlertType_Success));
                // Any pending close is removed before scheduling, so one timer is live: 2000 ms
                // for success, 5000 ms for error and exit.
                mHandler.removeMessages(AutoClose);
                mHandler.sendEmptyMessageDelayed(AutoClose, 2000);
                break;
            case AlertType_Error:
                txtMsg.setTextColor(getResources().getColor(R.color.AlertType_Error));
                mHandler.removeMessages(AutoClose);
                mHandler.sendEmptyMessageDelayed(AutoClose, 5000);
                break;
            case AlertType_ExitApp:
                txtMsg.setTextColor(getResources().getColor(R.color.AlertType_Error));
                mHandler.removeMessages(AutoClose);
                mHandler.sendEmptyMessageDelayed(AutoClose, 5000);
                break;
        }
        txtTitle.setText(title);
        txtMsg.setText(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dialog:
            case R.id.root:
                // Cancels the timer first so the handler cannot finish the dialog or send ExitApp
                // a second time.
                mHandler.removeMessages(AutoClose);
                if (type != AlertType_ExitApp) {
                    finish();
                } else {
                    finish();
                    // The ExitApp type also sends ExitApp to MainActivity's handler after finishing.
                    MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
                }
                break;
        }
    }

    /**
     * Built with the no-argument constructor during field setup, so it handles messages on the
     * thread that creates the activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Same exit path as a tap: finish, and for the exit type also send ExitApp to
                // MainActivity.
                case AutoClose:
                    mHandler.removeMessages(AutoClose);
                    if (type != AlertType_ExitApp) {
                        finish();
                    } else {
                        finish();
                        MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
                    }
                    break;
            }
        }
    };
}
