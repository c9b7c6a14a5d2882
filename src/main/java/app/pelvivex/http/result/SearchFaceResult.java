/*
 * Besides err and msg, the four C_ fields and M_ID have no initializer, so they start as null.
 */
package app.pelvivex.http.result;

public class SearchFaceResult {
    public String err = "";
    public String msg = "";

    public String C_Num;
    public String C_XingMing;
    public String C_YiMing;
    public String C_Pic_UID;
    public String M_ID;
}
