/*
 * Holds only err and msg, both starting as empty strings.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.MakeupGroup;

import java.util.ArrayList;
import java.util.List;

public class MakeupNeedPrintResult {
    public String err = "";
    public String msg = "";

    public List<MakeupGroup> data = new ArrayList<>();
}
