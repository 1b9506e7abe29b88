/*
 * Holds the views of the login layout. It has only bind, so the layout must already be inflated,
 * for example by setContentView, and its root passed in. bind casts that root to FrameLayout and
 * finds each child by id, in the same order as the constructor's parameters. loginButton is the
 * Facebook SDK widget, which needs the SDK set up, as ValmerixApp does at start.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.facebook.login.widget.LoginButton;
import com.valmerix.R;

/**
 * The view binding of layout activity_login, written as view binding generates it.
 */
public final class LoginBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final ImageView ivShow;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final TextView tvForgotPassword;
    @NonNull
    public final TextView tvLoginWithOTP;
    @NonNull
    public final TextView tvSignUp;
    @NonNull
    public final CardView cvGoogleButton;
    @NonNull
    public final CardView cvFacebookButton;
    /**
     * The Facebook SDK LoginButton class, not a plain Button; it relies on FacebookSdk having been
     * set up before the layout is inflated.
     */
    @NonNull
    public final LoginButton loginButton;

    /**
     * Private, so bind is the only way to build one.
     */
    private LoginBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollView, @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivShow, @NonNull Button btnLogin, @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginWithOTP, @NonNull TextView tvSignUp, @NonNull CardView cvGoogleButton, @NonNull CardView cvFacebookButton, @NonNull LoginButton loginButton) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.ivShow = ivShow;
        this.btnLogin = btnLogin;
        this.tvForgotPassword = tvForgotPassword;
        this.tvLoginWithOTP = tvLoginWithOTP;
        this.tvSignUp = tvSignUp;
        this.cvGoogleButton = cvGoogleButton;
        this.cvFacebookButton = cvFacebookButton;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root that bind was given, cast to FrameLayout.
        return rootView;
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // A root that isn't a FrameLayout makes the cast throw ClassCastException before any
        // lookup runs.
        return new LoginBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.scrollView),
                rootView.findViewById(R.id.etEmail),
                rootView.findViewById(R.id.etPassword),
                rootView.findViewById(R.id.ivShow),
                rootView.findViewById(R.id.btnLogin),
                rootView.findViewById(R.id.tvForgotPassword),
                rootView.findViewById(R.id.tvLoginWithOTP),
                rootView.findViewById(R.id.tvSignUp),
                rootView.findViewById(R.id.cvGoogleButton),
                rootView.findViewById(R.id.cvFacebookButton),
                rootView.findViewById(R.id.loginButton));
    }
}
