/*
 * Names a labelled list of SettleFood entries; the constructor overwrites all three field
 * defaults, so passing null leaves list null.
 */
package app.pelvivex.http.entity;

import java.util.ArrayList;
import java.util.List;

//汇总
public class SumBillType {
    public String name = "";
    public String label = "";
    public List<SettleFood> list = new ArrayList<>();

    public SumBillType(String name, String label, List<SettleFood> list) {
        this.name = name;
        this.label = label;
        this.list = list;
    }
}
