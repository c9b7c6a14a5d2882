/*
 * Wraps JiuCanGroup entries in data, an empty list at construction, beside err and msg.
 */
package app.pelvivex.http.result;

public class JiuCanItemResult {
    public String err = "";
    public String msg = "";

    public String TypeName = "";
    public String BillOrderNo = "";
    public String Amount = "0";
    public String YGJC_JiaJinE = "";
    public String C_XingMing = "";
    public String C_YiMing = "";
    public String YGJC_Time = "";
    public String BM_Name = "";
    public String Flag = "";
}
