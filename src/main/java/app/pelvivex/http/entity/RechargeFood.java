/*
 * FD_Name, Quantity and FD_DanWei strings, each defaulting to empty.
 */
package app.pelvivex.http.entity;

public class RechargeFood {
    public String FD_Name = "";
    public String Quantity = "";
    public String FD_DanWei = "";
}
