/*
 * M_ID and OrderNo start null; Reprint and Hand default to empty.
 */
package app.pelvivex.http.entity;

public class TaiPiaoGroup {
    public String M_ID;
    public String OrderNo;
    public String Reprint = "";
    public String Hand = "";

}
