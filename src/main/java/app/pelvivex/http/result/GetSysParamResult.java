/*
 * Carries a server answer's err and msg, each an empty string at first.
 */
package app.pelvivex.http.result;

public class GetSysParamResult {
    public String err = "";
    public String msg = "";
}
