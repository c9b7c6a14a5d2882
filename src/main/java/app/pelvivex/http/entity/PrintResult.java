/*
 * Print mode and state start at -1, IP and call API at empty, and all seven group references null
 * until assigned.
 */
package app.pelvivex.http.entity;

public class PrintResult {
    public int printMode = -1;
    public String printIp = "";
    public int printState = -1;
    public String printCallApi = "";
    public PrintGroup printGroup;
    public SettleGroup settleGroup;
    public TaiPiaoGroup taiPiaoGroup;
    public MakeupGroup makeupGroup;
    public JiuCanGroup jiuCanGroup;
    public RechargeGroup rechargeGroup;
    public TransferGroup transferGroup;
}
