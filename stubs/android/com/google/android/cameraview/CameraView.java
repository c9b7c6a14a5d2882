/*
 * Stand-in for Google's CameraView, a camera device that no registry serves. No lens here:
 * takePicture hands onPictureTaken the bytes of the JPEG file named by the setting meal.camera,
 * so a person or a test chooses what the camera sees.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        if (opened) return;
        opened = true;
        for (Callback callback : callbacks) callback.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback callback : callbacks) callback.onCameraClosed(this);
    }

    public void takePicture() {
        if (!opened) return;
        final byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(System.getProperty("meal.camera", "")));
        } catch (IOException e) {
            System.out.println("---camera: no picture, set meal.camera to a JPEG file: " + e);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : callbacks) callback.onPictureTaken(CameraView.this, data);
            }
        });
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
