/*
 * Ends NewSignUpActivity's sign-up request. On success the profile is cached through
 * UserCacheManager and the accounts_created counter in the default preferences goes up by one.
 * JoinNewCourseActivity then starts in a new task and this screen finishes. A refused answer and a
 * network failure both end in refuse, which makes the button usable again and shows a dialog with
 * one button.
 */
package com.valmerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.valmerix.R;
import com.valmerix.commondialog.CommonDialogBuilder;
import com.valmerix.datamodels.ErrorResponse;
import com.valmerix.datamodels.UserProfile;
import com.valmerix.util.UserCacheManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signUp answer: a created user is saved, the device's count of accounts made goes up by one
 * and JoinNewCourseActivity opens with the first name; a refusal shows the server's message and
 * enables the button again.
 */
public class SignUpCallback implements Callback<UserProfile> {
    private final NewSignUpActivity activity;
    private final Context context;
    /**
     * Used only in the failure log line.
     */
    private final String params;
    private final String name;
    private final String email;

    public SignUpCallback(NewSignUpActivity activity, Context context, String params, String name, String email) {
        this.activity = activity;
        this.context = context;
        this.params = params;
        this.name = name;
        this.email = email;
    }

    @Override
    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
        if (!response.isSuccessful() || response.body() == null) {
            // The default text, which stays in place when the error body can't be read or parsed.
            String message = context.getString(R.string.something_went_wrong);
            try {
                // The message is read from the JSON error body; any exception here, such as a null
                // errorBody or JSON that can't be parsed, keeps the default text.
                message = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            refuse(message);
            return;
        }
        new UserCacheManager(context).saveUser(response.body());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A read and then a write of the counter: with no stored value it starts from 0, so the
        // first account stores 1.
        prefs.edit().putInt("accounts_created", prefs.getInt("accounts_created", 0) + 1).apply();
        // The first name is the text before the first space: "first second" gives "first", and a
        // name with no space is passed whole.
        Intent intent = new Intent(context, JoinNewCourseActivity.class)
                .putExtra("first_name", name.split(" ")[0])
                .putExtra("email_address", email);
        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so back from the next
        // screen can't return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(Call<UserProfile> call, Throwable t) {
        Log.e("SignUpCallback", "signUp failed for " + params, t);
        refuse(context.getString(R.string.something_went_wrong));
    }

    private void refuse(String message) {
        // Enabled again only on refusal so the user can retry; on success the screen finishes
        // instead.
        activity.getBinding().btnSignUp.setEnabled(true);
        // The listener adds nothing; the press on the positive button closes the dialog by itself.
        new CommonDialogBuilder(activity).showDialog(null, message, context.getString(R.string.okay), true, (dialog, id) -> {
        });
    }
}
