/*
 * Holds only err and msg, both starting as empty strings.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.JiuCanGroup;

import java.util.ArrayList;
import java.util.List;

public class JiuCanNeedPrintResult {
    public String err = "";
    public String msg = "";

    public List<JiuCanGroup> data = new ArrayList<>();
}
