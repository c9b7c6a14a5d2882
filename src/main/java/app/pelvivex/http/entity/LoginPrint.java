/*
 * Printer settings, as HandlePrintParams.printer uses it; ID, names and IP default to empty,
 * Number to 1 and Mode to -1.
 */
package app.pelvivex.http.entity;

public class LoginPrint {
    public String ID = "";
    public String Name = "";
    public Integer Number = 1;
    public String FirstName = "";
    public String SecondName = "";
    public Integer FirstMode;
    public Integer SecondMode;
    public Integer Mode = -1;
    public String IP = "";
    public Integer XuShuaKa;
    public Integer Port;
    public Integer FontSize;
    /**
     * Gives each Integer field without an initializer a value, Port 9100 and the rest 0, so none
     * is null after construction.
     */
    public LoginPrint() {
        this.FontSize = 0;
        this.Port = 9100;
        this.FirstMode = 0;
        this.SecondMode = 0;
        this.XuShuaKa = 0;
    }
}
