/*
 * Eight string fields, each defaulting to an empty string, so unset values read as empty rather
 * than null.
 */
package app.pelvivex.http.entity;

public class SettleTime {
    public String RTP_Mode = "";
    public String MTTP_JinE = "";
    public String F_Price = "";
    public String MTTP_ShiChang = "";
    public String MTTP_BeginTime = "";
    public String MTTP_EndTime = "";
    public String MTTP_Comment = "";
    public String MTTP_Note = "";

}
