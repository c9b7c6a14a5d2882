/*
 * Shows a full-screen notice with the text from the "message" extra, then asks MainActivity to
 * exit the app. The notice closes after 10 seconds through a delayed handler message or when the
 * close button is pressed. showIng tracks whether it is on screen and INSTANCE points to the
 * newest one.
 */
package app.pelvivex.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import app.pelvivex.meal.MainActivity;
import app.pelvivex.meal.R;

public class HasOhterActivity extends Activity implements OnClickListener {
    public static boolean showIng = false;
    /**
     * What code of the 10 s self-close message; it is read only by this activity's own handler.
     */
    private static final int AutoClose = 1;
    public static HasOhterActivity INSTANCE;
    private ImageButton btnClose;
    private TextView txtMsg;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hasother);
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
        super.onDestroy();
        // Cleared after super.onDestroy and without checking INSTANCE, so destroying any instance
        // clears it.
        showIng = false;
    }

    private void initView() {
        message = getIntent().getStringExtra("message");
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        txtMsg = findViewById(R.id.txtMsg);
        // Message text is always white, whatever the content.
        txtMsg.setTextColor(getResources().getColor(R.color.white));
        txtMsg.setText(message);
        // Any earlier pending close is dropped before the 10000 ms timer is scheduled, so only one
        // is live.
        mHandler.removeMessages(AutoClose);
        mHandler.sendEmptyMessageDelayed(AutoClose, 10000);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AutoClose:
                    // The timer and the button share one exit: finish, then send ExitApp to
                    // MainActivity.
                    mHandler.removeMessages(AutoClose);
                    finish();
                    MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                // Cancels the timer so MainActivity gets ExitApp only once.
                mHandler.removeMessages(AutoClose);
                finish();
                MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
                break;
        }
    }
}
