/*
 * FoodName, Unit, Quantity, Amount, Note and Clerk start null, while every other string field
 * defaults to an empty string.
 */
package app.pelvivex.http.entity;

public class PrintFood {
    public String FoodName;
    public String Unit;
    public String Quantity;
    public String Amount;
    public String Note;
    public String Input = "";
    public String TuiDanRen = "";
    public String F_Flag = "";

    public String F_TransClerk = "";//转台员工姓名
    public String F_TaoCanFlag = "";//套餐标志
    public String F_TaoCanChild = "";//子套餐
    public String F_TaoCanName = "";//子套餐名称

    public String Clerk;
}
