/*
 * Drives the home screen through events posted on the EventBus: download progress, apk checks and
 * install prompts, account state, re-login and close events. Each post idles the main looper so
 * that dialogs, toasts and started activities are visible to the assertions, and the test reads
 * started activities back one by one from the application shadow.
 */
package com.solvetia.ai.iplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.aitak.jni.NativeSession;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.activity.NewHomeActivity;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.DownloadInfo;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.util.ApkFileManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ev.player.model.CloseEvent;
import ev.player.model.LatestAppEvent;

public class HomeEventsTest extends AppTestCase {
    /**
     * Filled when home posts an AppInfo after a failed apk check; the test is registered only
     * around that one post.
     */
    private AppInfo failedApp;

    @Subscribe
    public void onFailedApp(AppInfo appInfo) {
        failedApp = appInfo;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity and checks that it is a view intent for the file with the
     * apk MIME type.
     */
    private static void assertInstallStarted(String path) {
        Intent install = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(path)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadShowsProgressChecksTheApkAndInstalls() throws Exception {
        NewHomeActivity home = login();
        post(new DownloadInfo(2, 45.6f, "com.demo.app", null));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // 45.6 shows as 45%, so the fraction is dropped rather than rounded.
        assertEquals("45%", shadowOf(progress).getMessage().toString());
        // Status 0 must close the progress dialog.
        post(new DownloadInfo(0, 0, "com.demo.app", null));
        assertFalse(progress.isShowing());

        String path = ApkFileManager.getInstance().getApkPath("com.demo.app");
        Files.write(new File(path).toPath(), "apk".getBytes());
        // A recorded digest that the test expects not to match the file's content.
        Files.write(new File(path + ".md5").toPath(), "0123456789abcdef0123456789abcdef".getBytes());
        EventBus.getDefault().register(this);
        post(new DownloadInfo(1, 100, "com.demo.app", path));
        EventBus.getDefault().unregister(this);
        // A mismatch deletes the apk and posts AppInfo instead of prompting.
        assertFalse(new File(path).exists());
        assertTrue(failedApp != null);

        Files.write(new File(path).toPath(), "apk".getBytes());
        // This recorded digest, whose trailing newline md5OfPath trims, is the one the test
        // expects to match.
        Files.write(new File(path + ".md5").toPath(), "44b7d352026ef7177875a6cb619d638f\n".getBytes());
        // Cancel first, then install: only the second round may start an activity, and this is
        // checked once after the loop.
        for (int button : new int[]{R.id.dialog_cancel, R.id.dialog_ok}) {
            post(new DownloadInfo(1, 100, "com.demo.app", path));
            DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(home.getString(R.string.download_msg, "com.demo.app"),
                    ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            dialog.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertInstallStarted(path);
        // Nothing else was started, so cancel launched no install.
        assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
        // showDownload must have hidden the progress dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void accountStateReLoginAndOtherEvents() throws Exception {
        NewHomeActivity home = login();
        // Opens a second screen to see which screens each event closes.
        home.findViewById(R.id.about).performClick();
        Activity about = follow();
        post(new LatestAppEvent());
        assertEquals("Already the latest App", ShadowToast.getTextOfLatestToast());
        // A plain String on the bus is taken as an apk path to install.
        post("/sdcard/app.apk");
        assertInstallStarted("/sdcard/app.apk");

        post(new StateEvent("Your account is suspended"));
        Dialog state = ShadowDialog.getLatestDialog();
        assertEquals("Your account is suspended", ((TextView) state.findViewById(R.id.dialog_message)).getText().toString());
        // Back cannot dismiss the account-state dialog.
        assertFalse(shadowOf(state).isCancelable());
        state.findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // OK finishes home only; the about screen follows once home is destroyed.
        assertFalse(about.isFinishing());
        destroy(home);
        assertTrue(about.isFinishing());

        // Home opened directly reuses the session left by the earlier login.
        home = open(NewHomeActivity.class, new Intent());
        post(new CloseEvent());
        assertTrue(home.isFinishing());
        // Re-login clears the session, user and recommendations and restarts the launcher, which
        // logs in again and opens home.
        post(new ReLoginEvent());
        assertNull(NativeSession.sessionId);
        assertNull(MyApplication.getInstance().getUserInfo());
        assertNull(MyApplication.getInstance().getRecommendData());
        MainActivity main = (MainActivity) follow();
        waitFor(main::isFinishing);
        assertSame(NewHomeActivity.class, follow().getClass());
    }
}
