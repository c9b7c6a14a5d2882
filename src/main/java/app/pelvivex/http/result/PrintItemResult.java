/*
 * Holds header strings, two PrintFood lists named child and collect, and QR and clerk text beside
 * err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.PrintFood;

import java.util.ArrayList;
import java.util.List;

public class PrintItemResult {
    public String err = "";
    public String msg = "";

    public String TotalQuantity = "";
    public String Flag = "";
    public String DingFangRen = "";
    public String FanFangRen = "";

    /**
     * MT_No, RoomName, Date, Total and PrintNo have no initializer, so they start as null rather
     * than empty.
     */
    public String MT_No;
    public String RoomName;
    public String Date;

    /**
     * Both lists start empty, so a new instance can be iterated without null checks.
     */
    public List<PrintFood> child = new ArrayList<>();
    public List<PrintFood> collect = new ArrayList<>();

    public String QR = "";
    public String F_TransClerk = "";
    public String Total;

    public String PrintNo;
}
