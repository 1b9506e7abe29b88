/*
 * Observes the socialLogin result. onNext and onError both cancel the progress animation and hide
 * the shared LoadingDialog first, so the spinner never outlives the request. onNext then checks
 * the profile, caches it and picks the next screen from hasJoinedCourse, clearing the task so back
 * can't return here. onSubscribe and onComplete do nothing.
 */
package com.valmerix.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valmerix.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.UserProfile;
import com.valmerix.util.UserCacheManager;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The socialLogin answer after a Google sign-in: a good user is saved and the app goes on to
 * HomeActivity, or to JoinNewCourseActivity with the first name; a failure is reported.
 */
public class SocialLoginSubscriber implements Observer<UserProfile> {
    private final Activity activity;
    private final ObjectAnimator progressAnimator;

    public SocialLoginSubscriber(Activity activity, ObjectAnimator progressAnimator) {
        this.activity = activity;
        this.progressAnimator = progressAnimator;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(UserProfile user) {
        progressAnimator.cancel();
        LoadingDialog.INSTANCE.hide();
        // A profile is accepted only with a userId above 0 and a token that is not empty; an id of
        // 0 or a null or empty token shows the credentials error and stays on this screen.
        if (user.getUserId() <= 0 || TextUtils.isEmpty(user.getToken())) {
            Toast.makeText(activity, R.string.error_credentials, Toast.LENGTH_SHORT).show();
            return;
        }
        new UserCacheManager(activity).saveUser(user);
        // Users who have joined a course go home; the others go to joining one with the first word
        // of the name, e.g. "first second" gives "first".
        Intent intent = user.hasJoinedCourse()
                ? new Intent(activity, HomeActivity.class)
                : new Intent(activity, JoinNewCourseActivity.class).putExtra("first_name", user.getName().split(" ")[0]);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        progressAnimator.cancel();
        LoadingDialog.INSTANCE.hide();
        // Any error, network or parsing, gets the same generic toast, and the user stays on this
        // screen.
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
