/*
 * Holds seven text fields, among them NewRoomName, OldRoomName and MT_No, beside err and msg, all
 * starting as empty strings.
 */
package app.pelvivex.http.result;

public class TransferItemResult {
    public String err = "";
    public String msg = "";

    public String OperateTime = "";
    public String OperateClerk = "";
    public String NewRoomName = "";
    public String OldRoomName = "";
    public String ReserverClerk = "";
    public String MT_No = "";
    public String Flag = "";
}
