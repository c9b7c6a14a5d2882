/*
 * Holds only the err and msg pair, both starting as empty strings.
 */
package app.pelvivex.http.result;

public class ConfirmPrintResult {
    public String err = "";
    public String msg = "";
}
