/*
 * Lists PrintGroup entries in data, which is empty at construction, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.PrintGroup;

import java.util.ArrayList;
import java.util.List;

public class NeedPrintResult {
    public String err = "";
    public String msg = "";

    public List<PrintGroup> data = new ArrayList<>();
}
