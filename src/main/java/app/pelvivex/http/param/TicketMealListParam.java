/*
 * Carries Group, CanBie and a BeginDate-to-EndDate range as strings.
 */
package app.pelvivex.http.param;

public class TicketMealListParam {
    public String Group;
    public String CanBie;
    public String EndDate;
    public String BeginDate;
}
