/*
 * Pairs No and Free strings, both defaulting to empty.
 */
package app.pelvivex.http.entity;

public class RechargeFree {
    public String No = "";
    public String Free = "";
}
