/*
 * Returns M_ID and Code beside err and msg, all four starting as empty strings.
 */
package app.pelvivex.http.result;

public class DecodeQrResult {
    public String err = "";
    public String msg = "";

    public String M_ID = "";
    public String Code = "";
}
