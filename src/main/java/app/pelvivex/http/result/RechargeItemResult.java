/*
 * Collects VCM_ and VCT_ text fields, count and money fields, nested RechargeDetail, RechargeTime
 * and RechargeFree objects, and lists of RechargeFood and RechargePay entries, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.RechargeDetail;
import app.pelvivex.http.entity.RechargeFood;
import app.pelvivex.http.entity.RechargeFree;
import app.pelvivex.http.entity.RechargePay;
import app.pelvivex.http.entity.RechargeTime;

import java.util.ArrayList;
import java.util.List;

public class RechargeItemResult {
    public String err = "";
    public String msg = "";

    public String VCM_ID = "";
    public String VCT_Name = "";
    public String VCM_CardID = "";
    public String VCM_CardNo = "";
    public String VCM_GuestName = "";
    public String VCM_Sex = "";
    public String VCM_MobileNo = "";
    public String VCM_ShengRi_Yue = "";
    public String VCM_ShengRi_Ri = "";

    public String VCM_SaleClerkName = "";
    public String VCM_SaleClerk_M_ID = "";
    public String VCM_GuanLianZhuKa_ID = "";

    /**
     * VCM_YueE_BenJin and VCM_YueE_KaZeng start as "0", while VCM_YueE_JiFen starts empty, so only
     * the first two hold a numeric string before being set.
     */
    public String VCM_YueE_BenJin = "0";
    public String VCM_YueE_KaZeng = "0";
    public String VCM_YueE_JiFen = "";

    public String FreeTo = "";

    public String SWM_No = "";
    public String InputClerk = "";

    /**
     * These four VCM_CK_ fields start as "0", while the VCT_CK_ fields below start empty.
     */
    public String VCM_CK_HeXiaoCiShu = "0";
    public String VCM_CK_HeXiaoMoney = "0";
    public String VCM_CK_PayCiShu = "0";
    public String VCM_CK_PayMoney = "0";

    public String VCT_CK_KaiQi = "";
    public String VCT_CK_CiShu = "";
    public String VCT_CK_XuKaFei = "";
    public String VCT_CK_KaiKaFei = "";

    /**
     * detail, time and free are created when the instance is built, so their own fields can be
     * read without checking the holder for null.
     */
    public RechargeDetail detail = new RechargeDetail();
    public RechargeTime time = new RechargeTime();

    public RechargeFree free = new RechargeFree();
    /**
     * freeFood and pay start as empty lists rather than null.
     */
    public List<RechargeFood> freeFood = new ArrayList<>();

    public List<RechargePay> pay = new ArrayList<>();

    public String Flag = "";
}
