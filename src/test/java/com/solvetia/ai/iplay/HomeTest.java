/*
 * Covers the home screen end to end: login and what home shows, start-up errors, where each tile
 * leads, and leaving by the exit tile, by pressing Back twice or by the home key. The test object
 * subscribes to the bus to catch the recommendation list that home posts.
 */
package com.solvetia.ai.iplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import adserver.AdServer;

import com.aitak.jni.NativeSession;
import com.solvetia.ai.iplay.activity.AboutActivity;
import com.solvetia.ai.iplay.activity.CategoryActivity;
import com.solvetia.ai.iplay.activity.FavoriteActivity;
import com.solvetia.ai.iplay.activity.HistoryActivity;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.activity.NewHomeActivity;
import com.solvetia.ai.iplay.activity.SearchActivity;
import com.solvetia.ai.iplay.util.ServerConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ev.player.MyPlayerActivity;

public class HomeTest extends AppTestCase {
    /**
     * Any List posted on the bus lands here while the test is registered.
     */
    private List<?> postedRecommendations;

    @Subscribe
    public void onRecommendations(List<?> data) {
        postedRecommendations = data;
    }

    @Test
    public void startLogsInAndShowsHomeWithExpiryAndRecommendations() throws Exception {
        // Registers before login so the recommendation post cannot be missed.
        EventBus.getDefault().register(this);
        serveAds(ServerConfig.HOSTS[0], AdServer.ads());
        try {
            NewHomeActivity home = login();
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.DAY_OF_MONTH, 30);
            // Expiry is 30 days from today, written as the full month name in upper case, a
            // two-digit day and a four-digit year.
            String expected = "Expire: " + new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(expiry.getTime()).toUpperCase(Locale.US);
            assertEquals(expected, ((TextView) home.findViewById(R.id.expireTxt)).getText().toString());
            TextView statusBar = home.findViewById(R.id.statusBar);
            // Ad text arrives from a background request, so the test polls.
            waitFor(() -> statusBar.length() > 0);
            printScreen(home);
            waitFor(() -> postedRecommendations != null);
            // Same instance: home keeps the posted list in MyApplication without copying it.
            assertSame(postedRecommendations, MyApplication.getInstance().getRecommendData());
            assertEquals(17, postedRecommendations.size());
        } finally {
            // Unregistered in finally so later tests never deliver events to this object.
            EventBus.getDefault().unregister(this);
        }
    }

    /** What the home screen shows, for the README's start command. */
    private static void printScreen(NewHomeActivity home) {
        // Lists the content description of each of the seven tiles in a fixed order, then the
        // expiry line and the status bar text.
        StringBuilder tiles = new StringBuilder();
        for (int id : new int[]{R.id.category, R.id.kids, R.id.local, R.id.history, R.id.favorite, R.id.about, R.id.exit}) {
            tiles.append(" [").append(home.findViewById(id).getContentDescription()).append(']');
        }
        System.out.println("Home screen tiles:" + tiles + "\n" + ((TextView) home.findViewById(R.id.expireTxt)).getText()
                + "\nStatus bar: " + ((TextView) home.findViewById(R.id.statusBar)).getText());
    }

    @Test
    public void startErrors() throws Exception {
        // A device without an id cannot log in: the error shows and home does not open.
        MainActivity main = open(MainActivity.class, new Intent());
        // Login runs in the background, so the test waits for the toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(NativeSession.getErrorMessage(main, 101), ShadowToast.getTextOfLatestToast());
        // A failed login starts no other screen.
        assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());

        // Home without a session sends the user back to log in.
        login();
        // Clearing the session after a good login leaves home with a user but no session, so home
        // must send the user back to MainActivity.
        NativeSession.sessionId = null;
        open(NewHomeActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());

        // A session the client no longer knows: its code shows, then the timeout text.
        MyApplication.getInstance().setRecommendData(null);
        // A session id that the client does not know; recommendations were cleared, so home has to
        // fetch them.
        NativeSession.sessionId = "stale";
        NewHomeActivity home = open(NewHomeActivity.class, new Intent());
        waitFor(() -> ShadowToast.showedToast(home.getString(R.string.server_timeout)));
        // A toast for code 105 shows too, and the failed fetch leaves recommendations null.
        assertTrue(ShadowToast.showedToast(NativeSession.getErrorMessage(home, 105)));
        assertNull(MyApplication.getInstance().getRecommendData());
    }

    @Test
    public void tilesOpenTheirSections() throws Exception {
        NewHomeActivity home = login();
        // Each pair is a tile and the videoType that its category screen must pass on: 1 for
        // movies, 2 for kids.
        int[][] tiles = {{R.id.category, 1}, {R.id.kids, 2}};
        for (int[] tile : tiles) {
            home.findViewById(tile[0]).performClick();
            CategoryActivity category = (CategoryActivity) follow();
            String title = ((TextView) category.findViewById(R.id.play_title)).getText().toString();
            assertEquals(home.getString(tile[1] == 1 ? R.string.movie : R.string.kids), title);
            category.findViewById(R.id.search_btn).performClick();
            SearchActivity search = (SearchActivity) follow();
            // videoType and title reach the search screen only through the extras that the
            // category screen copies.
            assertEquals(tile[1], search.getIntent().getIntExtra("videoType", 0));
            assertEquals(title, search.getIntent().getStringExtra("title"));
        }
        // Each row holds a tile, the screen class it must open and the title string expected on
        // that screen.
        Object[][] sections = {{R.id.about, AboutActivity.class, R.string.about},
                {R.id.history, HistoryActivity.class, R.string.history}, {R.id.favorite, FavoriteActivity.class, R.string.favorite}};
        for (Object[] section : sections) {
            home.findViewById((Integer) section[0]).performClick();
            Activity screen = follow();
            assertSame(section[1], screen.getClass());
            assertEquals(home.getString((Integer) section[2]), ((TextView) screen.findViewById(R.id.play_title)).getText().toString());
        }
        home.findViewById(R.id.local).performClick();
        Activity player = follow();
        assertSame(MyPlayerActivity.class, player.getClass());
        // The local tile opens the player with videoType 0.
        assertEquals(0, player.getIntent().getIntExtra("videoType", -1));
    }

    @Test
    public void leavingByExitBackAndHomeKey() throws Exception {
        NewHomeActivity home = login();
        home.findViewById(R.id.about).performClick();
        Activity about = follow();
        // Exit finishes every tracked screen, including about.
        home.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
        assertTrue(about.isFinishing());

        home = open(NewHomeActivity.class, new Intent());
        home.onBackPressed();
        assertEquals(home.getString(R.string.txt_exit_hint), ShadowToast.getTextOfLatestToast());
        // After 3 s the first press no longer counts, so the next press only shows the hint again,
        // and a third, immediate press closes home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Leaving by Back also clears the native session.
        assertNull(NativeSession.sessionId);

        home = login();
        // A broadcast with the homekey reason is the one that HomeWatcherReceiver reacts to by
        // finishing all screens.
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        home.sendBroadcast(homeKey);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
