/*
 * Carries MT_ID and SettleID strings, both null until set.
 */
package app.pelvivex.http.param;

public class SettleConfirmPrintParam {
    public String MT_ID;
    public String SettleID;
}
