/*
 * VCM_ID starts null, while the other four strings default to empty.
 */
package app.pelvivex.http.entity;

public class RechargeGroup {
    public String VCD_ID = "";//非房况充值
    public String VCM_ID;// 房况充值
    public String VCKD_ID = "";// 销卡

    public String Reprint = "";
    public String Hand = "";
}
