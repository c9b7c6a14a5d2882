/*
 * Runs a meal terminal. After a delayed start it logs the device in by MAC and IP, may offer an
 * APK update, and then either sends the device to a registration dialog or shows the main screen.
 * Much of the work goes through mHandler, whose message codes drive the timers (clock every
 * second, ping every 60 s, UDP broadcast every 5 s) and the photo pipeline. A scan click takes a
 * picture, which is rotated, re-saved, uploaded, matched by face search and confirmed as a meal.
 * The screen then clears after 3 s and the per-category counts are fetched again. State is shared
 * through static PubVariable, Api and MQTTService fields, so login runs in the order deviceLogin,
 * redirect, processDeviceLogin, deviceLoginSuccess.
 */
package app.pelvivex.meal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelvivex.alispeech.TTS;
import app.pelvivex.dialog.DownProgressActivity;
import app.pelvivex.dialog.DownTipsActivity;
import app.pelvivex.dialog.ScanRegDeviceActivity;
import app.pelvivex.http.Api;
import app.pelvivex.http.DownloadApkService;
import app.pelvivex.http.entity.MsgGroup;
import app.pelvivex.http.param.ConfirmMealParam;
import app.pelvivex.http.param.CreateDeviceParam;
import app.pelvivex.http.param.DeviceLoginParam;
import app.pelvivex.http.param.PingParam;
import app.pelvivex.http.param.RedirectParam;
import app.pelvivex.http.param.TicketMealTotalParam;
import app.pelvivex.http.result.ConfirmMealResult;
import app.pelvivex.http.result.CreateDeviceResult;
import app.pelvivex.http.result.DeviceLoginResult;
import app.pelvivex.http.result.GetSysDateResult;
import app.pelvivex.http.result.RedirectResult;
import app.pelvivex.http.result.SearchFaceResult;
import app.pelvivex.http.result.TicketMealTotalResult;
import app.pelvivex.http.result.UploadResult;
import app.pelvivex.mqtt.IGetMessageCallBack;
import app.pelvivex.mqtt.MQTTService;
import app.pelvivex.mqtt.MyServiceConnection;
import app.pelvivex.udp.UdpMessage;
import app.pelvivex.udp.UdpServer;
import app.pelvivex.utils.IP;
import app.pelvivex.utils.Mac;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;
import app.pelvivex.utils.UtilBitmap;
import app.pelvivex.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 就餐APK
 * 存储空间，相机
 */
public class MainActivity extends AppCompatActivity implements IGetMessageCallBack, View.OnClickListener
{
    /**
     * Sent as the Flag of CreateDeviceParam when this device registers itself in createDevice.
     */
    final public static String Device_MEAL="16";

    /**
     * Written only in processDeviceLogin's normal branch, from result.Type; being static it
     * outlives this activity instance.
     */
    private static String deviceType="";           //返回的设备类型，如果是空，表示未绑定

    /**
     * Message codes for mHandler; the public ones can also be posted from other classes through
     * INSTANCE.mHandler. Every code in the switch must stay distinct, including the private ones
     * declared further down (6 and 16 to 21).
     */
    final public static int ExitApp=1;
    final public static int SubScript=2;
    final public static int CancelSubScript=3;                                     //取消订阅
    final public static int SendPingCmd=4;
    final public static int AutoRegDevice=7;                                       //自动注册闸机
    /**
     * Carries a UdpMessage whose csname is shown in Tools.alertHasOther.
     */
    final public static int HasOtherCsDeviceOpen=13;
    /**
     * Posted 30 s after deviceLoginSuccess to set udpServer.checkFinish, closing the check window
     * that deviceLoginSuccess opened.
     */
    final public static int CheckCsFinish=14;

    /**
     * The payload is an Integer handed to udpServer.sendBroadcast: 1 after a successful login, 0
     * when the registration dialog opens. The handler reposts it with the same value every 5 s.
     */
    private static final int SendBroadCast = 6;

    /**
     * Set in onCreate so other classes can reach this activity and its mHandler; it holds the most
     * recently created instance.
     */
    public static MainActivity INSTANCE=null;

    //定义 requestCode 和 resultCode
    private static final int RequestCode_RegDeviceActivity = 1;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int RequestCode_DownTipsActivity = 3;
    private static final int RequestCode_DownProgressActivity = 4;

    /**
     * Request code for the combined CAMERA and WRITE_EXTERNAL_STORAGE request in openCamera;
     * checked again in onRequestPermissionsResult.
     */
    private static final int REQ_PERM_CAMERA = 10001;                             // 相机

    /**
     * Created once by bindMqttService and kept so ExitApp can unbind it; repeated logins reuse
     * this one binding.
     */
    private MyServiceConnection serviceConnection = null;
    /**
     * Loading animation. It is stopped on a fatal login error or on success, so onCreate must
     * assign it before DeviceLogin fires.
     */
    GifDrawable gifDrawable=null;

    /**
     * loading stays visible until deviceLoginSuccess swaps it for layoutMain.
     */
    private LinearLayout loading,layoutMain;

    private TextView txtChangSuoName,txtClockTime,txtClerkName,txtErrMsg;
    private ImageView imgPhoto;
    /**
     * The rotated, compressed photo shown in imgPhoto and written back to photoPath before upload.
     */
    private Bitmap photoBitMap;
    /**
     * HH:mm:ss formatter used by the one-second RefreshTime tick.
     */
    private SimpleDateFormat timeFormat;
    /**
     * btnScan is dimmed to alpha 80 and made unclickable while a photo is processed; Clear
     * restores alpha 255 and clickability.
     */
    private ImageView btnScan,btnWuCan,btnWanCan,btnXiaoYe;
    private TextView txtWuCan,txtWanCan,txtXiaoYe;
    private CameraView mCameraView;

    /**
     * Each stays empty when the server returns no row for its category code, which blanks that
     * label.
     */
    private String canBie0Count,canBie1Count,canBie2Count;      //午餐、晚餐、宵夜用餐人数
    /**
     * Set by confirmOpenCamera; onResume and onPause start and stop the camera and the refresh
     * timers only while it is true.
     */
    private boolean bCameraPermission;                          //摄像头使用权限是否已打开

    /**
     * Absolute path of temp.jpg, set in onPictureTaken before GetPhoto is posted; it is both the
     * re-save target and the upload source.
     */
    private String photoPath;                         //拍照存放的路径
    /**
     * Null until getSysDate receives a non-empty date, and RefreshMealList does nothing while it
     * is null; begin and end date are the same day.
     */
    private TicketMealTotalParam ticketMealTotalParam;     //查询参数

    /**
     * Started once in processDeviceLogin and kept across re-logins; several handler cases skip
     * their work while it is null.
     */
    private UdpServer udpServer=null;                   //udp 服务
    /**
     * Compared with incoming MQTT topics in getMqttMsg; deviceLoginSuccess rebuilds it as "/msg/"
     * plus Current.ID before subscribing.
     */
    private String msgTopic="/msg/场所ID";
    /**
     * Created lazily in deviceLoginSuccess; confirmMeal speaks through it.
     */
    private TTS tts=null;
    private static final int Clear = 17;
    private static final int StartCamera = 18;
    private static final int GetPhoto = 19;
    private static final int RefreshTime = 16;
    private static final int RefreshMealList = 21;

    /** 处理结果 */
    public Handler mHandler = new Handler() {
        // mHandler is built during activity construction on the main thread, so every case here
        // runs on the main thread and may update views directly.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Stops the repeating timers, ends UDP through isFinish, unbinds MQTT and releases
                // TTS before finishing; System.exit then ends the whole process.
                case ExitApp:                      //退出APP
                    mHandler.removeMessages(SendPingCmd);
                    mHandler.removeMessages(RefreshTime);
                    mHandler.removeMessages(RefreshMealList);
                    if(udpServer!=null)
                        udpServer.isFinish=true;
                    if(serviceConnection!=null)
                        unbindService(serviceConnection);
                    if(tts!=null)
                    {
                        tts.clear();
                        tts=null;
                    }
                    MainActivity.this.finish();

                    System.exit(0);
                    break;
                case SendPingCmd:                //发送Ping命令
                    // Removing before reposting leaves at most one pending ping, so extra
                    // SendPingCmd posts after a re-login do not stack; the result is one heartbeat
                    // every 60 s.
                    mHandler.removeMessages(SendPingCmd);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(SendPingCmd),1000*60);

                    ping();
                    break;
                case RefreshTime:
                    // Same remove-then-repost pattern, giving one pending tick per second; onPause
                    // removes it to stop the clock.
                    mHandler.removeMessages(RefreshTime);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(RefreshTime),1000);
                    String time=timeFormat.format(new Date());
                    txtClockTime.setText(time);
                    break;
                case SubScript:
                    // msg.obj is the topic string. If the service binding has not connected yet,
                    // nothing is subscribed here.
                    if(serviceConnection!=null && serviceConnection.getMqttService()!=null)
                    {
                        serviceConnection.getMqttService().subscript((String)msg.obj);
                    }
                    break;
                case CancelSubScript:
                    if(serviceConnection!=null && serviceConnection.getMqttService()!=null)
                    {
                        serviceConnection.getMqttService().cancelSubscript((String)msg.obj);
                    }
                    break;
                case AutoRegDevice:
                    // msg.obj must be a UdpMessage; its csid becomes the CS_ID for registration.
                    UdpMessage udpMessage=(UdpMessage)msg.obj;
                    createDevice(udpMessage.csid);
                    break;
                case HasOtherCsDeviceOpen:
                    Tools.alertHasOther(MainActivity.this, "场所<" + ((UdpMessage) msg.obj).csname + ">的设备已先登录，本机不能再使用!");
                    break;
                case CheckCsFinish:
                    if(udpServer!=null)
                        udpServer.checkFinish=true;
                    break;
                case SendBroadCast:
                    // Clearing before reposting lets a newer SendBroadCast replace the running
                    // loop, so only the latest value keeps going out. For example, if 0 is looping
                    // and 1 is posted, the 0 loop is dropped and 1 is sent every 5 s. The loop
                    // ends only when udpServer is null.
                    mHandler.removeMessages(SendBroadCast);
                    int value=(Integer)msg.obj;
                    if(udpServer!=null) {
                        udpServer.sendBroadcast(value);
                        //每间隔5秒广播一次A闸机
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(SendBroadCast,value), 1000 * 5);
                    }
                    break;
                case RefreshMealList:
                    // Returns before clearing pending copies when no date is known yet. Each
                    // message sends one request and does not reschedule itself; onResume,
                    // confirmMeal and getSysDate trigger it again.
                    if(ticketMealTotalParam==null) return;
                    mHandler.removeMessages(RefreshMealList);
                    Api.INSTANCE.ticketMealTotal(new Api.TicketMealTotalListener() {
                        @Override
                        public void onResult(TicketMealTotalResult result)
                        {
                            canBie0Count="";
                            canBie1Count="";
                            canBie2Count="";
                            // Maps category codes to counts. Codes other than "0", "1" and "2" are
                            // ignored, and for a repeated code the last row wins. For example,
                            // rows {CanBie "0", YongCan "12"} and {CanBie "2", YongCan "3"} show
                            // 12, blank, 3.
                            for(int i=0;i<result.data.size();i++)
                            {
                                if(result.data.get(i).CanBie.equals("0"))
                                {
                                    canBie0Count=result.data.get(i).YongCan;
                                }
                                else if(result.data.get(i).CanBie.equals("1"))
                                {
                                    canBie1Count=result.data.get(i).YongCan;
                                }
                                else if(result.data.get(i).CanBie.equals("2"))
                                {
                                    canBie2Count=result.data.get(i).YongCan;
                                }
                            }
                            txtWuCan.setText(canBie0Count);
                            txtWanCan.setText(canBie1Count);
                            txtXiaoYe.setText(canBie2Count);
                        }
                    },JSON.toJSONString(ticketMealTotalParam));
                    break;
                case Clear:
                    // Resets the result area and re-enables btnScan, ending a scan cycle started
                    // in onClick. It is posted 3 s after a result, or at once when the photo could
                    // not be written.
                    mHandler.removeMessages(Clear);
                    imgPhoto.setImageBitmap(null);
                    txtClerkName.setText("");
                    txtErrMsg.setText("");
                    btnScan.setImageAlpha(255);
                    btnScan.setClickable(true);
                    break;
                case StartCamera:
                    // Second start of the camera, posted 500 ms after confirmOpenCamera's first
                    // start.
                    mCameraView.start();
                    break;
                case DeviceLogin:
                    deviceLogin();
                    break;
                case GetPhoto:
                    // Reads photoPath as a compressed bitmap and rotates it by the angle
                    // Utils.readPictureDegree returns for that file before showing it.
                    photoBitMap =Utils.rotaingImageView(Utils.readPictureDegree(photoPath),Utils.getCompressPhoto(photoPath));
                    imgPhoto.setImageBitmap(photoBitMap);

                    try
                    {
                        // Overwrites the raw capture with the processed bitmap at JPEG quality
                        // 100, so the upload below sends the rotated image. A failure here is only
                        // logged and the upload still goes ahead.
                        FileOutputStream saveImgOut=new FileOutputStream(photoPath);
                        //存储图片到本地
                        photoBitMap.compress(Bitmap.CompressFormat.JPEG, 100, saveImgOut);
                        saveImgOut.flush();
                        saveImgOut.close();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    txtErrMsg.setText("正在处理中...");
                    Api.INSTANCE.upload(new Api.UploadListener() {
                        @Override
                        public void onResult(UploadResult result)
                        {
                            // A non-empty msg is an error: it is shown, Clear is rescheduled for 3
                            // s later and the chain stops. Otherwise the returned URL goes on to
                            // face search.
                            if(!result.msg.equals(""))
                            {
                                txtErrMsg.setText(result.msg);
                                mHandler.removeMessages(Clear);
                                mHandler.sendEmptyMessageDelayed(Clear,3000);
                                return;
                            }
                            searchFace(result.URL);
                        }
                    },photoPath);
                    break;
            }
        }
    };

    /** 发送Ping命令 */
    private void ping()
    {
        // Only the MAC is sent; the call takes no listener, so no reply is handled here.
        PingParam pingParam=new PingParam();
        pingParam.Mac= PubVariable.deviceMac;
        Api.INSTANCE.ping(JSON.toJSONString(pingParam));
    }

    /** 绑定服务*/
    private void bindMqttService()
    {
        // Binds only once; later logins return here and keep the existing connection and its
        // callback to this activity.
        if(serviceConnection!=null)
            return;
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        Intent intentMqtt = new Intent(this, MQTTService.class);
        bindService(intentMqtt, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void showScanRegDevice()
    {
        // showIng keeps a second registration dialog from opening while one is up.
        if(ScanRegDeviceActivity.showIng) return;
        if(udpServer!=null)
        {
            // Reopens registration on the UDP side and switches the broadcast loop to value 0.
            udpServer.regFinish=false;
            mHandler.sendMessage(mHandler.obtainMessage(SendBroadCast, 0));
        }

        // A screenshot is stored in PubVariable before the dialog starts. The dialog's OK result
        // leads back to deviceLogin in onActivityResult.
        PubVariable.bitmapScreenshot=UtilBitmap.getDrawing(MainActivity.this);
        Intent intent=new Intent(this, ScanRegDeviceActivity.class);
        startActivityForResult(intent, RequestCode_RegDeviceActivity);
    }

    /** 收到订阅回调 */
    @Override
    public void getMqttMsg(String topic, String msg)
    {
        System.out.println("---getMqtt topic:"+topic);
        System.out.println("---getMqtt   msg:"+msg);
        // Any topic containing "/device/" only signals the registration dialog, and only while it
        // is showing; the payload is not read.
        if(topic.indexOf("/device/")>=0)
        {
            if(ScanRegDeviceActivity.showIng)
            ScanRegDeviceActivity.INSTANCE.mHandler.sendEmptyMessage(ScanRegDeviceActivity.ResultOK);
        }
        else if(topic.equals(msgTopic))
        {
            // Only Flag "2" with state "1" acts, by fetching the server date again, which in turn
            // refreshes the counts; other messages on the topic are ignored.
            MsgGroup msgGroup=JSON.parseObject(msg,MsgGroup.class);
            if(msgGroup.Flag.equals("2"))
            {
                if(msgGroup.state.equals("1"))
                {
                    getSysDate();          //重新查询系统日期并刷新用餐人数
                }
            }
        }
    }

    /**
     * Posted by onCreate 2 s after start to run deviceLogin.
     */
    private static final int DeviceLogin = 20;
    /**
     * Continues login after the optional update check. The MQTT binding and UDP server are set up
     * before err is examined, so they exist on the error and registration paths too.
     */
    private void processDeviceLogin(DeviceLoginResult result)
    {
        bindMqttService();

        if(udpServer==null)                                //重新登录时沿用已启动的udp服务
        {
            udpServer=new UdpServer();
            udpServer.start();
        }
        // err "1" is fatal and exits through an alert. err "2" and an empty Type both send the
        // device to registration. Any other err with a non-empty Type counts as a bound, logged-in
        // device.
        switch (result.err)
        {
            case "1":
                Tools.alertExitApp(this, result.msg);
                gifDrawable.stop();
                break;
            case "2":
                showScanRegDevice();
                break;
            default:
                deviceType=result.Type;
                // Login time prefers the server's clock; a ServerTime of 0 or less falls back to
                // the local clock. ServerTime is read from PubVariable, which deviceLogin set to
                // this same result.
                if(PubVariable.deviceLoginResult.ServerTime>0)
                {
                    PubVariable.deviceLoginTime = PubVariable.deviceLoginResult.ServerTime;
                }
                else
                {
                    PubVariable.deviceLoginTime = System.currentTimeMillis();
                }
                switch (deviceType) {
                    case "":                                      //未绑定
                        showScanRegDevice();
                        break;
                    default:                                      //已绑定
                        // Starts the 60 s ping loop; a repeated login only replaces the pending
                        // ping.
                        mHandler.sendEmptyMessage(SendPingCmd);           //发送Ping心跳
                        deviceLoginSuccess();
                        break;
                }
                break;
        }
    }

    /** 设备登录 */
    private void deviceLogin()
    {
        try
        {
            // Publishes versionName to Api.clientVer and PubVariable.softVer before any request;
            // if the lookup fails, both keep their earlier values.
            PackageInfo pkgVer = getPackageManager().getPackageInfo(getPackageName(), 0);
            Api.clientVer=pkgVer.versionName;         //版本号
            PubVariable.softVer=pkgVer.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // MAC and IP are resolved once and cached in PubVariable, so re-logins reuse them. A
        // missing MAC is fatal: the app alerts, stops the animation and does not contact the
        // server.
        if(PubVariable.deviceMac.equals(""))
        {
            PubVariable.deviceMac=Mac.getMac();
            if(PubVariable.deviceMac.equals(""))
            {
                Tools.alertExitApp(this,"未获取到设备Mac地址!");
                gifDrawable.stop();
                return;
            }
        }
        if(PubVariable.deviceIp.equals(""))
        {
            PubVariable.deviceIp = IP.getLocalIpAddress();
        }

        System.out.println("---Device Mac:"+PubVariable.deviceMac);
        System.out.println("---Device IP:"+PubVariable.deviceIp);

        DeviceLoginParam deviceLoginParam=new DeviceLoginParam();
        deviceLoginParam.Mac=PubVariable.deviceMac;
        deviceLoginParam.IP=PubVariable.deviceIp;

        Api.INSTANCE.deviceLogin(new Api.DeviceLoginListener() {
            @Override
            public void onResult(DeviceLoginResult result)
            {
                // processDeviceLogin and deviceLoginSuccess read login data from PubVariable, so
                // the whole result is stored there before anything else.
                PubVariable.deviceLoginResult=result;
                Api.token=PubVariable.deviceLoginResult.Token;      //记住Token,下次请求header使用该token

                // Without a Current.ID there is no redirect and no update check, and login
                // continues directly.
                if(PubVariable.deviceLoginResult.Current!=null
                        && PubVariable.deviceLoginResult.Current.ID!=null
                        && !PubVariable.deviceLoginResult.Current.ID.equals(""))
                {
                    //查询Mqtt地址及APK版本信息
                    RedirectParam redirectParam=new RedirectParam();
                    redirectParam.CS_ID=PubVariable.deviceLoginResult.Current.ID;
                    redirectParam.SPD_ID="ZY_MEAL_APK";
                    Api.INSTANCE.redirect(new Api.RedirectListener() {
                        @Override
                        public void onResult(RedirectResult result)
                        {
                            PubVariable.redirectResult=result;

                            // An empty MQTT_Host leaves MQTTService's current host in place.
                            if(!PubVariable.redirectResult.MQTT_Host.equals(""))
                            {
                                MQTTService.MQTT_Host=PubVariable.redirectResult.MQTT_Host;
                            }

                            //检查更新版本
                            try
                            {
                                PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
                                System.out.println("---versionName:" + pkg.versionName);
                                // Both versions are parsed as integers. A non-numeric value throws
                                // NumberFormatException, which lands in the catch and continues
                                // login without an update.
                                Integer curVer = Integer.valueOf(pkg.versionName);
                                if(PubVariable.redirectResult.Ver!=null && !PubVariable.redirectResult.Ver.equals(""))
                                {
                                    if(PubVariable.redirectResult.Url!=null && !PubVariable.redirectResult.Url.equals(""))
                                    {
                                        Integer newVer=Integer.valueOf(PubVariable.redirectResult.Ver);

                                        // An empty MD5 turns off the file check after download.
                                        String md5="";
                                        if(PubVariable.redirectResult.MD5!=null && !PubVariable.redirectResult.MD5.equals("")) md5=PubVariable.redirectResult.MD5;

                                        // Any difference prompts, not only a newer server version.
                                        // For example, with 12 installed, a server version of 13
                                        // or 11 shows the update dialog, while 12 goes straight
                                        // on.
                                        if(!curVer.equals(newVer))
                                        {
                                            showDownTips(curVer,newVer,PubVariable.redirectResult.Url,md5,PubVariable.redirectResult.Note);
                                        }
                                        else
                                        {
                                            processDeviceLogin(PubVariable.deviceLoginResult);
                                        }
                                    }
                                    else
                                    {
                                        processDeviceLogin(PubVariable.deviceLoginResult);
                                    }
                                }
                                else
                                {
                                    processDeviceLogin(PubVariable.deviceLoginResult);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                processDeviceLogin(PubVariable.deviceLoginResult);
                            }
                        }
                    },JSON.toJSONString(redirectParam));
                }
                else
                {
                    processDeviceLogin(PubVariable.deviceLoginResult);
                }
            }
        },JSON.toJSONString(deviceLoginParam));
    }

    /** 设备登录成功后处理 */
    private void deviceLoginSuccess()
    {
        // Swaps the loading view for the main layout and shows Current.Name.
        gifDrawable.stop();
        txtChangSuoName.setText(PubVariable.deviceLoginResult.Current.Name);
        loading.setVisibility(View.INVISIBLE);
        layoutMain.setVisibility(View.VISIBLE);

        if(udpServer!=null)
        {
            // Fills the UDP announcement with this device's name, login time and ID, then
            // broadcasts value 1 every 5 s. checkFinish is reset here and set again 30 s later by
            // CheckCsFinish.
            udpServer.changSuoMsg.csname=PubVariable.deviceLoginResult.Current.Name;
            udpServer.changSuoMsg.time=PubVariable.deviceLoginTime;
            udpServer.changSuoMsg.csid=PubVariable.deviceLoginResult.Current.ID;
            udpServer.checkFinish=false;

            mHandler.sendMessage(mHandler.obtainMessage(SendBroadCast, 1));                    //查询场所，可多次广播
            mHandler.sendEmptyMessageDelayed(CheckCsFinish, 1000 * 30);     //30秒后结束检查
        }

        //订阅本场所的消息
        msgTopic="/msg/"+ PubVariable.deviceLoginResult.Current.ID;
        // Subscribing goes through the handler and takes effect only if the MQTT service is
        // connected by the time the message runs.
        Message message = new Message();
        message.what = SubScript;
        message.obj = msgTopic;
        mHandler.sendMessage(message);

        //查询系统日期
        getSysDate();

        if(tts==null)
        {
            tts = new TTS();
        }
        mHandler.sendEmptyMessage(RefreshTime);

        // Opening the camera sets bCameraPermission, which turns on the resume and pause handling
        // of the camera and timers.
        openCamera();
    }

    /** 查询系统时间*/
    private void getSysDate()
    {
        // Sends an empty JSON object. An empty date returns early and keeps the previous
        // ticketMealTotalParam.
        Api.INSTANCE.getSysDate(new Api.GetSysDateListener() {
            @Override
            public void onResult(GetSysDateResult result)
            {
                PubVariable.sysDate=result.date;
                if(PubVariable.sysDate.equals("")) return;
                ticketMealTotalParam=new TicketMealTotalParam();
                ticketMealTotalParam.BeginDate=PubVariable.sysDate;
                ticketMealTotalParam.EndDate=PubVariable.sysDate;
                mHandler.sendEmptyMessage(RefreshMealList);     //查询当天各餐别用餐人数
            }
        },"{}");
    }

    private void openCamera()
    {
        // CAMERA and WRITE_EXTERNAL_STORAGE must both be granted. If either is missing, both are
        // requested and the camera waits for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            confirmOpenCamera();
        }
        else
        {
            //动态申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_PERM_CAMERA);
        }
    }

    private void confirmOpenCamera()
    {
        // start is called now and again 500 ms later through StartCamera.
        mCameraView.start();
        mHandler.sendEmptyMessageDelayed(StartCamera,500);
        bCameraPermission=true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            // A denial leaves bCameraPermission false, so the camera stays off and onResume and
            // onPause skip their timer work; nothing here asks again.
            case REQ_PERM_CAMERA:
                // 摄像头权限申请
                if (verifyPermissions(grantResults))
                {
                    // 用户授权拍照
                    confirmOpenCamera();
                }
                break;
            default:
                break;
        }
    }

    /** 检查权限申请返回结果 */
    private boolean verifyPermissions(int[] grantResults)
    {
        // 只要有一个权限禁止，return false，不执行后续操作
        for (int result : grantResults)
        {
            // A single denial fails the check; an empty array passes because the loop never runs.
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled dialogs do nothing here; a null Intent becomes
        // an empty Bundle.
        if(resultCode==RESULT_OK)
        {
            Bundle bundle;
            if (data != null)
            {
                bundle = data.getExtras();
            }
            else {
                bundle = new Bundle();
            }
            switch(requestCode)
            {
                case RequestCode_DownTipsActivity:
                    // "ok" starts the download with the URL and MD5 passed through the tips
                    // dialog; "cancel" skips the update and resumes login.
                    if(bundle.getString("down").equals("ok")){
                        showDownProgress(bundle.getString("downUrl"), bundle.getString("md5"));
                    }
                    else if(bundle.getString("down").equals("cancel"))
                    {
                        processDeviceLogin(PubVariable.deviceLoginResult);
                    }
                    break;
                case RequestCode_DownProgressActivity:
                    if(bundle.getString("down").equals("finish")){
                        String md5=bundle.getString("md5");
                        String path=bundle.getString("path");
                        File file=new File(path);

                        String fileMd5=Utils.getFileMD5(file);
                        System.out.println("---downfileMd5:"+fileMd5);
                        // An empty expected MD5 skips the check; otherwise a mismatch is fatal and
                        // nothing is installed. On a match the file goes to
                        // DownloadApkService.installApk and login does not resume here.
                        if(!md5.equals("") && !md5.equals(fileMd5))
                        {
                            Tools.alertExitApp(MainActivity.this,"下载失败:下载文件的md5值<"+fileMd5+"与配置项<"+md5+">不一致!");
                        }
                        else
                        {
                            //正在安装新的版本....
                            DownloadApkService.installApk(x.app(),file);

                        }
                    }
                    else if(bundle.getString("down").equals("fail")){
                        // A failed download is reported but not fatal; login continues with the
                        // stored result.
                        Tools.alertError(MainActivity.this,"下载失败:"+bundle.getString("msg"));
                        //下载失败，进入正常流程
                        processDeviceLogin(PubVariable.deviceLoginResult);
                    }
                    break;
                case RequestCode_RegDeviceActivity:
                    // Returning from registration starts login over, which reads the device type
                    // again.
                    deviceLogin();
                    break;
                default:
                    break;
            }
        }
    }

    /** 人脸查询 */
    private void searchFace(final String Pic)
    {
        // The request body is built by hand as a one-field JSON object holding the uploaded URL.
        Api.INSTANCE.searchFace(new Api.SearchFaceListener() {
            @Override
            public void onResult(SearchFaceResult result)
            {
                // A non-empty msg ends the chain with a 3 s Clear; otherwise the name is shown and
                // the returned M_ID is confirmed.
                if(!result.msg.equals(""))
                {
                    txtErrMsg.setText(result.msg);
                    mHandler.removeMessages(Clear);
                    mHandler.sendEmptyMessageDelayed(Clear,3000);
                    return;
                }
                txtClerkName.setText(result.C_YiMing);

                confirmMeal(result.M_ID);
            }
        },String.format("{\"Pic\":\"%s\"}",Pic));
    }

    /** 用餐确认 */
    private void confirmMeal(final String M_ID)
    {
        ConfirmMealParam confirmMealParam=new ConfirmMealParam();
        confirmMealParam.M_ID=M_ID;

        Api.INSTANCE.confirmMeal(new Api.ConfirmMealListener() {
            @Override
            public void onResult(ConfirmMealResult result)
            {
                // Note wins over msg for the shown text. Either way, MsgID is spoken, the 3 s
                // Clear is rescheduled and the counts are fetched again.
                if(!result.Note.equals(""))
                {
                    txtErrMsg.setText(result.Note);
                }
                else if(!result.msg.equals(""))
                {
                    txtErrMsg.setText(result.msg);
                }
                tts.speak(result.MsgID);

                mHandler.removeMessages(Clear);
                mHandler.sendEmptyMessageDelayed(Clear,3000);
                mHandler.sendEmptyMessage(RefreshMealList);
            }
        },JSON.toJSONString(confirmMealParam));
    }

    private void showDownTips(Integer curVer,Integer newVer,String downUrl,String md5,String note)
    {
        // On API 23 and later it asks for storage permission if missing, but opens the dialog
        // below without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int REQUEST_CODE_CONTACT=101;
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            for (String str : permissions)
            {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED)
                {
                    //申请权限
                    this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                }
            }
        }

        // showIng keeps a second tips dialog from opening; its result returns as
        // RequestCode_DownTipsActivity.
        if(DownTipsActivity.showIng) return;
        Intent intent = new Intent(this, DownTipsActivity.class);
        intent.putExtra("curVer", curVer);
        intent.putExtra("newVer", newVer);
        intent.putExtra("downUrl",downUrl);
        intent.putExtra("md5",md5);
        intent.putExtra("note",note);
        startActivityForResult(intent, RequestCode_DownTipsActivity);
    }

    private void showDownProgress(String downUrl,String md5)
    {
        // Same single-instance guard for the progress dialog, whose "finish" or "fail" result is
        // read in onActivityResult.
        if(DownProgressActivity.showIng) return;
        Intent intent = new Intent(this, DownProgressActivity.class);
        intent.putExtra("downUrl",downUrl);
        intent.putExtra("md5",md5);
        startActivityForResult(intent, RequestCode_DownProgressActivity);
    }

    /** 创建闸机 */
    private void createDevice(String CS_ID)
    {
        // Registers this device under the CS_ID received over UDP, using the cached MAC and IP.
        CreateDeviceParam createDeviceParam=new CreateDeviceParam();
        createDeviceParam.Flag=Device_MEAL;
        createDeviceParam.CS_ID=CS_ID;
        createDeviceParam.Mac=PubVariable.deviceMac;
        createDeviceParam.IP=PubVariable.deviceIp;

        Api.INSTANCE.createDevice(new Api.CreateDeviceListener() {
            @Override
            public void onResult(CreateDeviceResult result)
            {
                if(result.err.equals("0"))		//err = 0 为成功,其他值为错误
                {
                    // On success the registration dialog is closed if open, and login restarts to
                    // pick up the new binding. On error the dialog stays open and the message is
                    // shown.
                    if(ScanRegDeviceActivity.showIng)
                        ScanRegDeviceActivity.INSTANCE.mHandler.sendEmptyMessage(ScanRegDeviceActivity.ResultClose);
                    deviceLogin();                    //重新登录
                }
                else
                {
                    Tools.alertError(MainActivity.this,result.msg);
                }
            }
        },JSON.toJSONString(createDeviceParam));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any view work so other classes can reach mHandler early.
        MainActivity.INSTANCE=this;

        try
        {
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            System.out.println("---versionName:"+pkg.versionName);
            System.out.println("---versionCode:"+pkg.versionCode);
            TextView txtVerName= findViewById(R.id.txtVerName);
            // The version label doubles as the exit control in onClick.
            txtVerName.setText("v"+pkg.versionName);
            txtVerName.setOnClickListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        System.out.println("---分辨率:"+dm.widthPixels+"*"+dm.heightPixels);

        timeFormat=new SimpleDateFormat("HH:mm:ss");

        loading= findViewById(R.id.loading);
        layoutMain= findViewById(R.id.layoutMain);

        txtChangSuoName= findViewById(R.id.txtChangSuoName);
        txtClockTime= findViewById(R.id.txtClockTime);
        txtClerkName= findViewById(R.id.txtClerkName);
        txtErrMsg= findViewById(R.id.txtErrMsg);
        imgPhoto= findViewById(R.id.imgPhoto);

        mCameraView= findViewById(R.id.camera);
        // Captures arrive in mCallback.onPictureTaken.
        mCameraView.addCallback(mCallback);
        btnScan= findViewById(R.id.btnScan);
        btnWuCan= findViewById(R.id.btnWuCan);
        btnWanCan= findViewById(R.id.btnWanCan);
        btnXiaoYe= findViewById(R.id.btnXiaoYe);

        txtWuCan= findViewById(R.id.txtWuCan);
        txtWanCan= findViewById(R.id.txtWanCan);
        txtXiaoYe= findViewById(R.id.txtXiaoYe);

        btnScan.setOnClickListener(this);
        btnWuCan.setOnClickListener(this);
        btnWanCan.setOnClickListener(this);
        btnXiaoYe.setOnClickListener(this);

        GifImageView gif= findViewById(R.id.gif);
        gifDrawable =(GifDrawable) gif.getDrawable();
        // Loops at most 100 times; login stops it sooner.
        gifDrawable.setLoopCount(100);

        // Login starts 2 s after creation, through a message rather than inline.
        mHandler.sendEmptyMessageDelayed(DeviceLogin,2000);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Here a fast click is the trigger for exiting, while the other buttons ignore a tap
            // when Utils.isFastClick reports true.
            case R.id.txtVerName:
                //快速连击版本号退出APP
                if(Utils.isFastClick())
                    mHandler.sendEmptyMessage(ExitApp);
                break;
            case R.id.btnScan:
                if(Utils.isFastClick()) return;
                // Dimming and disabling btnScan blocks new captures until Clear runs.
                btnScan.setImageAlpha(80);
                btnScan.setClickable(false);
                mCameraView.takePicture();
                break;
            case R.id.btnWuCan:
                if(Utils.isFastClick()) return;
                queryDetail("0");
                break;
            case R.id.btnWanCan:
                if(Utils.isFastClick()) return;
                queryDetail("1");
                break;
            case R.id.btnXiaoYe:
                if(Utils.isFastClick()) return;
                queryDetail("2");
                break;
        }
    }

    private void queryDetail(String CanBie)
    {
        // Opens the detail screen for one category code, "0", "1" or "2"; no result is expected
        // back.
        Intent intent = new Intent(this, MealDetailActivity.class);
        intent.putExtra("CanBie",CanBie);
        startActivity(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs only after the camera was opened once; restarts the camera, the clock tick and one
        // count refresh.
        if(bCameraPermission)
        {
            mCameraView.start();
            mHandler.sendEmptyMessage(RefreshTime);
            mHandler.sendEmptyMessage(RefreshMealList);
        }
    }

    @Override
    protected void onPause()
    {
        // 停止相机及定时刷新
        if(bCameraPermission)
        {
            // Stops the camera and the clock and drops a pending count refresh; the ping and
            // broadcast loops keep running while paused.
            mCameraView.stop();
            mHandler.removeMessages(RefreshTime);
            mHandler.removeMessages(RefreshMealList);
        }
        super.onPause();
    }

    /**
     * Only onPictureTaken does work; open and close events are ignored.
     */
    private final CameraView.Callback mCallback = new CameraView.Callback()
    {
        @Override
        public void onCameraOpened(CameraView cameraView)
        {
        }

        @Override
        public void onCameraClosed(CameraView cameraView)
        {
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data)
        {
            // Every capture reuses temp.jpg, so each new capture overwrites the previous file.
            final File photoFile= Utils.createFileIfNeed("temp.jpg");
            photoPath=photoFile.getAbsolutePath();

            OutputStream os = null;
            try
            {
                // The raw camera bytes are written as they are; GetPhoto then rotates and re-saves
                // them through mHandler.
                os = new FileOutputStream(photoFile);
                os.write(data);
                os.close();

                mHandler.sendEmptyMessage(GetPhoto);
            }
            catch (IOException e)
            {
                // A write failure skips the upload and resets the screen at once, which re-enables
                // btnScan.
                mHandler.sendEmptyMessage(Clear);
            }
            finally
            {
                // Closes the stream when write threw before the explicit close; after a successful
                // write this second close has no effect on a FileOutputStream.
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                        // ignore
                    }
                }
            }
        }
    };
}
