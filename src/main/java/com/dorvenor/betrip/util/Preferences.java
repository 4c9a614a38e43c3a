/*
 * Account values kept in the app's shared preferences. RetrofitClient's AuthInterceptor reads the
 * API token on every request; with none stored it gets "" and sends no token header.
 */
package com.dorvenor.betrip.util;

import android.content.Context;

public class Preferences {
    private static Preferences instance;

    public static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public String getToken(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("token", "");
    }
}
