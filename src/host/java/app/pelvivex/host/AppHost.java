/*
 * The host that runs the app here: Robolectric stands in for the device. It starts MainActivity
 * the way a device does and keeps the main looper running in real time; it creates each activity
 * the app starts and hands its result back to the one that asked, creates the services the app
 * starts or binds, and answers permission requests as a person allowing them. Used by the start
 * (Start) and by the tests.
 */
package app.pelvivex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pelvivex.http.Api;
import app.pelvivex.http.result.DeviceLoginResult;
import app.pelvivex.http.result.RedirectResult;
import app.pelvivex.meal.MainActivity;
import app.pelvivex.mqtt.MQTTService;
import app.pelvivex.utils.PubVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

public class AppHost {
    /** One activity on the stack, with the one that asked for it. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity requester;
        int requestCode;
        boolean resumed = true;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<ComponentName, Service> services = new HashMap<>();
    private final Set<Service> created = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final Set<Object> answeredPermissions = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<String> installerRequests = new ArrayList<>();
    /** Set once the app has called System.exit while exits are caught (see catchExit). */
    public boolean exited;
    private int boundConnections;
    private int startId;
    private long lastRealTime = realTime();

    /** Starts the app as a new process would: fresh app state, then MainActivity. */
    public AppHost() {
        PubVariable.deviceMac = System.getProperty("meal.mac", "");
        PubVariable.deviceIp = "";
        PubVariable.sysDate = "";
        PubVariable.deviceLoginTime = 0;
        PubVariable.deviceLoginResult = new DeviceLoginResult();
        PubVariable.redirectResult = new RedirectResult();
        PubVariable.bitmapScreenshot = null;
        Api.token = "";
        MQTTService.MQTT_Host = System.getProperty("meal.mqtt", "tcp://server.example:1883");
        try {
            // xUtils keeps the first Application it is given, which is an earlier test's here.
            java.lang.reflect.Field xApp = org.xutils.x.Ext.class.getDeclaredField("app");
            xApp.setAccessible(true);
            xApp.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // This version of Robolectric hands a binding its binder at bindService: each service of
            // the manifest has one ready, and is created when it is first started or bound.
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, info.name);
                Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).get();
                services.put(intent.getComponent(), service);
                IBinder binder = service.onBind(intent);
                if (binder != null) shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch(new Intent(app, MainActivity.class), null, -1);
    }

    private static long realTime() {
        return Instant.now().toEpochMilli();
    }

    /** Runs the app for the given real time. */
    public void run(long millis) {
        long end = realTime() + millis;
        while (realTime() < end) step();
    }

    /** Runs the app until the condition holds or the real time runs out; tells which. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = realTime() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (realTime() > end) return false;
            step();
        }
        return true;
    }

    /** Moves the app's clock with the real one and runs what is due, one task at a time. */
    public void step() {
        long now = realTime();
        if (now > lastRealTime) ShadowSystemClock.advanceBy(now - lastRealTime, TimeUnit.MILLISECONDS);
        lastRealTime = now;
        boolean ran = false;
        try {
            while (!looper.isIdle()) {
                looper.runOneTask();
                handOn();
                ran = true;
            }
            handOn();
        } catch (SecurityException e) {
            if (!EXIT.equals(e.getMessage())) throw e;
            exited = true;
        }
        if (!ran) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Does what the system does for the services, activities and permissions the app asked for. */
    private void handOn() {
        int bound = shadowApp.getBoundServiceConnections().size();
        Intent serviceIntent;
        while ((serviceIntent = shadowApp.getNextStartedService()) != null) {
            Service service = services.get(serviceIntent.getComponent());
            if (created.add(service)) service.onCreate();
            if (bound <= boundConnections) service.onStartCommand(serviceIntent, 0, ++startId);
        }
        boundConnections = bound;

        if (!stack.isEmpty()) {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(stack.get(0).controller.get()).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
                shadowApp.getNextStartedActivity();
            }
            for (ShadowActivity.IntentForResult request : started) {
                launch(request.intent, top(), request.requestCode);
            }
        }

        for (Entry entry : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(entry.controller.get()).getLastRequestedPermission();
            if (request != null && answeredPermissions.add(request)) {
                shadowApp.grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                entry.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        }

        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) continue;
            stack.remove(i);
            if (entry.resumed) entry.controller.pause();
            entry.controller.stop().destroy();
            if (entry.requester != null && entry.requestCode >= 0 && !entry.requester.isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.requester).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (i == stack.size() && !stack.isEmpty() && !stack.get(i - 1).resumed && !top().isFinishing()) {
                stack.get(i - 1).controller.resume();
                stack.get(i - 1).resumed = true;
            }
        }
    }

    private void launch(Intent intent, Activity requester, int requestCode) {
        Class<? extends Activity> type = null;
        try {
            if (intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException ignored) {
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return;
        if (type == null) {
            String request = "installer request: " + intent.getAction() + " " + intent.getData() + " " + intent.getType();
            System.out.println("---" + request);
            installerRequests.add(request);
            return;
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1).resumed) {
            stack.get(stack.size() - 1).controller.pause();
            stack.get(stack.size() - 1).resumed = false;
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.requester = requester;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        stack.add(entry);
        entry.controller.setup();
    }

    /** Each Robolectric sandbox has its own copy of this class: the exit is told by its message. */
    private static final String EXIT = "System.exit caught by AppHost";

    /** Turns the app's System.exit into an end of this host instead of the JVM's (for tests). */
    @SuppressWarnings("removal")
    public static void catchExit() {
        if (System.getSecurityManager() != null) return;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().equals(AppHost.class.getName()) && frame.getMethodName().equals("step")) {
                        throw new SecurityException(EXIT);
                    }
                }
            }
        });
    }

    /** The activity on top, or null once the app has none. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The live activity of that class, or null. */
    public <T extends Activity> T find(Class<T> type) {
        for (Entry entry : stack) {
            if (type.isInstance(entry.controller.get())) return type.cast(entry.controller.get());
        }
        return null;
    }

    public List<String> installerRequests() {
        return installerRequests;
    }

    /** Taps the view of the top screen with that id name. */
    public void tap(String idName) {
        Activity top = top();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        View view = id == 0 ? null : top.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        view.performClick();
        handOn();
    }

    /** The texts the top screen shows, each as "id: text". */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) collect(top().getWindow().getDecorView(), texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
            texts.add(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Saves what the screen shows, each activity drawn over the one below, as a PNG file. */
    public void savePng(File file) throws IOException {
        View bottom = stack.get(0).controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Entry entry : stack) entry.controller.get().getWindow().getDecorView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends what is left: the activities from the top down, then the services. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.resumed) entry.controller.pause();
            entry.controller.stop().destroy();
        }
        stack.clear();
        for (Service service : created) service.onDestroy();
        created.clear();
    }
}
