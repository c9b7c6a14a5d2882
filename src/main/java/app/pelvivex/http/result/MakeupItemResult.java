/*
 * Wraps MakeupGroup entries in data, an empty list at construction, beside err and msg.
 */
package app.pelvivex.http.result;

public class MakeupItemResult {
    public String err = "";
    public String msg = "";

    public String TypeName = "";
    public String MRXY_BillOrderNo = "";
    public String C_YiMing = "";
    public String C_XingMing = "";
    public String BM_Name = "";
    public String Amount = "0";
    public String MRXY_Time = "";
    public String Flag = "";
}
