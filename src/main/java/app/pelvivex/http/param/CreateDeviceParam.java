package app.pelvivex.http.param;

/**
 * Registers a terminal at a venue; every field stays null until set.
 */
public class CreateDeviceParam {
    public String Flag;
    public String CS_ID;
    public String Mac;
    public String IP;
}
