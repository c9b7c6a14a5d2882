package app.pelvivex.http.entity;

/**
 * What the registration QR code hands on; every field stays null until set.
 */
public class OauthMiniQRQuery {
    public String Topic;
    public String Mac;
    public String IP;
    public String Flag;
}
