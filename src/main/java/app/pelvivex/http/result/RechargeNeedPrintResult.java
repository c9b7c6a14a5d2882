/*
 * Holds only err and msg, both starting as empty strings.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.RechargeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps RechargeGroup entries in data, an empty list at construction, beside err and msg.
 */
public class RechargeNeedPrintResult {
    public String err = "";
    public String msg = "";

    public List<RechargeGroup> data = new ArrayList<>();
}
