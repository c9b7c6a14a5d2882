/*
 * Carries four header text fields and the err and msg pair, with its entries as BillItem objects
 * in child.
 */
package app.pelvivex.http.result;

import java.util.ArrayList;
import java.util.List;

public class GetBillListResult {
    public String err = "";
    public String msg = "";

    public String MT_No = "";
    public String RoomName = "";
    public String DingFangRen = "";
    public String InputClerk = "";
    /**
     * child starts as an empty list rather than null.
     */
    public List<BillItem> child = new ArrayList<>();
}
