/*
 * Shows a full-screen QR code over PubVariable.bitmapScreenshot when one exists. Setup makes a
 * random topic, asks MainActivity to subscribe to it, and requests a QR link from Api with a query
 * carrying that topic, the device MAC and IP, and a flag; the returned URL, or a locally built
 * fallback, is drawn as a 500-pixel QR image. Taps do nothing, so only mHandler messages close it.
 * onDestroy asks MainActivity to unsubscribe the topic.
 */
package app.pelvivex.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import app.pelvivex.http.Api;
import app.pelvivex.http.entity.OauthMiniQRQuery;
import app.pelvivex.http.param.OauthMiniQRParam;
import app.pelvivex.http.result.OauthMiniQRResult;
import app.pelvivex.meal.MainActivity;
import app.pelvivex.meal.R;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.UtilBitmap;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.UUID;

public class ScanRegDeviceActivity extends Activity implements OnClickListener {
    /**
     * ResultOK finishes with RESULT_OK; ResultClose finishes without setting a result, which
     * Android reports as RESULT_CANCELED.
     */
    public static final int ResultOK = 1;
    public static final int ResultClose = 2;
    public static boolean showIng = false;
    public static ScanRegDeviceActivity INSTANCE;
    private ImageView imgScreenshot;
    private ImageView qrCodeImageView;
    /**
     * Set once in initView and reused in onDestroy, so the topic unsubscribed is the one
     * subscribed.
     */
    private String topic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scanregdevice);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {
        imgScreenshot = findViewById(R.id.imgScreenshot); //截屏
        // The background image is set only when a screenshot was stored.
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(this, imgScreenshot, 10.0F, 0); //模糊（毛玻璃）效果
        }
        qrCodeImageView = findViewById(R.id.qrCodeImageView);

        // A random UUID makes each dialog's topic distinct: "/device/" followed by a 36-character
        // UUID string.
        topic = "/device/" + UUID.randomUUID().toString();
        // The subscribe request goes through MainActivity's handler with the topic as obj, before
        // the QR request is sent.
        MainActivity.INSTANCE.mHandler.sendMessage(MainActivity.INSTANCE.mHandler.obtainMessage(MainActivity.SubScript, topic));

        final OauthMiniQRParam oauthMiniQRParam = new OauthMiniQRParam();
        OauthMiniQRQuery Query = new OauthMiniQRQuery();
        oauthMiniQRParam.Path = "/pages/oauth/scanregdevice/index";
        Query.Topic = topic;
        Query.Mac = PubVariable.deviceMac;
        Query.IP = PubVariable.deviceIp;
        Query.Flag = MainActivity.Device_MEAL;
        oauthMiniQRParam.Query = Query;

        Api.INSTANCE.oauthMiniQR(new Api.OauthMiniQRListener() {
            @Override
            public void onResult(OauthMiniQRResult result) {
                // Fallback link with mac, ip, flag and topic joined as key=value pairs separated
                // by semicolons; a non-empty result.url replaces it.
                String url = PubVariable.getWxPubNumUrl("scanregdevice", String.format("mac=%s;ip=%s;flag=16;topic=%s", PubVariable.deviceMac, PubVariable.deviceIp, topic));
                if (!result.url.equals("")) {
                    url = result.url;
                }
                int width = 500;
                try {
                    // An encoding failure is only logged, leaving the QR view empty.
                    Bitmap qrCodeBitmap = EncodingHandler.createQRCode(url, width);
                    qrCodeImageView.setImageBitmap(qrCodeBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }, JSON.toJSONString(oauthMiniQRParam));

        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared before unsubscribing; the topic is the same value sent with SubScript.
        showIng = false;
        MainActivity.INSTANCE.mHandler.sendMessage(MainActivity.INSTANCE.mHandler.obtainMessage(MainActivity.CancelSubScript, topic));
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Backdrop and dialog taps are caught but ignored, so tapping cannot dismiss the
            // dialog.
            case R.id.ll_dialog:
            case R.id.root:
                break;
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResultOK:
                    Intent intent = getIntent();
                    // Returns the launching intent unchanged and hides the screenshot before
                    // finishing.
                    setResult(Activity.RESULT_OK, intent);
                    imgScreenshot.setVisibility(View.INVISIBLE);
                    finish();
                    break;
                case ResultClose:
                    finish();
                    break;
            }
        }
    };
}
