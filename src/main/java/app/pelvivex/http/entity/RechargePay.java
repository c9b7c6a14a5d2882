/*
 * Pairs Name and Amount strings, both defaulting to empty.
 */
package app.pelvivex.http.entity;

public class RechargePay {
    public String Name = "";
    public String Amount = "";
}
