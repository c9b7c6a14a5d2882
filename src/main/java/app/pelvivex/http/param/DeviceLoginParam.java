package app.pelvivex.http.param;

/**
 * Mac and IP of this terminal, both null until set.
 */
public class DeviceLoginParam {
    public String Mac;
    public String IP;
}
