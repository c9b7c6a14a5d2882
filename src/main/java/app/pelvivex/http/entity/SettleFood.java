/*
 * JinE defaults to "0" and the other seven strings to empty.
 */
package app.pelvivex.http.entity;

import java.util.ArrayList;
import java.util.List;

public class SettleFood {
    public String FoodName = "";
    public String FD_GuiGe = "";
    public String ShuLiang = "";
    public String FD_DanWei = "";
    public String F_Price = "";
    public String JinE = "0";
    public String F_InputClerk = "";
    public String F_HuaDanClerk = "";
    /**
     * Starts as an empty list, so SettleFoodChild entries can be added without a null check.
     */
    public List<SettleFoodChild> child = new ArrayList<SettleFoodChild>();
}
