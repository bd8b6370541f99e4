/*
 * Robolectric tests of EncryptedPrefs, which keeps string values in a named SharedPreferences
 * file, and of how AnalyticsSampleApp caches its trackers. The storage tests write through one
 * EncryptedPrefs object, read back through a fresh one built with the same arguments, and then
 * inspect the raw file directly.
 */
package com.MellaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.MellaVia.AnalyticsSampleApp.TrackerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The encrypted scores and the analytics trackers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {

    /**
     * The tracker test casts this object, so it must be an AnalyticsSampleApp under this test
     * setup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void scoresRoundTripEncryptedAndANullRemovesThem() {
        new EncryptedPrefs(app, "score", "records", true).putString("bestscore", "42");
        EncryptedPrefs later = new EncryptedPrefs(app, "score", "records", true);
        assertEquals("42", later.getString("bestscore"));
        SharedPreferences raw = app.getSharedPreferences("score", Context.MODE_PRIVATE);
        assertFalse(raw.contains("bestscore"));
        assertFalse(raw.getAll().containsValue("42"));
        later.putString("bestscore", null);
        assertNull(later.getString("bestscore"));
        // Storing null must remove the entry rather than store an encrypted null, which leaves the
        // raw file empty.
        assertTrue(raw.getAll().isEmpty());
    }

    @Test
    public void plainNamesKeepTheirValuesEncrypted() {
        new EncryptedPrefs(app, "plain", "records", false).putString("lastscore", "7");
        String stored = app.getSharedPreferences("plain", Context.MODE_PRIVATE).getString("lastscore", "");
        // This also passes if the key is stored under another name, because the read then returns
        // the empty default.
        assertNotEquals("7", stored);
        assertEquals("7", new EncryptedPrefs(app, "plain", "records", false).getString("lastscore"));
        // Both the second argument and the key differ from the write above, so either difference
        // alone is enough to give null here.
        assertNull(new EncryptedPrefs(app, "plain", "other", false).getString("bestscore"));
    }

    @Test
    public void eachTrackerTypeIsMadeOnceAndKept() {
        AnalyticsSampleApp analytics = (AnalyticsSampleApp) app;
        assertSame(analytics.getTracker(TrackerType.APP_TRACKER), analytics.getTracker(TrackerType.APP_TRACKER));
        assertNotEquals(analytics.getTracker(TrackerType.GLOBAL_TRACKER), analytics.getTracker(TrackerType.ECOMMERCE_TRACKER));
        assertNotEquals(analytics.getTracker(TrackerType.APP_TRACKER), analytics.getTracker(TrackerType.GLOBAL_TRACKER));
        // Three entries means one per type asked for above, with repeated requests for a type
        // adding no tracker.
        assertEquals(3, analytics.mTrackers.size());
    }
}
