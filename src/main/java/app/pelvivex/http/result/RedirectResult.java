/*
 * Holds seven text fields, among them Url, API, MQTT, MQTT_Host and MD5, with err and msg, all
 * starting as empty strings.
 */
package app.pelvivex.http.result;

public class RedirectResult {
    public String err = "";
    public String msg = "";

    public String Url = "";
    public String API = "";
    public String MQTT = "";
    public String MD5 = "";
    public String Ver = "";
    public String Note = "";
    public String MQTT_Host = "";
}
