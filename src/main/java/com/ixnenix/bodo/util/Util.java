/*
 * Keeps the app's persisted state in one private SharedPreferences file named by SHARED_PREFS:
 * user id, open counter, server settings and the rating flag, plus helpers for fonts, clipboard
 * and sharing. saveSetting writes the server Setting, and the getters read those keys back, each
 * with its own default when a key is absent. The should* methods combine the open counter with the
 * stored flags to decide whether ads, the rate dialog or the local ad dialog appear. Both
 * updateAppOpenCount and saveSetting add one to the counter, so every call to either advances it.
 */
package com.ixnenix.bodo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import com.ixnenix.bodo.R;
import com.ixnenix.bodo.model.Setting;

public class Util {

    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    /**
     * typeface is a file name under assets/fonts/, meant to be one of the MUKTAVANI constants; a
     * new Typeface is created on each call, and Android throws a RuntimeException when the asset
     * is not found.
     */
    public static Typeface getTypeface(Context context, String typeface) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + typeface);
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences update at once, so a
     * getUserId call right after this already sees the new id.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns an empty string until saveUserId has stored an id.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }

    /**
     * Read-increment-write on the counter: with nothing stored it reads 0 and saves 1, and a
     * stored 4 becomes 5.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, ++count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, key);
        editor.apply();
    }

    /**
     * The default is 1 here, while the writers start from 0 and save 1, so readers see 1 both
     * before and after the first increment.
     */
    public static int getAppOpenCount(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * Falls back to the R.string.apiKey resource when no key is stored, including after
     * saveSetting removed the key by putting null.
     */
    public static String getYoutubeApiKey(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    /**
     * A null text is ignored silently, with no copy and no toast.
     */
    public static void copyText(Context context, String text) {
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * startActivity is called on the given context without FLAG_ACTIVITY_NEW_TASK, so the context
     * should be an Activity.
     */
    public static void shareIntent(Context context, String heading, String text) {
        if (text != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, heading);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local ad links fall back to the same default resources as the exit image links.
     */
    public static String getLocalAdImageLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    public static String getLocalAdImageType(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_TYPE,"app");
    }

    /**
     * Ads show only when three conditions hold: at least one share counter is nonzero, the stored
     * visibility flag is true, and the ADS_VISIBILITY string resource is exactly "YES", case
     * included. The share counts default to 10 and 1, so showShares is false only when both are
     * stored as 0; for example, shares 0 and Facebook shares 1 still give true.
     */
    public static boolean shouldShowAds(Context context) {

        boolean showShares;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int totalVideoShareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int totalFbVideoShareCount = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);
        if (totalVideoShareCount == 0 && totalFbVideoShareCount == 0) {
            showShares = false;
        } else {
            showShares = true;
        }
        boolean adsVisibility = sharedPreferences.getBoolean(ADS_VISIBILITY, true);
        return adsVisibility && showShares && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    /**
     * Once the app is marked rated this always returns false; otherwise the dialog shows on every
     * third open, so a count of 6 gives true and the default count of 1 gives false.
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        if (isAppRated) {
            return false;
        } else {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            return count % 3 == 0;
        }
    }

    /**
     * A frequency of 0, the default, turns the dialog off and also keeps the modulo below from
     * dividing by zero; with a frequency of 4, counts 4, 8 and 12 return true.
     */
    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int adImgFreq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        if (adImgFreq == 0) {
            return false;
        } else {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            return count % adImgFreq == 0;
        }
    }

    /**
     * No method here sets the flag back to false, so once it is saved shouldShowRateDialog stays
     * false.
     */
    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * Every write joins one editor and is published by a single apply(). A null string from
     * setting removes its key, so the matching getter falls back to its resource default.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY,setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // The server sends visibility as a number, and any positive value maps to true.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Saving settings also counts as one app open, starting from 0 like updateAppOpenCount.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0) + 1;
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }
}
