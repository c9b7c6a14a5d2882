package app.pelvivex.udp;

/**
 * What terminals send each other over UDP. identity starts as UdpServer.Identity, so a neighbour's
 * UdpServer accepts every message this terminal sends.
 */
public class UdpMessage {
    public String identity = UdpServer.Identity;
    /**
     * 0 registration, 1 venue check.
     */
    public int type = 0;
    public String csid = "";
    public String csname = "";
    public long time = 0;
}
