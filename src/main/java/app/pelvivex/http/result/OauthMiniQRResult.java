package app.pelvivex.http.result;

/**
 * Besides err and msg, holds the url the QR code carries; all three start as empty strings.
 */
public class OauthMiniQRResult {
    public String err = "";
    public String msg = "";

    public String url = "";
}
