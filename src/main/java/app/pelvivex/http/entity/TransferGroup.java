/*
 * TRL_ID, PFS_ID, Reprint and Hand strings, all defaulting to empty.
 */
package app.pelvivex.http.entity;

public class TransferGroup {
    public String TRL_ID = "";
    public String PFS_ID = "";
    public String Reprint = "";
    public String Hand = "";
}
