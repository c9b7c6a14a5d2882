/*
 * Holds process-wide static state shared between screens: device identity, server date, login time
 * and result, redirect data and a screenshot. The result objects start as blank instances rather
 * than null, and the strings start empty.
 */
package app.pelvivex.utils;

import android.graphics.Bitmap;

import app.pelvivex.http.result.DeviceLoginResult;
import app.pelvivex.http.result.RedirectResult;

public class PubVariable {
    /**
     * 设备机器唯一码
     */
    public static String deviceMac = "";
    public static String deviceIp = "";
    public static String softVer = "";
    /**
     * 系统当前时间
     */
    public static String sysDate = "";

    /**
     * UdpServer compares peers' time against this value to decide which device logged in first.
     */
    public static long deviceLoginTime = 0;  //设备登录的时间戳
    /**
     * 设备登录返回结果
     */
    public static DeviceLoginResult deviceLoginResult = new DeviceLoginResult();

    /**
     * 重定向数据
     */
    public static RedirectResult redirectResult = new RedirectResult();

    /**
     * 截屏的图像
     */
    public static Bitmap bitmapScreenshot = null;

    /**
     * Builds a WeChat OAuth authorization link; route and state are appended unescaped, so they
     * must not contain & or #.
     */
    public static String getWxPubNumUrl(String route, String state) {
        return "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID"
                + "&redirect_uri=https://meal.example/%23/" + route + "&state=" + state
                + "&response_type=code&scope=snsapi_userinfo#wechat_redirect";
    }
}
