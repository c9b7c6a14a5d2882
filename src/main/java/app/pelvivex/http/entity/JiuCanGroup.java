/*
 * Four strings, each defaulting to an empty string rather than null.
 */
package app.pelvivex.http.entity;

public class JiuCanGroup {
    public String YGJC_ID = "";
    public String M_ID = "";
    public String Reprint = "";
    public String Hand = "";
}
