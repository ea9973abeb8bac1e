/*
 * Runs MainActivity against the backend named by base_url, with a fresh random Android id so each
 * run registers a new user. It then checks that the saved id, the stored settings and the home
 * titles have all arrived.
 */
package com.ixnenix.bodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.ixnenix.bodo.util.Util;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSavesUserIdAndSettingsAndListsHomeVideos() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        ListView videos = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.videos);
        // Replies post back to the main looper, which Robolectric keeps paused, so the loop idles
        // it every 50 ms for at most 100 rounds, about five seconds. It stops early once the
        // adapter exists and the key has left its "placeholder" default.
        for (int i = 0; i < 100 && (videos.getAdapter() == null || Util.getYoutubeApiKey(context).equals("placeholder")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first page holds five videos, the same ids 1 to 5 the service test expects.
        assertEquals(5, videos.getAdapter().getCount());
        assertEquals("Funny Cats", videos.getAdapter().getItem(0));
        assertNotEquals("", Util.getUserId(context));
        assertEquals("stub-key", Util.getYoutubeApiKey(context));
    }
}
