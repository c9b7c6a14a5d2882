/*
 * GroupID, PFS_ID, Reprint and Hand strings, all defaulting to empty.
 */
package app.pelvivex.http.entity;

public class PrintGroup {
    public String GroupID = "";
    public String PFS_ID = "";
    public String Reprint = "";
    public String Hand = "";
}
