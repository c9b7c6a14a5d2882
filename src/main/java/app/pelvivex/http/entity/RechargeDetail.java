/*
 * Nine string fields, each defaulting to an empty string so unset values read as empty rather than
 * null.
 */
package app.pelvivex.http.entity;

public class RechargeDetail {
    public String Date = "";
    public String Recharge = "";
    public String Free = "";
    public String Balance = "";
    public String BalanceFree = "";
    public String BillOrderNo = "";
    public String No = "";
    public String Note = "";
    public String RoomName = "";
}
