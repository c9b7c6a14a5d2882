/*
 * Gathers thirteen SettleFood lists, two SettleVip lists, a SettleTime list and a long run of text
 * fields, plus err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.SettleFood;
import app.pelvivex.http.entity.SettleTime;
import app.pelvivex.http.entity.SettleVip;

import java.util.ArrayList;
import java.util.List;

public class SettleItemResult {
    public String err = "";
    public String msg = "";

    /**
     * Every list here and below starts empty rather than null, so each section of a new instance
     * can be iterated without null checks.
     */
    public List<SettleFood> In = new ArrayList<>();
    public List<SettleFood> Out = new ArrayList<>();
    public List<SettleFood> ChangYin = new ArrayList<>();
    public List<SettleFood> TimeFree = new ArrayList<>();
    public List<SettleFood> Free = new ArrayList<>();
    public List<SettleFood> Recharge = new ArrayList<>();
    public List<SettleFood> VipFree = new ArrayList<>();
    public List<SettleFood> VipRedeem = new ArrayList<>();
    public List<SettleFood> WineCard = new ArrayList<>();
    public List<SettleFood> Return = new ArrayList<>();
    public List<SettleFood> Pay = new ArrayList<>();
    public List<SettleFood> Flower = new ArrayList<>();
    public List<SettleFood> PayFlower = new ArrayList<>();

    /**
     * Vip and VipCiKa share the SettleVip type, so one reading routine fits both.
     */
    public List<SettleVip> Vip = new ArrayList<>();
    public List<SettleVip> VipCiKa = new ArrayList<>();

    /**
     * Time holds SettleTime entries, a different type from the SettleFood lists above.
     */
    public List<SettleTime> Time = new ArrayList<>();

    /**
     * The fields starting as "0" are AdjustmentAmount, ChaoDiXiao, DiXiaoNei, DiXiaoWai, DisRate,
     * MT_HuaDan_HeJi, MT_HuaDan_YiJie, NeedPay, PayedFlower, PayedMoney, ServiceMoney,
     * WillPayMoney and Balance. Every other text field starts empty, so only these thirteen hold a
     * numeric string before being set.
     */
    public String AdjustmentAmount = "0";
    /**
     * Fields from here to WillPayMoney run in alphabetical order. Those after it, from QR onward,
     * follow no order.
     */
    public String BillOrderNo = "";
    public String ChaoDiXiao = "0";
    public String CheckInDate = "";
    public String CheckOutDateTime = "";
    public String ClerkFreeJinE = "";
    public String DiXiaoNei = "0";
    public String DiXiaoWai = "0";
    public String DingFangRen = "";
    public String DingFangRenID = "";
    public String DisMoney = "";
    public String DisRate = "0";
    public String DiscountClerk = "";
    public String F_InputMacNo = "";
    public String FanFangRen = "";
    public String FanFangRenID = "";
    public String GuestName = "";
    public String Location = "";
    public String LowLimitMoney = "";
    public String MT_Date = "";
    public String MT_HuaDan_HeJi = "0";
    public String MT_HuaDan_YiJie = "0";
    public String MT_ID = "";
    public String MT_No = "";
    public String MT_RowVer = "";
    public String MT_State = "";
    public String ManCount = "";
    public String NeedPay = "0";
    public String PayedFlower = "0";
    public String PayedMoney = "0";
    public String R_ID = "";
    public String ReserveDateTime = "";
    public String RoomName = "";
    public String ServiceMoney = "0";
    public String SettleDate = "";
    public String TransToRoomName = "";
    public String WillPayMoney = "0";
    public String QR = "";
    public String Balance = "0";
    public String GuaZhangRen = "";
    public String DaiFangRen = "";
    public String MT_ShiShouJianKouE = "";
    public String F_InputClerk = "";
    public String F_SettleClerk = "";
    public String MT_Note = "";
    public String MT_PriceName = "";
    public String IsDeposit = "";
    public String Flag = "";
    public String XiaoFeiHuaDanHeJi = "";
    public String MT_JiShiMode = "";
    public String R_JiFeiMode = "";
    public String MT_BillTimes = "";
    public String MT_RoomMoney = "";
    public String MT_RoomDisMoney = "";

    /**
     * These three fields also start as empty strings, like the text fields above.
     */
    public String CY_Mode="";
    public String CY_JinE="";
    public String FlowerFee="";
}
