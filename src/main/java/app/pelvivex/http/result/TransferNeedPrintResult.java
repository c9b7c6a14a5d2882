/*
 * Wraps TransferGroup entries in data, an empty list at construction, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.TransferGroup;

import java.util.ArrayList;
import java.util.List;

public class TransferNeedPrintResult {
    public String err = "";
    public String msg = "";

    public List<TransferGroup> data = new ArrayList<>();
}
