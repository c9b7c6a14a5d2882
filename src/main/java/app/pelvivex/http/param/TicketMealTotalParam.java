/*
 * Carries BeginDate and EndDate strings, both null until set.
 */
package app.pelvivex.http.param;

public class TicketMealTotalParam {
    public String EndDate;
    public String BeginDate;
}
