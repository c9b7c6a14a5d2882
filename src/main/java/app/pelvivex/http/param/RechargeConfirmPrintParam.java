/*
 * Carries VCM_ID and VCD_ID strings, both null until set.
 */
package app.pelvivex.http.param;

public class RechargeConfirmPrintParam {
    public String VCM_ID;//房况充值
    public String VCD_ID;//非房况充值
}
