/*
 * Flag, MT_ID and Reprint start null, while GroupIDList starts as an empty list.
 */
package app.pelvivex.http.entity;

import java.util.ArrayList;
import java.util.List;

public class ShouYinTuiDanGroup {
    public String Flag;
    public String MT_ID;
    public String Reprint;
    /**
     * 食品的PFS_ID集合
     */
    public List<String> GroupIDList = new ArrayList<String>();
}
