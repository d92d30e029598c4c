/*
 * Runs the movugreat start screen against the local backend and checks both outcomes. When the
 * backend answers, its config lands in TabDatabase (settings and tabs), movugreat.contentItems
 * fills and movudrop is started. When the backend is stopped, a non-cancelable R.string.prob
 * dialog shows, nothing is started and OK finishes the screen. The second test restarts the
 * backend in finally so that later tests in the same JVM still reach it.
 */
package com.brasazo.hd.premium;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.MovieItem;
import app.storage.TabDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void configIsStoredAndMainScreenOpens() throws Exception {
        movugreat splash = Robolectric.buildActivity(movugreat.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        assertTrue(TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(movudrop.class.getName(), next.getComponent().getClassName());

        TabDatabase database = new TabDatabase(RuntimeEnvironment.getApplication());
        // Settings are read back as strings, so the status is "1" and the flag is "true".
        assertEquals("1", database.getSetting("STATUS"));
        assertEquals("true", database.getSetting("KONTENTRELATED"));
        List<String> tabs = new ArrayList<>();
        for (MovieItem tab : database.getTabs()) {
            tabs.add(tab.getTabId() + " " + tab.getTabText());
        }
        assertEquals("[1 Latest, 2 Popular]", tabs.toString());
        // contentItems is a static field on movugreat, so it is read from the class, not the
        // activity.
        assertEquals(1, movugreat.contentItems.size());
        assertTrue(movugreat.contentItems.get(0).getPolicyText().contains("Privacy"));
    }

    @Test
    public void unreachableBackendShowsClosingDialog() throws Exception {
        // stop() also waits up to five seconds for the port to stop answering before the splash
        // connects.
        TestBackend.stop();
        try {
            movugreat splash = Robolectric.buildActivity(movugreat.class).setup().get();
            assertTrue(TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(splash.getString(R.string.prob), shadowOf(dialog).getTitle());
            // Null means the failure path started no other screen.
            assertEquals(null, shadowOf(splash).peekNextStartedActivity());

            // The integrity check has already called finishAffinity(); OK closes the dialog and
            // finishes the screen again.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(splash.isFinishing());
        } finally {
            // Runs even when an assertion fails, so that later tests still find the backend.
            TestBackend.start();
        }
    }
}
