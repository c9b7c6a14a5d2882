package app.pelvivex.http.entity;

/**
 * The venue a terminal logged in at; both fields start as empty strings.
 */
public class LoginCurrent {
    public String ID = "";
    public String Name = "";
}
