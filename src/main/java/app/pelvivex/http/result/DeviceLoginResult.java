/*
 * Gathers Token, room and state fields, a server time, and printer settings, plus nested
 * LoginCurrent and LoginPrint objects, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.LoginCurrent;
import app.pelvivex.http.entity.LoginPrint;

import java.util.ArrayList;
import java.util.List;

public class DeviceLoginResult {
    public String err = "";
    public String msg = "";

    public String Token = "";
    /**
     * IsMaster starts as "0" rather than empty.
     */
    public String IsMaster = "0";
    public String Type = "";
    /**
     * ServerTime is the only numeric field and defaults to 0.
     */
    public int ServerTime = 0;

    public String R_ID = "";
    public String RoomName = "";
    public String MT_ID = "";
    public String State = "";

    public String R_RowVer = "";
    public String MT_RowVer = "";

    public LoginCurrent Current = new LoginCurrent();

    /**
     * PrinterIP, PrinterType and DataMode have no initializer, so they start as null and need a
     * null check, unlike the empty-string fields.
     */
    public String PrinterIP;
    public String PrinterType;
    public LoginPrint Print = new LoginPrint();
    /**
     * PrintSet starts as an empty list, and Print starts as a non-null object.
     */
    public List<LoginPrint> PrintSet = new ArrayList<>();

    public String DataMode;
}
