/*
 * Checks the home screen's ad loop: ads come from the next host when the first fails, the answer's
 * account id is stored, ads show one after another with their timing, and an empty or list-less
 * answer clears the bar at the next try.
 */
package com.solvetia.ai.iplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import adserver.AdServer;

import com.solvetia.ai.iplay.activity.NewHomeActivity;
import com.solvetia.ai.iplay.util.ServerConfig;

import org.junit.Test;

import java.time.Duration;

public class AdsTest extends AppTestCase {
    @Test
    public void adsComeFromTheNextHostAndShowInTurn() throws Exception {
        // Only the second host answers, so home must move past the first.
        serveAds(ServerConfig.HOSTS[1], AdServer.ads());
        NewHomeActivity home = login();
        TextView statusBar = home.findViewById(R.id.statusBar);
        // Polls because the ad request runs in the background.
        waitFor(() -> statusBar.getText().toString().equals("New this week: Star Valley"));
        assertEquals("ac-2041", home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("accountId", null));
        // The first ad shows for its 15 s; the next one follows 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("", statusBar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Kids corner: Little Star", statusBar.getText().toString());
    }

    @Test
    public void anEmptyAnswerLeavesTheBarEmpty() throws Exception {
        answerLeavesTheBarEmpty("");
    }

    @Test
    public void anAnswerWithoutAListLeavesTheBarEmpty() throws Exception {
        answerLeavesTheBarEmpty("{\"accountId\":\"ac-2041\",\"list\":null}");
    }

    private void answerLeavesTheBarEmpty(String ads) throws Exception {
        serveAds(ServerConfig.HOSTS[0], ads);
        NewHomeActivity home = login();
        // The answer schedules the next try 10 s on; when it runs, the bar is emptied.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        TextView statusBar = home.findViewById(R.id.statusBar);
        // Sets text first, so the assertion proves that the retry emptied the bar rather than that
        // it was empty all along.
        statusBar.setText("before the next try");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("", statusBar.getText().toString());
    }
}
