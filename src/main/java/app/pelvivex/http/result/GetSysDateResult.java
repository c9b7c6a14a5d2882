/*
 * Holds one date string next to err and msg, all three starting as empty strings.
 */
package app.pelvivex.http.result;

public class GetSysDateResult {
    public String err = "";
    public String msg = "";

    public String date = "";
}
