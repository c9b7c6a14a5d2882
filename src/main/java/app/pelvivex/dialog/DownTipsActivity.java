/*
 * Shows the current and new version numbers and a release note from the launching intent, and
 * answers through an activity result. Both buttons are hidden and confirm is clicked in code
 * during setup, so unless Utils.isFastClick rejects that click the activity returns "ok" with the
 * download URL and md5 and finishes before the user can choose. Cancel returns "cancel"; both use
 * RESULT_OK.
 */
package app.pelvivex.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.pelvivex.meal.R;
import app.pelvivex.utils.Utils;

public class DownTipsActivity extends Activity implements View.OnClickListener {
    public static boolean showIng = false;
    public static DownTipsActivity INSTANCE;
    private Button btnCancelUpdate;
    private Button btnConfirmUpdate;

    private String downUrl;
    private String md5;
    private String note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downtips);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {
        btnCancelUpdate = findViewById(R.id.btnCancelUpdate);
        btnConfirmUpdate = findViewById(R.id.btnConfirmUpdate);
        btnCancelUpdate.setOnClickListener(this);
        btnConfirmUpdate.setOnClickListener(this);
        TextView txtVerDescript = findViewById(R.id.txtVerDescript);
        TextView txtNote = findViewById(R.id.txtNote);
        Intent intent = getIntent();
        downUrl = intent.getStringExtra("downUrl");
        md5 = intent.getStringExtra("md5");
        note = intent.getStringExtra("note");
        int curVer = intent.getIntExtra("curVer", 0);
        int newVer = intent.getIntExtra("newVer", 0);
        // Versions are plain integers, so curVer 3 and newVer 4 show as V3 and V4.
        txtVerDescript.setText("当前版本V" + curVer + ",最新版本V" + newVer);
        txtNote.setText(note);
        // With both buttons hidden, the callOnClick below is the only path to a result.
        btnCancelUpdate.setVisibility(View.GONE);
        btnConfirmUpdate.setVisibility(View.GONE);
        btnConfirmUpdate.callOnClick();
    }

    @Override
    public void onClick(View view) {
        // Every click, including the one made in code, is dropped when Utils.isFastClick returns
        // true.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnCancelUpdate:
                Intent iCancel = getIntent();
                Bundle bCancel = new Bundle();
                bCancel.putString("down", "cancel");
                iCancel.putExtras(bCancel);
                setResult(Activity.RESULT_OK, iCancel);
                finish();
                break;
            case R.id.btnConfirmUpdate:
                // Reuses the launching intent, so downUrl and md5 are already present and are set
                // again; callers tell outcomes apart by "down".
                Intent iOk = getIntent();
                Bundle bOk = new Bundle();
                bOk.putString("down", "ok");
                bOk.putString("downUrl", downUrl);
                bOk.putString("md5", md5);
                iOk.putExtras(bOk);
                setResult(Activity.RESULT_OK, iOk);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared unconditionally, even if another instance has set it since.
        showIng = false;
        super.onDestroy();
    }
}
