/*
 * Wraps MealDetailItem entries in data, an empty list at construction, beside err and msg.
 */
package app.pelvivex.http.result;

import app.pelvivex.http.entity.MealDetailItem;

import java.util.ArrayList;
import java.util.List;

public class TicketMealListResult {
    public String err = "";
    public String msg = "";

    public List<MealDetailItem> data = new ArrayList<>();
}
