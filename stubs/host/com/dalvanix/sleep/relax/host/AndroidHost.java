/*
 * STAND-IN for the parts of the Android system that Robolectric, the host of the start and of the
 * tests, leaves to its user: the device's media player learns which sources it can open (raw
 * resources of the app, files that exist, http addresses), SoundService is created for the
 * activity's bindService, and the intents sent with startService reach the service.
 */
package com.dalvanix.sleep.relax.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalvanix.sleep.relax.services.SoundService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AndroidHost {
    public static final int MEDIA_DURATION = 60000;

    /**
     * Gives the media player its sources and creates SoundService; returns the service.
     */
    public static SoundService start() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> canOpen(app, source) ? new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0) : null);
        ServiceController<SoundService> controller = Robolectric.buildService(SoundService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
                controller.get().onBind(new Intent(app, SoundService.class)));
        return controller.get();
    }

    /**
     * Hands the intents sent to SoundService since the last call to the service's onStartCommand.
     */
    public static void deliverStartedServices(SoundService service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, while network tasks finish on theirs.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main thread");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static boolean canOpen(Application app, DataSource source) {
        String path;
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            path = (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return true;
        }
        String resources = "android.resource://" + app.getPackageName() + "/";
        if (path.startsWith(resources)) {
            try {
                return app.getResources().getResourceTypeName(Integer.parseInt(path.substring(resources.length()))).equals("raw");
            } catch (RuntimeException e) {
                return false;
            }
        }
        return new File(path.startsWith("file://") ? path.substring(7) : path).isFile();
    }
}
