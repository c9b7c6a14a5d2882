/*
 * Carries a single room_ip string, null until set.
 */
package app.pelvivex.http.param;

public class ControlRoomParam {
    public String room_ip;
}
