/*
 * Carries an error code and message, both starting as empty strings.
 */
package app.pelvivex.http.result;

public class BoYunCmdResult {
    public String errcode = "";
    public String errmsg = "";
}
