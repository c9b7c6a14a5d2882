/*
 * Pairs err and msg with MsgID and Note, all four starting as empty strings.
 */
package app.pelvivex.http.result;

public class ConfirmMealResult {
    public String err = "";
    public String msg = "";

    public String MsgID = "";
    public String Note = "";
}
