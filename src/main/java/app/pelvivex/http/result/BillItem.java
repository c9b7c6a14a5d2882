/*
 * One entry of GetBillListResult.child; all six text fields start as empty strings, not null.
 */
package app.pelvivex.http.result;

public class BillItem {
    public String FoodName = "";
    public String ShuLiang = "";
    public String JinE = "";
    public String F_HuaDanClerk = "";
    public String F_KouWei = "";
    public String F_Note = "";
}
