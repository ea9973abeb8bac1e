/*
 * Checks Util's stored state and Android helpers under Robolectric, where each test starts with
 * fresh preferences. The tests pin the defaults: open count 1, API key "placeholder", and ads on.
 * saveSetting builds a Setting from lenient JSON in which every field has a distinct value that
 * the getters must return.
 */
package com.ixnenix.bodo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixnenix.bodo.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    Context context = RuntimeEnvironment.getApplication();

    void saveSetting(int adsVisibility, int frequency) {
        // Gson reads unquoted keys and values here, and only the two ints vary between calls.
        Util.saveSetting(context, new Gson().fromJson("{exit_image_link:e, exit_image_click_link:ec, youtube_api_key:k, local_ad_click_link:lc, local_ad_img_link:l,"
                + " local_ad_img_type:video, ads_visibility:" + adsVisibility + ", local_ad_frequency:" + frequency + "}", Setting.class));
    }

    @Test
    public void rateDialogShowsOnThirdOpenUntilRated() {
        // A fresh install counts as the first open, not zero.
        assertEquals(1, Util.getAppOpenCount(context));
        assertFalse(Util.shouldShowRateDialog(context));
        // Two updates bring the count to 3 and the dialog stays off. The third makes it 4 and
        // turns the dialog on, and saving the rated flag turns it off again.
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void savedSettingFeedsGettersAndAdSwitches() {
        assertEquals("placeholder", Util.getYoutubeApiKey(context));
        saveSetting(1, 4);
        // The joined order is exit link, exit click link, ad image, ad click link, image type,
        // key, not the JSON order.
        assertEquals("e ec l lc video k", String.join(" ", Util.getExitImageLink(context), Util.getExitImageClickLink(context),
                Util.getLocalAdImageLink(context), Util.getLocalAdImageClickLink(context), Util.getLocalAdImageType(context), Util.getYoutubeApiKey(context)));
        // A key saved directly replaces the one from the setting.
        Util.saveYoutubeApiKey(context, "k2");
        assertEquals("k2", Util.getYoutubeApiKey(context));
        assertTrue(Util.shouldShowAds(context));
        // With frequency 4 the dialog is off at count 1, and the three updates below raise the
        // count to 4, which turns it on.
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(4, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        // Saving visibility 0 with frequency 0 turns off both ads and the local ad dialog.
        saveSetting(0, 0);
        assertFalse(Util.shouldShowAds(context));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void adsStayOnUntilBothShareCountsAreZero() {
        // With no setting saved, zeroing VIDEO_SHARE_COUNT alone keeps ads on, and ads go off only
        // once VIDEO_FB_SHARE_COUNT is zero too.
        context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertTrue(Util.shouldShowAds(context));
        context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(Util.VIDEO_FB_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void copyTextFillsClipboardAndToastsButNullDoesNothing() {
        // A null text returns before any toast is shown.
        Util.copyText(context, null);
        assertNull(ShadowToast.getLatestToast());
        Util.copyText(context, "hello");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsChooserCarryingText() {
        // Robolectric records the chooser intent that shareIntent starts instead of launching it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.shareIntent(activity, "Heading", "watch this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text rides in the intent inside the chooser's EXTRA_INTENT, not on the
        // chooser itself.
        assertEquals("watch this", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typefaceLoadsGivenNamesAndThrowsForUnknown() {
        // The three font constants load, and an unknown asset name throws a RuntimeException
        // rather than returning null.
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
        assertThrows(RuntimeException.class, () -> Util.getTypeface(context, "Missing.ttf"));
    }
}
