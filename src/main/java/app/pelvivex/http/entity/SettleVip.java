/*
 * Eight string fields, all defaulting to empty, so a missing value reads as empty rather than
 * null.
 */
package app.pelvivex.http.entity;

public class SettleVip {
    public String Balance = "";
    public String Name = "";
    public String TypeName = "";
    public String No = "";
    public String Pay = "";
    public String BenJin = "";
    public String KaZeng = "";
    public String Deduct = "";

}
