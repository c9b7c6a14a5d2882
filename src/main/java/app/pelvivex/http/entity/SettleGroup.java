/*
 * MT_ID and Bill start null; the other four strings default to empty.
 */
package app.pelvivex.http.entity;

public class SettleGroup {
    public String MT_ID;
    public String SettleID = "";
    public String Reprint = "";
    public String Bill;
    public String Hand = "";
    public String YuJieDanPrintMode = "";
}
