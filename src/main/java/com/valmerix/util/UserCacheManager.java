/*
 * Stores the user profile as one JSON string in a private preferences file and parses it back
 * through Gson on each getter call.
 */
package com.valmerix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valmerix.datamodels.UserProfile;

/**
 * Keeps the signed-in user as JSON in the preferences that UserDataProvider serves.
 */
public class UserCacheManager {
    private final SharedPreferences prefs;

    public UserCacheManager(Context context) {
        prefs = context.getSharedPreferences("com.valmerix.upscuser_data", Context.MODE_PRIVATE);
    }

    public void saveUser(UserProfile user) {
        prefs.edit().putString("prefs_user_data", new Gson().toJson(user)).apply();
    }

    private UserProfile getUser() {
        // When parsing gives null, a new UserProfile is returned instead, so the getters never see
        // null.
        UserProfile user = new Gson().fromJson(prefs.getString("prefs_user_data", ""), UserProfile.class);
        return user != null ? user : new UserProfile();
    }

    public int getUserId() {
        return getUser().getUserId();
    }

    public String getUserToken() {
        return getUser().getToken();
    }
}
