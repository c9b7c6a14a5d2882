/*
 * Wraps a single MT_ID string, the element type of CreditGroup.Data.
 */
package app.pelvivex.http.entity;

public class CreditGroupData {
    public String MT_ID;
}
