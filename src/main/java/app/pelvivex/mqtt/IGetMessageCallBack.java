package app.pelvivex.mqtt;

/**
 * Receives every message MQTTService gets, on the main thread.
 */
public interface IGetMessageCallBack {
    void getMqttMsg(String topic, String msg);
}
