/*
 * Carries a single QR string, null until set.
 */
package app.pelvivex.http.param;

public class DecodeQrParam {
    public String QR;
}
