/*
 * The app's shared preferences: the face points StyleModelManager stores (KEY_FACE_POINTS, as
 * JSON), the time the Styleroom notice popup was last checked (read by StyleroomActivity's
 * 7-day rule) and whether the tutorial overlay has been shown. setValue stores the face points
 * JSON; the photo check passes null once a new photo is saved, so points of the old photo are
 * not applied to it.
 */
package com.dorvenor.betrip.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static final String KEY_FACE_POINTS = "KEY_FACE_POINTS";
    private static final String KEY_NOTICE_TIME = "KEY_NOTICE_STYLEROOM_CHECKED_TIME";
    private static final String KEY_TUTORIAL_SHOWN = "KEY_TUTORIAL_SHOWN";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("betrip", Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String facePoints) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (facePoints == null) {
            editor.remove(KEY_FACE_POINTS);
        } else {
            editor.putString(KEY_FACE_POINTS, facePoints);
        }
        editor.apply();
    }

    public static long getLastNoticeTime(Context context) {
        return getPreferences(context).getLong(KEY_NOTICE_TIME, 0);
    }

    public static void saveNoticeStyleroomCheckedTime(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_NOTICE_TIME, time).apply();
    }

    public static boolean isTutorialShown(Context context) {
        return getPreferences(context).getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    public static void setTutorialShown(Context context) {
        getPreferences(context).edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply();
    }
}
