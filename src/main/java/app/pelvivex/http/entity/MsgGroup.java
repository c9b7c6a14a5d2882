/*
 * Nine string fields defaulting to empty, plus a GroupID list that starts empty rather than null,
 * so callers can add to it directly.
 */
package app.pelvivex.http.entity;

import java.util.ArrayList;
import java.util.List;

public class MsgGroup {
    public String Mac = "";
    public String Flag = "";
    public String state = "";
    public String Note = "";
    public String MsgID = "";
    public String MRXY_ID = "";
    public String M_ID = "";
    public String YGJC_ID = "";
    public String MT_ID = "";
    public List<String> GroupID = new ArrayList<String>();
}
