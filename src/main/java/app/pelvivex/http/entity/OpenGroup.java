/*
 * Pairs R_IP and Flag strings, both defaulting to empty.
 */
package app.pelvivex.http.entity;

public class OpenGroup {
    public String R_IP = "";
    public String Flag = "";
}
