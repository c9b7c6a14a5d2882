/*
 * Holds a list of CreditGroupData plus SettleID and Reprint strings; Data starts as an empty list
 * rather than null.
 */
package app.pelvivex.http.entity;

import java.util.ArrayList;
import java.util.List;

public class CreditGroup {
    public List<CreditGroupData> Data = new ArrayList<CreditGroupData>();
    public String SettleID;
    public String Reprint;
}
