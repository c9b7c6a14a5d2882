/*
 * Carries Code and M_ID strings, both null until set.
 */
package app.pelvivex.http.param;

public class ConfirmMealParam {
    public String Code;
    public String M_ID;
}
