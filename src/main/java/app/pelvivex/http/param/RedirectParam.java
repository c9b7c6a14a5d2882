package app.pelvivex.http.param;

/**
 * Venue and product ids, both null until set.
 */
public class RedirectParam {
    public String CS_ID;
    public String SPD_ID;
}
