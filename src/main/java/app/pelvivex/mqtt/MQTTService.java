/*
 * Holds one MQTT client per service instance, created and connected in onCreate to MQTT_Host with
 * a random client id, automatic reconnect and a clean session. Topics enter and leave a shared set
 * through subscript and cancelSubscript under the set's own lock. A topic is subscribed at once
 * when connected, and every topic in the set is subscribed again on each completed connection,
 * because a clean session drops earlier subscriptions. Incoming payloads are posted to the main
 * looper and passed to the callback given through setIGetMessageCallBack. onDestroy disconnects
 * and closes the client.
 */
package app.pelvivex.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps one connection to the MQTT broker at MQTT_Host and hands every message to the callback
 * on the main thread. Topics asked for before the connection is up are subscribed once it is.
 */
public class MQTTService extends Service {
    /**
     * The broker's address; the setting meal.mqtt, until a redirect reply names another.
     */
    public static String MQTT_Host = System.getProperty("meal.mqtt", "tcp://server.example:1883");

    /**
     * Keeps topics in the order they were asked for and holds each only once.
     */
    private final Set<String> topics = new LinkedHashSet<>();
    /**
     * Posting through a main-looper handler runs the callback on the main thread, whatever thread
     * the client delivers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MqttAsyncClient client;
    private IGetMessageCallBack iGetMessageCallBack;

    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A random client id keeps two instances from taking over each other's session at the
            // broker, and memory persistence keeps in-flight state only while the process lives.
            client = new MqttAsyncClient(MQTT_Host, "meal-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    System.out.println("---MQTT 已连接:" + serverURI);
                    // Runs on the first connection and on every automatic reconnect,
                    // re-subscribing everything still in the set.
                    synchronized (topics) {
                        for (String topic : topics) subscribe(topic);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    System.out.println("---MQTT 连接断开:" + cause);
                }

                @Override
                public void messageArrived(final String topic, MqttMessage message) {
                    // Decodes the payload with the platform's default charset.
                    final String msg = new String(message.getPayload());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is checked when the task runs, so any message that
                            // arrives while none is set is dropped.
                            if (iGetMessageCallBack != null) iGetMessageCallBack.getMqttMsg(topic, msg);
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            // connect returns before the connection is up, so topics asked for meanwhile wait in
            // the set. If the constructor throws, client stays null, and subscript and
            // cancelSubscript then skip the broker.
            client.connect(options);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder whose only job is to return this service.
        return new CustomBinder();
    }

    @Override
    public void onDestroy() {
        try {
            // Waits no time for work in progress and up to one second for the disconnect itself.
            client.disconnectForcibly(0, 1000);
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }

    /** 订阅 */
    public void subscript(String topic) {
        synchronized (topics) {
            topics.add(topic);
            // The topic is kept even while offline, so connectComplete subscribes it later.
            if (client != null && client.isConnected()) subscribe(topic);
        }
    }

    /** 取消订阅 */
    public void cancelSubscript(String topic) {
        synchronized (topics) {
            topics.remove(topic);
            try {
                // The topic is removed from the set first, so a reconnect does not bring it back.
                // The unsubscribe is only sent while connected.
                if (client != null && client.isConnected()) client.unsubscribe(topic);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    private void subscribe(String topic) {
        try {
            // QoS 1 delivers at least once, so the callback may see a message twice.
            client.subscribe(topic, 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
