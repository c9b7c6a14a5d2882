/*
 * MRXY_ID and M_ID start null, while Reprint and Hand default to empty strings.
 */
package app.pelvivex.http.entity;

public class MakeupGroup {
    public String MRXY_ID;
    public String M_ID;
    public String Reprint = "";
    public String Hand = "";
}
