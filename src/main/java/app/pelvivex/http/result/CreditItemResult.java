/*
 * Groups the err and msg pair with three lists of entity records named master, payway and Vip.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.CreditMaster;
import app.pelvivex.http.entity.CreditPay;
import app.pelvivex.http.entity.CreditVip;

import java.util.ArrayList;
import java.util.List;

public class CreditItemResult {
    public String err = "";
    public String msg = "";

    /**
     * Each of the three lists starts empty rather than null, so a new instance can be iterated
     * without a null check.
     */
    public List<CreditMaster> master = new ArrayList<>();
    public List<CreditPay> payway = new ArrayList<>();
    public List<CreditVip> Vip = new ArrayList<>();
}
