/*
 * FD_Name, FD_GuiGe, ShuLiang and FD_DanWei strings, each defaulting to empty.
 */
package app.pelvivex.http.entity;

public class SettleFoodChild {
    public String FD_Name = "";
    public String FD_GuiGe = "";
    public String ShuLiang = "";
    public String FD_DanWei = "";

}
