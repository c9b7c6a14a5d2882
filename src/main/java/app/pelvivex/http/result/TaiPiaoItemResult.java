/*
 * Holds one record's TPD_ and C_ text fields, with clerk, M_ID and trade fields, beside err and
 * msg.
 */
package app.pelvivex.http.result;

public class TaiPiaoItemResult {
    public String err = "";
    public String msg = "";

    public String TPD_DateTime = "";
    public String TPD_BillOrderNo = "";
    /**
     * Amount and TPD_HuaDanJinE are the only fields starting as "0"; every other field starts as
     * an empty string.
     */
    public String Amount = "0";
    public String TPD_HuaDanJinE = "0";
    public String C_XingMing = "";
    public String C_YiMing = "";
    public String C_Num = "";
    public String BM_Name = "";
    public String TPD_EndFlag = "";
    public String InputClerk = "";
    public String M_ID = "";
    public String PL_TradeNo = "";
    public String TPD_ST_BeginTime = "";
    public String TPD_EndTime = "";
    public String Flag = "";
    public String TPD_ShiChang = "";
}
