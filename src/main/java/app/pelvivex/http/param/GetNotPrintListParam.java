/*
 * Carries a single Diff string, null until set.
 */
package app.pelvivex.http.param;

public class GetNotPrintListParam {
    public String Diff;
}
