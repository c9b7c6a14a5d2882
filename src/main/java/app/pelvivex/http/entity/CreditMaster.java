/*
 * Six string fields, each defaulting to an empty string so unset values read as empty rather than
 * null.
 */
package app.pelvivex.http.entity;

public class CreditMaster {
    public String MT_Date = "";
    public String F_GuaZhangHuiShouDate = "";
    public String ClerkName = "";
    public String R_Name = "";
    public String MT_No = "";
    public String Amount = "";
}
