/*
 * Drives the search screen under Robolectric and checks typed input, paged results, a rating
 * update and the error toasts. Each test first calls openSearch, which logs in and sets the search
 * and grid fields that every other helper reads. Input goes in through on-screen keys found by
 * their one-character tags, or through key events. searchFor and pressDownOnLastRow then wait
 * until the loading icon is hidden, so the assertions after them see the finished answer.
 */
package com.solvetia.ai.iplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aitak.jni.NativeSession;
import com.aitak.model.DramaInfo;
import com.aitak.model.DramaRating;
import com.solvetia.ai.iplay.activity.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers ask for a landscape television screen of 960 by 540 dp, so resources for that
 * configuration are the ones used.
 */
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SearchTest extends AppTestCase {
    private SearchActivity search;
    private GridView grid;

    private void openSearch(String title, int videoType) throws Exception {
        login();
        search = open(SearchActivity.class, new Intent().putExtra("title", title).putExtra("videoType", videoType));
        grid = search.findViewById(R.id.search_gridview);
    }

    private void awaitAnswer() throws InterruptedException {
        // A request counts as answered once this icon is no longer visible.
        View loading = search.findViewById(R.id.loading_icon);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
    }

    /** Presses the on-screen keys, then Search. */
    private void submit(String keys) {
        // Each character has to match the tag of one on-screen key view; findViewWithTag gives
        // null for a character with no such key, and the click then throws.
        for (char key : keys.toCharArray()) {
            search.getWindow().getDecorView().findViewWithTag(String.valueOf(key)).performClick();
        }
        search.findViewById(R.id.search_start).performClick();
    }

    private void searchFor(String keys) throws InterruptedException {
        submit(keys);
        awaitAnswer();
    }

    private void pressDownOnLastRow() throws InterruptedException {
        grid.requestFocusFromTouch();
        // Selecting the last item and then pressing D-pad down past it asks the screen for the
        // next page, which the callers check by the item count growing.
        grid.setSelection(grid.getCount() - 1);
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        awaitAnswer();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void typeSearchAndLoadMorePages() throws Exception {
        openSearch("Movie", 1);
        assertEquals("Movie --> Search", text(search.getWindow().getDecorView(), R.id.play_title));
        // S, X, Delete, T: the delete removes the X, so the field reads ST, and each key is sent
        // as a down and an up event.
        for (int key : new int[]{KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_T}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("ST", text(search.getWindow().getDecorView(), R.id.search_edit));
        // On-screen keys add to the text already typed: ST plus AR gives STAR.
        searchFor("AR");
        assertEquals("STAR", text(search.getWindow().getDecorView(), R.id.search_edit));
        // The first page holds 12 items and the next adds the 2 left, 14 in all; a third request
        // finds nothing more and gives the all_loaded toast.
        assertEquals(12, grid.getCount());
        pressDownOnLastRow();
        assertEquals(14, grid.getCount());
        for (int i = 0; i < 14; i++) {
            assertTrue(((DramaInfo) grid.getItemAtPosition(i)).getName().startsWith("Star "));
        }
        pressDownOnLastRow();
        assertEquals(search.getString(R.string.all_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAFoundDramaAndTakeItsNewRating() throws Exception {
        openSearch("Kids", 2);
        searchFor("LITTLE");
        // Runs pending main-thread work so the grid has laid out its cells before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        assertEquals("8.8", text(cell, R.id.drama_rating));
        grid.performItemClick(cell, 0, 0);
        Intent play = follow().getIntent();
        assertEquals("Kids --> Search", play.getStringExtra("title"));
        assertEquals(12, play.getIntExtra("dramaId", 0));
        assertEquals(2, play.getIntExtra("videoType", 0));
        // A rating event for drama 12 updates the cell already shown, from 8.8 to 9.5, once the
        // main looper has run.
        EventBus.getDefault().post(new DramaRating(12, 9.5f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9.5", text(grid.getChildAt(0), R.id.drama_rating));
    }

    @Test
    public void emptyQueryNothingFoundAndErrorCodes() throws Exception {
        openSearch(null, 1);
        assertEquals(search.getString(R.string.str_search), text(search.getWindow().getDecorView(), R.id.play_title));
        searchFor("");
        assertEquals(search.getString(R.string.no_query_str), ShadowToast.getTextOfLatestToast());
        View clear = search.findViewById(R.id.search_hide_keyboard);
        searchFor("STAR");
        // Clearing after each search lets the next keys start from an empty field; without it Q
        // would be appended to STAR.
        clear.performClick();
        // A query sent while another still loads takes its place, and finding nothing empties the grid.
        submit("STAR");
        clear.performClick();
        searchFor("Q");
        assertEquals(search.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getCount());
        clear.performClick();
        // A session id that login did not hand out makes the next search come back with code 105;
        // the screen shows that code's message and empties the grid.
        NativeSession.sessionId = "stale";
        searchFor("STAR");
        waitFor(() -> ShadowToast.showedToast(NativeSession.getErrorMessage(search, 105)));
        assertEquals(0, grid.getCount());
    }
}
