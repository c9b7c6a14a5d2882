/*
 * Returns a URL string next to err and msg, all three starting as empty strings.
 */
package app.pelvivex.http.result;

public class UploadResult {
    public String err = "";
    public String msg = "";

    public String URL = "";
}
