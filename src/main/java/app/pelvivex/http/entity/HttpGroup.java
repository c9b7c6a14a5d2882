/*
 * Pairs a url string with a body string; both start null.
 */
package app.pelvivex.http.entity;

public class HttpGroup {
    public String url;
    public String body;
}
