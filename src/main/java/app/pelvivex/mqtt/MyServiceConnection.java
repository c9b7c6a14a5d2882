/*
 * Keeps the bound MQTTService and the callback to give it. Set the callback before binding
 * completes, because onServiceConnected passes it only once and later calls here do not reach the
 * service.
 */
package app.pelvivex.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds MQTTService and hands it the callback once it is connected.
 */
public class MyServiceConnection implements ServiceConnection {
    private MQTTService mqttService;
    private IGetMessageCallBack iGetMessageCallBack;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for the binder MQTTService.onBind returns.
        mqttService = ((MQTTService.CustomBinder) iBinder).getService();
        mqttService.setIGetMessageCallBack(iGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // getMqttService returns null both before the first connection and after a disconnect.
        mqttService = null;
    }

    public MQTTService getMqttService() {
        return mqttService;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }
}
