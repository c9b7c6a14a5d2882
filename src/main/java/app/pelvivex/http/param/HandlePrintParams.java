/*
 * Bundles print content as a fastjson JSONArray, the LoginPrint printer, and a callApi string
 * defaulting to empty. It also holds the same seven group types that PrintResult holds, each null
 * until assigned, so a caller fills only the group that applies.
 */
package app.pelvivex.http.param;

import app.pelvivex.http.entity.JiuCanGroup;
import app.pelvivex.http.entity.LoginPrint;
import app.pelvivex.http.entity.MakeupGroup;
import app.pelvivex.http.entity.PrintGroup;
import app.pelvivex.http.entity.RechargeGroup;
import app.pelvivex.http.entity.SettleGroup;
import app.pelvivex.http.entity.TaiPiaoGroup;
import app.pelvivex.http.entity.TransferGroup;

import com.alibaba.fastjson.JSONArray;

public class HandlePrintParams {
    public JSONArray printContent;
    public LoginPrint printer;
    public String callApi = "";

    public TransferGroup transferGroup;
    public PrintGroup printGroup;
    public TaiPiaoGroup taiPiaoGroup;
    public MakeupGroup makeupGroup;
    public JiuCanGroup jiuCanGroup;
    public SettleGroup settleGroup;
    public RechargeGroup rechargeGroup;



}
