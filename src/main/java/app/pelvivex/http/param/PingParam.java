package app.pelvivex.http.param;

/**
 * Carries the terminal's Mac, which is null until set.
 */
public class PingParam {
    public String Mac;
}
