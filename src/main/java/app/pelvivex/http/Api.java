/*
 * Sends the app's server calls as asynchronous HTTP POSTs through xUtils and hands each reply,
 * parsed by fastjson, to a callback interface tied to that endpoint. Each public request method
 * stores its listener in a field of its own, then passes the endpoint path and body to request.
 * request builds the URL from the meal.api setting and PubVariable.redirectResult, adds the shared
 * token and client version headers, and posts. Success and failure both end in handlerMessage,
 * which picks the result class and the stored listener by switching on the path string. Since one
 * field holds one listener per endpoint, a later call to the same endpoint replaces the listener
 * an earlier reply is delivered to.
 */
package app.pelvivex.http;

import app.pelvivex.http.result.BoYunCmdResult;
import app.pelvivex.http.result.ConfirmMealResult;
import app.pelvivex.http.result.ConfirmPrintResult;
import app.pelvivex.http.result.CreateDeviceResult;
import app.pelvivex.http.result.CreditItemResult;
import app.pelvivex.http.result.DecodeQrResult;
import app.pelvivex.http.result.DeviceLoginResult;
import app.pelvivex.http.result.GetBillListResult;
import app.pelvivex.http.result.GetSysDateResult;
import app.pelvivex.http.result.GetSysParamResult;
import app.pelvivex.http.result.JiuCanConfirmPrintResult;
import app.pelvivex.http.result.JiuCanItemResult;
import app.pelvivex.http.result.JiuCanNeedPrintResult;
import app.pelvivex.http.result.MakeupConfirmPrintResult;
import app.pelvivex.http.result.MakeupItemResult;
import app.pelvivex.http.result.MakeupNeedPrintResult;
import app.pelvivex.http.result.NeedPrintResult;
import app.pelvivex.http.result.OauthMiniQRResult;
import app.pelvivex.http.result.PrintItemResult;
import app.pelvivex.http.result.RechargeConfirmPrintResult;
import app.pelvivex.http.result.RechargeItemResult;
import app.pelvivex.http.result.RechargeNeedPrintResult;
import app.pelvivex.http.result.RedirectResult;
import app.pelvivex.http.result.RoomConfirmOpenResult;
import app.pelvivex.http.result.RoomNeedOpenResult;
import app.pelvivex.http.result.SearchFaceResult;
import app.pelvivex.http.result.SettleConfirmPrintResult;
import app.pelvivex.http.result.SettleItemResult;
import app.pelvivex.http.result.SettleNeedPrintResult;
import app.pelvivex.http.result.TaiPiaoConfirmPrintResult;
import app.pelvivex.http.result.TaiPiaoItemResult;
import app.pelvivex.http.result.TaiPiaoNeedPrintResult;
import app.pelvivex.http.result.TicketMealListResult;
import app.pelvivex.http.result.TicketMealTotalResult;
import app.pelvivex.http.result.TransferConfirmPrintResult;
import app.pelvivex.http.result.TransferItemResult;
import app.pelvivex.http.result.TransferNeedPrintResult;
import app.pelvivex.http.result.UpdateDeviceResult;
import app.pelvivex.http.result.UploadResult;
import app.pelvivex.utils.PubVariable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Api {

    /**
     * Endpoint paths play two roles: they are appended to the base URL in request and are the case
     * labels in handlerMessage. As static final String constants they are legal switch labels, and
     * because Java rejects duplicate labels, no two dispatched endpoints can share a path string.
     */
    private static final String api_getSysDate = "/comm/sysDate";
    private static final String api_ticketMealTotal = "/ticket/meal/total";
    /**
     * The query string is part of the constant, so page=1 and size=-1 go out in the URL on every
     * call, and the whole string, query included, is what handlerMessage matches. Paging is not
     * taken from the body.
     */
    private static final String api_ticketMealList = "/ticket/meal/list?page=1&size=-1";
    private static final String api_searchFace = "/management/clerk/searchFace";
    /**
     * Upload is the one path request sends as multipart; for it the body argument is a local file
     * path rather than JSON.
     */
    private static final String api_upload = "/upload";
    private static final String api_oauthMiniQR = "/oauth/miniQR";
    private static final String api_deviceLogin = "/oauth/device";
    /**
     * Ping has no listener field and no case in handlerMessage, so its reply and any error are
     * only printed.
     */
    private static final String api_ping = "/ping";
    /**
     * request reads PubVariable.redirectResult.API for the URL segment after the server; this
     * class never writes that field and only hands the parsed RedirectResult to the listener.
     */
    private static final String api_redirect = "/redirect";
    private static final String api_getSysPara = "/system/syspara/list";
    private static final String api_updateDevice = "/system/device/update";
    private static final String api_createDevice = "/create/device";
    private static final String api_needPrint = "/print/need/list";
    private static final String api_transferNeedPrint = "/front/transfer/print/list";
    /**
     * Public paths can also be passed to the public handlerMessage, which feeds a response string
     * through the same parsing and listener as a network reply.
     */
    public static final String api_printItem = "/print/item";
    public static final String api_summaryItem = "/print/summary/item";
    private static final String api_transferItem = "/front/transfer/bill";
    public static final String api_confirmPrint = "/print/confirm";
    public static final String api_transferConfirmPrint = "/front/transfer/print/confirm";
    private static final String api_settleNeedPrint = "/front/settle/print/list";
    public static final String api_settleConfirmPrint = "/front/settle/print/confirm";
    public static final String api_roomNeedOpen = "/front/room/openFlag/list";
    public static final String api_roomConfirmOpen = "/front/room/openFlag/confirm";
    public static final String api_getSumBill = "/front/summary/bill";
    private static final String api_getVipRechargePrint = "/front/vip/recharge/print";
    private static final String api_getCreditPrint = "/front/credit/print";
    private static final String api_getBillList = "/front/bill";
    private static final String api_rechargeNeedPrint = "/front/vip/print/list";
    public static final String api_rechargeConfirmPrint ="/front/vip/print/confirm";
    private static final String api_taiPiaoNeedPrint ="/ticket/print/need";
    private static final String api_getTaiPiaoPrint ="/ticket/print/item";
    public static final String api_taiPiaoConfirmPrint ="/ticket/print/confirm";
    private static final String api_decodeQr ="/reward/qr/decode";
    private static final String api_confirmMeal ="/ticket/meal/confirm";
    private static final String api_jiucanNeedPrint ="/ticket/meal/print/need";
    public static final String api_jiucanConfirmPrint ="/ticket/meal/print/confirm";
    private static final String api_getJiucanPrint ="/ticket/meal/print/item";
    private static final String api_makeupNeedPrint ="/ticket/makeup/print/need";
    public static final String api_makeupConfirmPrint ="/ticket/makeup/print/confirm";
    private static final String api_getMakeupPrint ="/ticket/makeup/print/item";

    private static final String api_getAliToken ="/ali/token"; //未使用




    /**
     * The summary paths take part in the same switch as the rest. needSummaryPrint,
     * printSummaryItem and confirmSummaryPrint reuse the result classes of the plain print calls
     * and differ only by path and listener slot.
     */
    public static final String api_summaryNeedPrint = "/print/summary/need";
    public static final String api_summaryConfirmPrint = "/print/summary/confirm";


    /**
     * Bearer token, sent only while non-null and non-empty. It is static, so one value serves
     * every instance, and headers are read when each request is built: a change affects later
     * calls, not ones already posted.
     */
    public static String token = "";

    /**
     * Sent as the client-ver header only when non-null and non-empty; otherwise the header is left
     * out.
     */
    public static String clientVer = "";

    /**
     * Shared instance. Callers that all go through INSTANCE share one listener slot per endpoint.
     * The constructor is not private, so other instances can exist with their own slots while
     * still sharing the static token and clientVer.
     */
    public final static Api INSTANCE = new Api();

    /**
     * Each slot holds the listener from the latest call to its endpoint. If a null listener was
     * passed, the matching case in handlerMessage throws NullPointerException inside its try; it
     * is printed and the reply is dropped.
     */
    private GetSysDateListener getSysDateListener = null;
    private TicketMealTotalListener ticketMealTotalListener= null;
    private TicketMealListListener ticketMealListListener= null;
    private SearchFaceListener searchFaceListener= null;
    private UploadListener uploadListener= null;
    private OauthMiniQRListener oauthMiniQRListener= null;
    private DeviceLoginListener deviceLoginListener= null;
    private RedirectListener redirectListener= null;
    private GetSysParamListener getSysParamListener = null;
    private UpdateDeviceListener updateDeviceListener = null;
    private CreateDeviceListener createDeviceListener = null;

    /**
     * The print flows have separate need, item and confirm calls, each with its own path and slot,
     * so an item call made while a need reply is pending does not redirect that reply.
     */
    private NeedPrintListener needPrintListener = null;
    private NeedSummaryPrintListener needSummaryPrintListener = null;
    private TransferNeedPrintListener transferNeedPrintListener = null;
    private PrintItemListener printItemListener = null;
    private PrintSummaryItemListener printSummaryItemListener = null;
    private TransferItemListener transferItemListener = null;
    private ConfirmPrintListener confirmPrintListener = null;
    private ConfirmSummaryPrintListener confirmSummaryPrintListener = null;
    private TransferConfirmPrintListener transferConfirmPrintListener = null;

    /**
     * The summary bill, settle and room calls each keep their own slot as well, so their replies
     * cannot reach one another's listeners.
     */
    private GetSumBillListener getSumBillListener = null;
    private SettleNeedPrintListener settleNeedPrintListener = null;
    private RoomNeedOpenListener roomNeedOpenListener = null;
    private SettleConfirmPrintListener settleConfirmPrintListener = null;
    private RoomConfirmOpenListener roomConfirmOpenListener = null;

    private GetVipRechargePrintListener getVipRechargePrintListener = null;
    private GetCreditPrintListener getCreditPrintListener = null;
    private GetBillListListener getBillListListener = null;
    private RechargeNeedPrintListener rechargeNeedPrintListener = null;
    private RechargeConfirmPrintListener rechargeConfirmPrintListener = null;
    private GetTaiPiaoPrintListener getTaiPiaoPrintListener = null;
    private TaiPiaoNeedPrintListener taiPiaoNeedPrintListener = null;
    private TaiPiaoConfirmPrintListener taiPiaoConfirmPrintListener = null;


    private DecodeQrListener decodeQrListener = null;
    private ConfirmMealListener confirmMealListener = null;
    private GetJiuCanPrintListener getJiuCanPrintListener = null;
    private JiuCanNeedPrintListener jiuCanNeedPrintListener = null;
    private JiuCanConfirmPrintListener jiuCanConfirmPrintListener = null;

    private GetMakeupPrintListener getMakeupPrintListener = null;
    private MakeupNeedPrintListener makeupNeedPrintListener = null;
    private MakeupConfirmPrintListener makeupConfirmPrintListener = null;


    /*****************************************************
     * 获取系统时间
     *******************************************************/
    public interface GetSysDateListener {
        /**
         * Invoked at most once per request: either with the server's parsed answer or, after a
         * failure, with a GetSysDateResult parsed from the err/msg JSON built in request. A
         * cancelled request never reaches it.
         */
        void onResult(GetSysDateResult result);
    }

    /**
     * The listener is stored before sending so the asynchronous reply finds it. A second call
     * before the first reply arrives posts another request, and both replies go to the newer
     * listener.
     */
    public void getSysDate(GetSysDateListener listener, String body) {
        getSysDateListener = listener;
        request(api_getSysDate, body);
    }

    /*****************************************************
     * 总的就餐订单数量
     *******************************************************/
    public interface TicketMealTotalListener {
        void onResult(TicketMealTotalResult result);
    }

    /**
     * The path carries no parameters, so what the totals cover depends only on the JSON body and
     * the token header.
     */
    public void ticketMealTotal(TicketMealTotalListener listener, String body) {
        ticketMealTotalListener = listener;
        request(api_ticketMealTotal, body);
    }

    /*****************************************************
     * 就餐订单列表
     *******************************************************/
    public interface TicketMealListListener {
        void onResult(TicketMealListResult result);
    }

    /**
     * Paging is fixed in api_ticketMealList's query string, not in the body. Changing page or size
     * means changing that constant, which also changes the switch label in handlerMessage.
     */
    public void ticketMealList(TicketMealListListener listener, String body) {
        ticketMealListListener = listener;
        request(api_ticketMealList, body);
    }

    /*****************************************************
     * 验证人脸
     *******************************************************/
    public interface SearchFaceListener {
        void onResult(SearchFaceResult result);
    }

    /**
     * The body goes out as JSON like the other calls; only upload attaches a file.
     */
    public void searchFace(SearchFaceListener listener, String body) {
        searchFaceListener = listener;
        request(api_searchFace, body);
    }

    /*****************************************************
     * 上传图片
     *******************************************************/
    public interface UploadListener {
        void onResult(UploadResult result);
    }

    /**
     * Here body is a local file path, not JSON. request attaches new File(body) under the
     * multipart field file, and the path itself is what gets logged as the request.
     */
    public void upload(UploadListener listener, String body) {
        uploadListener = listener;
        request(api_upload, body);
    }

    /*****************************************************
     * 生成登录微信二维码
     *******************************************************/
    public interface OauthMiniQRListener {
        void onResult(OauthMiniQRResult result);
    }

    /**
     * The OauthMiniQRResult is passed on unchanged; this class neither stores nor reads any of it.
     */
    public void oauthMiniQR(OauthMiniQRListener listener, String body) {
        oauthMiniQRListener = listener;
        request(api_oauthMiniQR, body);
    }

    /*****************************************************
     * 设备登录
     *******************************************************/
    public interface DeviceLoginListener {
        void onResult(DeviceLoginResult result);
    }

    /**
     * The DeviceLoginResult only goes to the listener. Api.token is not set here, so later calls
     * carry an Authorization header only if some code assigns the static token.
     */
    public void deviceLogin(DeviceLoginListener listener, String body) {
        deviceLoginListener = listener;
        request(api_deviceLogin, body);
    }

    /*****************************************************
     * Ping
     *******************************************************/

    public void ping(String body) {
        // No listener is stored. With no ping case in handlerMessage, success and failure alike
        // end as printed output, and the method gives its caller no way to learn the outcome.
        request(api_ping, body);
    }

    /*****************************************************
     * 获取重定向BASEURL
     *******************************************************/
    public interface RedirectListener {
        void onResult(RedirectResult result);
    }

    /**
     * The reply only goes to the listener. request keeps using PubVariable.redirectResult.API, so
     * a new segment applies to later calls only once that field holds it.
     */
    public void redirect(RedirectListener listener, String body) {
        redirectListener = listener;
        request(api_redirect, body);
    }

    /*****************************************************
     * 获取参数
     *******************************************************/
    public interface GetSysParamListener {
        void onResult(GetSysParamResult result);
    }

    /**
     * The constant is api_getSysPara, not api_getSysParam; the switch case uses the same constant,
     * so both change together.
     */
    public void getSysParam(GetSysParamListener listener, String body) {
        getSysParamListener = listener;
        request(api_getSysPara, body);
    }


    /*****************************************************
     * 更新设备
     *******************************************************/
    public interface UpdateDeviceListener {
        void onResult(UpdateDeviceResult result);
    }

    /**
     * The update path lies under /system while create uses /create, so each has its own constant,
     * case and slot.
     */
    public void updateDevice(UpdateDeviceListener listener, String body) {
        updateDeviceListener = listener;
        request(api_updateDevice, body);
    }


    /*****************************************************
     * 创建设备
     *******************************************************/
    public interface CreateDeviceListener {
        void onResult(CreateDeviceResult result);
    }

    /**
     * Create and update can be in flight together without swapping listeners, since their slots
     * differ.
     */
    public void createDevice(CreateDeviceListener listener, String body) {
        createDeviceListener = listener;
        request(api_createDevice, body);
    }
    /*****************************************************
     * 是否需要打印
     *******************************************************/
    public interface NeedPrintListener {
        void onResult(NeedPrintResult result);
    }

    /**
     * Consumption orders use three calls: this need call, printItem and confirmPrint. Each has its
     * own path and slot, so the steps may overlap without mixing up their replies.
     */
    public void needPrint(NeedPrintListener listener, String body) {
        needPrintListener = listener;
        request(api_needPrint, body);
    }

    /*****************************************************
     * 是否需要打印固定余额统计
     *******************************************************/
    public interface NeedSummaryPrintListener {
        /**
         * Takes NeedPrintResult, the same class as NeedPrintListener, although the reply comes
         * from the summary need path.
         */
        void onResult(NeedPrintResult result);
    }

    /**
     * Uses api_summaryNeedPrint while needPrint uses api_needPrint; only the path and the slot
     * keep the two flows apart.
     */
    public void needSummaryPrint(NeedSummaryPrintListener listener, String body) {
        needSummaryPrintListener = listener;
        request(api_summaryNeedPrint, body);
    }

    /*****************************************************
     * 是否需要打印餐费暂转余额
     *******************************************************/
    public interface TransferNeedPrintListener {
        void onResult(TransferNeedPrintResult result);
    }

    /**
     * The transfer flow's need path lies under /front/transfer, unlike the /print paths of the
     * plain and summary flows.
     */
    public void transferNeedPrint(TransferNeedPrintListener listener, String body) {
        transferNeedPrintListener = listener;
        request(api_transferNeedPrint, body);
    }


    /*****************************************************
     * 打印消费订单详情
     *******************************************************/
    public interface PrintItemListener {
        void onResult(PrintItemResult result);
    }

    /**
     * api_printItem is public and is also a switch label, so changing its value changes both the
     * URL posted to and the case that dispatches the reply.
     */
    public void printItem(PrintItemListener listener, String body) {
        printItemListener = listener;
        request(api_printItem, body);
    }

    /*****************************************************
     * 打印固定余额详情
     *******************************************************/
    public interface PrintSummaryItemListener {
        /**
         * Takes PrintItemResult, shared with PrintItemListener; fastjson fills only the fields
         * that class declares, whichever path answered.
         */
        void onResult(PrintItemResult result);
    }

    public void printSummaryItem(PrintSummaryItemListener listener, String body) {
        printSummaryItemListener = listener;
        request(api_summaryItem, body);
    }
    /*****************************************************
     * 餐费暂转余额详情
     *******************************************************/
    public interface TransferItemListener {
        void onResult(TransferItemResult result);
    }

    /**
     * The transfer item path ends in /bill, not /print/item, though the need and confirm steps of
     * the same flow use /print paths under /front/transfer.
     */
    public void transferItem(TransferItemListener listener, String body) {
        transferItemListener = listener;
        request(api_transferItem, body);
    }


    /*****************************************************
     * 确认打印消费订单
     *******************************************************/
    public interface ConfirmPrintListener {
        void onResult(ConfirmPrintResult result);
    }

    /**
     * Confirm replies are parsed as ConfirmPrintResult and go only to the slot set here.
     */
    public void confirmPrint(ConfirmPrintListener listener, String body) {
        confirmPrintListener = listener;
        request(api_confirmPrint, body);
    }

    /*****************************************************
     * 确认打印固定余额消费订单
     *******************************************************/
    public interface ConfirmSummaryPrintListener {
        /**
         * Takes ConfirmPrintResult, the same class as ConfirmPrintListener; the summary confirm
         * differs from the plain confirm only by path and slot.
         */
        void onResult(ConfirmPrintResult result);
    }

    public void confirmSummaryPrint(ConfirmSummaryPrintListener listener, String body) {
        confirmSummaryPrintListener = listener;
        request(api_summaryConfirmPrint, body);
    }

    /*****************************************************
     * 确认打印餐费暂转余额消费订单
     *******************************************************/
    public interface TransferConfirmPrintListener {
        void onResult(TransferConfirmPrintResult result);
    }

    /**
     * The last of the three transfer calls, with a result class of its own,
     * TransferConfirmPrintResult.
     */
    public void transferConfirmPrint(TransferConfirmPrintListener listener, String body) {
        transferConfirmPrintListener = listener;
        request(api_transferConfirmPrint, body);
    }

    /*****************************************************
     * 会员获取汇总账单记录
     *******************************************************/
    public interface GetSumBillListener {
        /**
         * Takes SettleItemResult even though the call is the summary bill lookup; fastjson maps
         * only the reply fields that class declares.
         */
        void onResult(SettleItemResult result);
    }

    public void getSumBill(GetSumBillListener listener, String body) {
        getSumBillListener = listener;
        request(api_getSumBill, body);
    }

    /*****************************************************
     * 是否需要结算新订单
     *******************************************************/
    public interface SettleNeedPrintListener {
        void onResult(SettleNeedPrintResult result);
    }

    /**
     * Settle need and room need-open both post to list paths under /front but keep separate
     * constants, cases and slots.
     */
    public void settleNeedPrint(SettleNeedPrintListener listener, String body) {
        settleNeedPrintListener = listener;
        request(api_settleNeedPrint, body);
    }

    /*****************************************************
     * 是否需要打开新的房间
     *******************************************************/
    public interface RoomNeedOpenListener {
        void onResult(RoomNeedOpenResult result);
    }

    /**
     * The room flow has just two steps, this need-open list and roomConfirmOpen, with no item call
     * between them.
     */
    public void roomNeedOpen(RoomNeedOpenListener listener, String body) {
        roomNeedOpenListener = listener;
        request(api_roomNeedOpen, body);
    }

    /*****************************************************
     * 确认结算
     *******************************************************/
    public interface SettleConfirmPrintListener {
        void onResult(SettleConfirmPrintResult result);
    }

    /**
     * Settle confirm and room confirm share the /front prefix but have distinct paths, so their
     * replies cannot cross.
     */
    public void settleConfirmPrint(SettleConfirmPrintListener listener, String body) {
        settleConfirmPrintListener = listener;
        request(api_settleConfirmPrint, body);
    }


    /*****************************************************
     * 确认打开房间
     *******************************************************/
    public interface RoomConfirmOpenListener {
        void onResult(RoomConfirmOpenResult result);
    }

    /**
     * In handlerMessage the room confirm case comes before room need-open; order in a String
     * switch does not affect which case runs.
     */
    public void roomConfirmOpen(RoomConfirmOpenListener listener, String body) {
        roomConfirmOpenListener = listener;
        request(api_roomConfirmOpen, body);
    }



    /*****************************************************
     * 获取充值详情
     *******************************************************/
    public interface GetVipRechargePrintListener {
        /**
         * Takes RechargeItemResult, the item class of the recharge flow, though the method is
         * named getVipRechargePrint.
         */
        void onResult(RechargeItemResult result);
    }

    /**
     * Posts to /front/vip/recharge/print. The recharge need and confirm steps use
     * /front/vip/print/list and /front/vip/print/confirm, so the three share only the /front/vip
     * prefix.
     */
    public void getVipRechargePrint(GetVipRechargePrintListener listener, String body) {
        getVipRechargePrintListener = listener;
        request(api_getVipRechargePrint, body);
    }

    /*****************************************************
     * 获取打印-授信详情
     *******************************************************/
    public interface GetCreditPrintListener {
        void onResult(CreditItemResult result);
    }

    /**
     * The credit detail call has no need or confirm counterpart here; it stands alone with its own
     * slot.
     */
    public void getCreditPrint(GetCreditPrintListener listener, String body) {
        getCreditPrintListener = listener;
        request(api_getCreditPrint, body);
    }

    /*****************************************************
     * 获取账单列表
     *******************************************************/
    public interface GetBillListListener {
        void onResult(GetBillListResult result);
    }

    /**
     * Bill list replies are parsed as GetBillListResult. The path carries no paging, unlike the
     * meal list.
     */
    public void getBillList(GetBillListListener listener, String body) {
        getBillListListener = listener;
        request(api_getBillList, body);
    }

    /*****************************************************
     * 是否需要打印充值详情
     *******************************************************/
    public interface RechargeNeedPrintListener {
        void onResult(RechargeNeedPrintResult result);
    }

    /**
     * Second of the recharge calls; its slot is separate from the item and confirm slots.
     */
    public void rechargeNeedPrint(RechargeNeedPrintListener listener, String body) {
        rechargeNeedPrintListener = listener;
        request(api_rechargeNeedPrint, body);
    }

    /*****************************************************
     * 确认打印充值详情
     *******************************************************/
    public interface RechargeConfirmPrintListener {
        void onResult(RechargeConfirmPrintResult result);
    }

    /**
     * api_rechargeConfirmPrint is public, so code outside can pass it to handlerMessage and reach
     * this flow's listener.
     */
    public void rechargeConfirmPrint(RechargeConfirmPrintListener listener, String body) {
        rechargeConfirmPrintListener = listener;
        request(api_rechargeConfirmPrint, body);
    }


    /*****************************************************
     * 获取打印台票详情
     *******************************************************/
    public interface GetTaiPiaoPrintListener {
        void onResult(TaiPiaoItemResult result);
    }

    /**
     * The TaiPiao item, need and confirm paths all lie under /ticket/print.
     */
    public void getTaiPiaoPrint(GetTaiPiaoPrintListener listener, String body) {
        getTaiPiaoPrintListener = listener;
        request(api_getTaiPiaoPrint, body);
    }

    /*****************************************************
     * 是否需要打印台票详情
     *******************************************************/
    public interface TaiPiaoNeedPrintListener {
        void onResult(TaiPiaoNeedPrintResult result);
    }

    public void taiPiaoNeedPrint(TaiPiaoNeedPrintListener listener, String body) {
        // The need reply is parsed as TaiPiaoNeedPrintResult and delivered only to the slot set
        // here.
        taiPiaoNeedPrintListener = listener;
        request(api_taiPiaoNeedPrint, body);
    }

    /*****************************************************
     * 确认打印台票详情
     *******************************************************/
    public interface TaiPiaoConfirmPrintListener {
        void onResult(TaiPiaoConfirmPrintResult result);
    }

    public void taiPiaoConfirmPrint(TaiPiaoConfirmPrintListener listener, String body) {
        // The confirm path is public, like the other confirm paths, and is matched exactly in
        // handlerMessage.
        taiPiaoConfirmPrintListener = listener;
        request(api_taiPiaoConfirmPrint, body);
    }

    /*****************************************************
     * 解码二维码
     *******************************************************/
    public interface DecodeQrListener {
        void onResult(DecodeQrResult result);
    }

    /**
     * Decoding happens on the server: the body goes up as JSON and the answer comes back as
     * DecodeQrResult.
     */
    public void decodeQr(DecodeQrListener listener, String body) {
        decodeQrListener = listener;
        request(api_decodeQr, body);
    }

    /*****************************************************
     * 确认就餐
     *******************************************************/
    public interface ConfirmMealListener {
        void onResult(ConfirmMealResult result);
    }

    /**
     * The meal confirm reply goes to its own slot, separate from the JiuCan print calls under
     * /ticket/meal/print.
     */
    public void confirmMeal(ConfirmMealListener listener, String body) {
        confirmMealListener = listener;
        request(api_confirmMeal, body);
    }


    /*****************************************************
     * 获取打印就餐详情
     *******************************************************/
    public interface GetJiuCanPrintListener {
        void onResult(JiuCanItemResult result);
    }

    /**
     * The path constant is api_getJiucanPrint with a lower-case c while the method is
     * getJiuCanPrint; only the constant matters to the switch.
     */
    public void getJiuCanPrint(GetJiuCanPrintListener listener, String body) {
        getJiuCanPrintListener = listener;
        request(api_getJiucanPrint, body);
    }

    /*****************************************************
     * 是否需要打印就餐详情
     *******************************************************/
    public interface JiuCanNeedPrintListener {
        void onResult(JiuCanNeedPrintResult result);
    }

    /**
     * The JiuCan need, item and confirm paths all share the /ticket/meal/print prefix.
     */
    public void jiuCanNeedPrint(JiuCanNeedPrintListener listener, String body) {
        jiuCanNeedPrintListener = listener;
        request(api_jiucanNeedPrint, body);
    }

    /*****************************************************
     * 确认打印就餐详情
     *******************************************************/
    public interface JiuCanConfirmPrintListener {
        void onResult(JiuCanConfirmPrintResult result);
    }

    /**
     * A reply from this call reaches the JiuCan confirm slot only, leaving the need and item
     * listeners untouched.
     */
    public void jiuCanConfirmPrint(JiuCanConfirmPrintListener listener, String body) {
        jiuCanConfirmPrintListener = listener;
        request(api_jiucanConfirmPrint, body);
    }

    /*****************************************************
     * 获取打印补卡详情
     *******************************************************/
    public interface GetMakeupPrintListener {
        void onResult(MakeupItemResult result);
    }

    /**
     * The makeup item, need and confirm paths all sit under /ticket/makeup/print and follow the
     * same three-slot pattern as TaiPiao and JiuCan.
     */
    public void getMakeupPrint(GetMakeupPrintListener listener, String body) {
        getMakeupPrintListener = listener;
        request(api_getMakeupPrint, body);
    }

    /*****************************************************
     * 是否需要打印补卡详情
     *******************************************************/
    public interface MakeupNeedPrintListener {
        void onResult(MakeupNeedPrintResult result);
    }

    /**
     * Parsed as MakeupNeedPrintResult and delivered to this slot only.
     */
    public void makeupNeedPrint(MakeupNeedPrintListener listener, String body) {
        makeupNeedPrintListener = listener;
        request(api_makeupNeedPrint, body);
    }

    /*****************************************************
     * 确认打印补卡详情
     *******************************************************/
    public interface MakeupConfirmPrintListener {
        void onResult(MakeupConfirmPrintResult result);
    }

    /**
     * The last call with a dispatch case; its path is public like the other confirm paths.
     */
    public void makeupConfirmPrint(MakeupConfirmPrintListener listener, String body) {
        makeupConfirmPrintListener = listener;
        request(api_makeupConfirmPrint, body);
    }

    /*****************************************************
     * 波云发送指令（暂无用处）
     *******************************************************/
    public interface BoYunCmdListener {
        void onResult(BoYunCmdResult result);
    }


    /*****************************************************
     * 基础方法
     *******************************************************/

    private void request(final String api, String body) {
        // Logs the path and the raw body for every call, uploads included, where the body is the
        // file path.
        System.out.println("---api:"+api+" 请求:"+body);

        // Default base URL, used while no redirect value is known: the server of the setting
        // meal.api, https://server.example unless set. PubVariable.redirectResult itself must be
        // non-null here, because only its API field is checked.
        String server = System.getProperty("meal.api", "https://server.example");
        String url = server + "/PROD";
        if(PubVariable.redirectResult.API!=null && !PubVariable.redirectResult.API.equals(""))
            url=server+"/"+PubVariable.redirectResult.API;
        // The path is appended unchanged, so it must begin with a slash and may carry its own
        // query string, as the meal list path does.
        RequestParams params = new RequestParams(url+api);
        if (api.equals(api_upload)) {
            // Only the upload path is multipart; the body names a local file sent under the form
            // field file.
            params.setMultipart(true);
            params.addBodyParameter("file", new File(body));
        } else {
            // Every other body string is sent unchanged as JSON content, so callers pass JSON that
            // is already serialized; nothing here checks it.
            params.setAsJsonContent(true);
            params.setBodyContent(body);
        }
        // Identification headers go on every request. Authorization is added only with a non-empty
        // token, so calls made before a token is set go out without it.
        params.addHeader("package", "app.pelvivex.meal");
        if (token != null && !token.equals("")) params.addHeader("Authorization", "Bearer " + token);
        params.addHeader("SPD_ID", "ZY_MEAL_APK");
        if (clientVer != null && !clientVer.equals("")) params.addHeader("client-ver", clientVer);
        // The post is asynchronous: request returns at once and the listener runs later from these
        // callbacks, so code after a public request method cannot rely on the result yet.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw response string goes straight to handlerMessage, which parses it
                // according to the path captured in this closure.
                handlerMessage(api,s);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures become a JSON string with err "1" and a message and pass through
                // handlerMessage like a normal reply, so the endpoint's listener still runs, with
                // a result parsed from this object.
                if (throwable instanceof HttpException) {
                    HttpException ex = (HttpException) throwable;
                    // An HTTP status error turns its code into the message: status 500 gives msg
                    // "500错误!".
                    int responseCode = ex.getCode();     //响应码
                    JSONObject result = new JSONObject();
                    result.put("err", "1");
                    result.put("msg", responseCode+"错误!");
                    handlerMessage(api,result.toString());
                } else {    //其他错误
                    // For any other failure the exception's own message is used, and that message
                    // can be null.
                    JSONObject result = new JSONObject();
                    result.put("err", "1");
                    result.put("msg", throwable.getMessage());
                    handlerMessage(api,result.toString());
                }
            }
            // A cancelled request calls no listener, so a caller waiting on its result gets
            // nothing.
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            // Nothing is cleared when a request ends; the listener stays in its slot until the
            // next call to that endpoint replaces it.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Maps a path to its result class and listener. Each case parses the string with fastjson and
     * calls the slot filled by the last call to that endpoint. Any exception from parsing or from
     * the listener itself is printed and dropped, so it never leaves this method. A path with no
     * case, such as ping or an unknown string, is only logged.
     */
    public void handlerMessage(String api,String s) {
        System.out.println("---api:"+api+" 返回:"+s);
        // A String switch compares with equals, so the path must match a constant exactly, query
        // string and case included.
        switch(api) {

            case api_getSysDate://获取系统时间
                try {
                    GetSysDateResult getSysDateResult = JSON.parseObject(s, GetSysDateResult.class);
                    // The listener runs inside the try, so an exception thrown by the caller's own
                    // callback code is caught and printed here as well.
                    getSysDateListener.onResult(getSysDateResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_ticketMealTotal://总的就餐订单数量
                try {
                    TicketMealTotalResult ticketMealTotalResult = JSON.parseObject(s, TicketMealTotalResult.class);
                    ticketMealTotalListener.onResult(ticketMealTotalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_ticketMealList://就餐订单列表
                try {
                    TicketMealListResult ticketMealListResult = JSON.parseObject(s, TicketMealListResult.class);
                    ticketMealListListener.onResult(ticketMealListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_searchFace://验证人脸
                try {
                    SearchFaceResult searchFaceResult = JSON.parseObject(s, SearchFaceResult.class);
                    searchFaceListener.onResult(searchFaceResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_upload://上传图片
                try {
                    UploadResult uploadResult = JSON.parseObject(s, UploadResult.class);
                    uploadListener.onResult(uploadResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_oauthMiniQR://生成登录微信二维码
                try {
                    OauthMiniQRResult oauthMiniQRResult = JSON.parseObject(s, OauthMiniQRResult.class);
                    oauthMiniQRListener.onResult(oauthMiniQRResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_deviceLogin://设备登录
                try {
                    DeviceLoginResult deviceLoginResult = JSON.parseObject(s, DeviceLoginResult.class);
                    deviceLoginListener.onResult(deviceLoginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_redirect://获取重定向BASEURL
                try {
                    // Only parsing and delivery happen here; PubVariable.redirectResult, which
                    // request reads, is not updated by this case.
                    RedirectResult redirectResult = JSON.parseObject(s, RedirectResult.class);
                    redirectListener.onResult(redirectResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getSysPara://获取系统参数
                try {
                    GetSysParamResult getSysParamResult = JSON.parseObject(s, GetSysParamResult.class);
                    getSysParamListener.onResult(getSysParamResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_updateDevice://更新设备
                try {
                    UpdateDeviceResult updateDeviceResult = JSON.parseObject(s, UpdateDeviceResult.class);
                    updateDeviceListener.onResult(updateDeviceResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_createDevice://创建设备
                try {
                    CreateDeviceResult createDeviceResult = JSON.parseObject(s, CreateDeviceResult.class);
                    createDeviceListener.onResult(createDeviceResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_needPrint://是否需要打印
                try {
                    NeedPrintResult needPrintResult = JSON.parseObject(s, NeedPrintResult.class);
                    needPrintListener.onResult(needPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Parses into NeedPrintResult, as the plain need-print case does, but delivers to the
            // summary slot.
            case api_summaryNeedPrint://是否需要打印固定余额
                try {
                    NeedPrintResult needSummaryPrintResult = JSON.parseObject(s, NeedPrintResult.class);
                    needSummaryPrintListener.onResult(needSummaryPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_transferNeedPrint://是否需要打印餐费暂转余额
                try {
                    TransferNeedPrintResult transferNeedPrintResult = JSON.parseObject(s, TransferNeedPrintResult.class);
                    transferNeedPrintListener.onResult(transferNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_printItem://打印消费订单详情
                try {
                    PrintItemResult printItemResult = JSON.parseObject(s, PrintItemResult.class);
                    printItemListener.onResult(printItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_summaryItem://打印固定余额详情
                try {
                    // Same class as the printItem case above; only the path and the slot differ.
                    PrintItemResult printSummaryItemResult = JSON.parseObject(s, PrintItemResult.class);
                    printSummaryItemListener.onResult(printSummaryItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_transferItem://餐费暂转余额详情
                try {
                    TransferItemResult transferItemResult = JSON.parseObject(s, TransferItemResult.class);
                    transferItemListener.onResult(transferItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_confirmPrint://确认打印消费订单
                try {
                    ConfirmPrintResult confirmPrintResult = JSON.parseObject(s, ConfirmPrintResult.class);
                    confirmPrintListener.onResult(confirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_summaryConfirmPrint://确认打印固定余额消费订单
                try {
                    // Same class as the plain confirm case, delivered to the summary confirm slot.
                    ConfirmPrintResult confirmSummaryPrintResult = JSON.parseObject(s, ConfirmPrintResult.class);
                    confirmSummaryPrintListener.onResult(confirmSummaryPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_transferConfirmPrint://确认打印餐费暂转余额消费订单
                try {
                    TransferConfirmPrintResult transferConfirmPrintResult = JSON.parseObject(s, TransferConfirmPrintResult.class);
                    transferConfirmPrintListener.onResult(transferConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getSumBill://会员获取汇总账单记录
                try {
                    // The summary bill reply is parsed as SettleItemResult, matching
                    // GetSumBillListener's signature.
                    SettleItemResult getSumBillResult = JSON.parseObject(s, SettleItemResult.class);
                    getSumBillListener.onResult(getSumBillResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_settleNeedPrint://是否需要结算新订单
                try {
                    SettleNeedPrintResult settleNeedPrintResult = JSON.parseObject(s, SettleNeedPrintResult.class);
                    settleNeedPrintListener.onResult(settleNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_settleConfirmPrint://确认结算
                try {
                    SettleConfirmPrintResult settleConfirmPrintResult = JSON.parseObject(s, SettleConfirmPrintResult.class);
                    settleConfirmPrintListener.onResult(settleConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case order differs from the order of the request methods, which is harmless because
            // each String case is matched by value.
            case api_roomConfirmOpen://确认打开房间
                try {
                    RoomConfirmOpenResult roomConfirmOpenResult = JSON.parseObject(s, RoomConfirmOpenResult.class);
                    roomConfirmOpenListener.onResult(roomConfirmOpenResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_roomNeedOpen://是否需要打开新房间
                try {
                    RoomNeedOpenResult roomNeedOpenResult = JSON.parseObject(s, RoomNeedOpenResult.class);
                    roomNeedOpenListener.onResult(roomNeedOpenResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getVipRechargePrint://获取充值详情
                try {
                    // The recharge item reply is parsed as RechargeItemResult and goes to the
                    // getVipRechargePrint slot.
                    RechargeItemResult vipRechargeMsgResult = JSON.parseObject(s, RechargeItemResult.class);
                    getVipRechargePrintListener.onResult(vipRechargeMsgResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getTaiPiaoPrint://获取打印台票详情
                try {
                    TaiPiaoItemResult taiPiaoItemResult = JSON.parseObject(s, TaiPiaoItemResult.class);
                    getTaiPiaoPrintListener.onResult(taiPiaoItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getJiucanPrint://获取打印就餐详情
                try {
                    JiuCanItemResult jiuCanItemResult = JSON.parseObject(s, JiuCanItemResult.class);
                    getJiuCanPrintListener.onResult(jiuCanItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getCreditPrint: //获取打印授信详情
                try {
                    CreditItemResult creditItemResult = JSON.parseObject(s, CreditItemResult.class);
                    getCreditPrintListener.onResult(creditItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getBillList: //获取账单列表
                try {
                    // A failed bill list request also arrives here, as a GetBillListResult parsed
                    // from the err/msg JSON.
                    GetBillListResult getBillListResult = JSON.parseObject(s, GetBillListResult.class);
                    getBillListListener.onResult(getBillListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_rechargeNeedPrint://是否需要打印充值详情
                try {
                    RechargeNeedPrintResult rechargeNeedPrintResult = JSON.parseObject(s, RechargeNeedPrintResult.class);
                    rechargeNeedPrintListener.onResult(rechargeNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_rechargeConfirmPrint://确认打印充值详情
                try {
                    RechargeConfirmPrintResult rechargeConfirmPrintResult = JSON.parseObject(s, RechargeConfirmPrintResult.class);
                    rechargeConfirmPrintListener.onResult(rechargeConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_taiPiaoNeedPrint://是否需要打印台票详情
                try {
                    TaiPiaoNeedPrintResult taiPiaoNeedPrintResult = JSON.parseObject(s, TaiPiaoNeedPrintResult.class);
                    taiPiaoNeedPrintListener.onResult(taiPiaoNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_jiucanNeedPrint://是否需要打印就餐详情
                try {
                    JiuCanNeedPrintResult jiuCanNeedPrintResult = JSON.parseObject(s, JiuCanNeedPrintResult.class);
                    jiuCanNeedPrintListener.onResult(jiuCanNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_taiPiaoConfirmPrint://确认打印台票详情
                try {
                    TaiPiaoConfirmPrintResult taiPiaoConfirmPrintResult = JSON.parseObject(s, TaiPiaoConfirmPrintResult.class);
                    taiPiaoConfirmPrintListener.onResult(taiPiaoConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_jiucanConfirmPrint://确认打印就餐详情
                try {
                    JiuCanConfirmPrintResult jiuCanConfirmPrintResult = JSON.parseObject(s, JiuCanConfirmPrintResult.class);
                    jiuCanConfirmPrintListener.onResult(jiuCanConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_decodeQr://解码
                try {
                    // A malformed reply throws inside fastjson, is printed, and the decode
                    // listener is never called.
                    DecodeQrResult decodeQrResult = JSON.parseObject(s, DecodeQrResult.class);
                    decodeQrListener.onResult(decodeQrResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_confirmMeal://确认就餐
                try {
                    ConfirmMealResult confirmMealResult = JSON.parseObject(s, ConfirmMealResult.class);
                    confirmMealListener.onResult(confirmMealResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getMakeupPrint://获取打印补卡详情
                try {
                    MakeupItemResult makeupItemResult = JSON.parseObject(s, MakeupItemResult.class);
                    getMakeupPrintListener.onResult(makeupItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_makeupNeedPrint://是否需要打印补卡详情
                try {
                    MakeupNeedPrintResult makeupNeedPrintResult = JSON.parseObject(s, MakeupNeedPrintResult.class);
                    makeupNeedPrintListener.onResult(makeupNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_makeupConfirmPrint://确认打印补卡详情
                try {
                    // After the last case the switch ends with no default branch, so an unmatched
                    // path does nothing beyond the log line above.
                    MakeupConfirmPrintResult makeupConfirmPrintResult = JSON.parseObject(s, MakeupConfirmPrintResult.class);
                    makeupConfirmPrintListener.onResult(makeupConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
