package com.solvetia.ai.iplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import adserver.AdServer;

import com.aitak.jni.NativeSession;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.activity.NewHomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as its launcher does, and closes what a test opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void resetSession() {
        NativeSession.sessionId = null;
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Runs the ad server stand-in on one of the hosts that the app tries. */
    protected void serveAds(String host, String ads) throws IOException {
        servers.add(AdServer.start(host, ads));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends a screen as the system would. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.destroy();
                return;
            }
        }
    }

    /** Opens the screen that the app last started. */
    protected Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lets the main thread run until the condition holds, with background work finishing meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher on a device with an id and follows the login to the home screen. */
    protected NewHomeActivity login() throws Exception {
        Settings.Secure.putString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "box-7");
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(main::isFinishing);
        return (NewHomeActivity) follow();
    }
}
