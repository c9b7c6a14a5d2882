/*
 * Pairs CanBie and YongCan strings, both defaulting to empty.
 */
package app.pelvivex.http.entity;

public class MealTotalItem {
    public String CanBie = "";
    public String YongCan = "";
}
