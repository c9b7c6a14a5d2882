/*
 * Flat record of string fields; all start null except YGJC_CanBie, which defaults to an empty
 * string so it never reads as null unless reassigned.
 */
package app.pelvivex.http.entity;

public class MealDetailItem {
    public String YGJC_ID;
    public String M_ID;
    public String BM_Name;
    public String C_Num;
    public String C_YiMing;
    public String C_XingMing;
    public String YGJC_BaoCanFlag;
    public String YGJC_Time;
    public String YGJC_JinE;
    public String RowVer;
    public String YGJC_SysDate;
    public String YGJC_CanBie = "";
}
