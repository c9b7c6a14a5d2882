/*
 * Four string fields, all defaulting to empty strings rather than null.
 */
package app.pelvivex.http.entity;

public class CreditPay {
    public String PW_Name = "";
    public String Amount = "";
    public String Clerk = "";
    public String Time = "";
}
