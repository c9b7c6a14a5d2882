/*
 * Twelve string fields, each defaulting to an empty string, so a missing value reads as empty
 * rather than null.
 */
package app.pelvivex.http.entity;

public class RechargeTime {
    public String Recharge = "";
    public String Note = "";
    public String Count = "";
    public String VCKD_TiCheng_M_ID = "";
    public String VCM_ID = "";
    public String InputClerk = "";
    public String Date = "";
    public String BillOrderNo = "";
    public String No = "";

    public String MT_ID = "";
    public String Flag = "";
    public String RoomName = "";

}
