/*
 * CardNo and GuestName default to empty strings, while the four amount strings default to "0".
 */
package app.pelvivex.http.entity;

public class CreditVip {
    public String CardNo = "";
    public String GuestName = "";
    public String F_VIPPayBenJinE = "0";
    public String F_VIPPayKaZengE = "0";
    public String F_VIPYuE_BenJin = "0";
    public String F_VIPYuE_KaZeng = "0";
}
