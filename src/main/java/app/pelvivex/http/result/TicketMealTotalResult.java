/*
 * Wraps MealTotalItem entries in data, an empty list at construction, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.MealTotalItem;

import java.util.ArrayList;
import java.util.List;

public class TicketMealTotalResult {
    public String err = "";
    public String msg = "";

    public List<MealTotalItem> data = new ArrayList<>();
}
