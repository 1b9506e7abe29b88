/*
 * Holds the views of the sign-up layout, each found once by id so callers can use them as fields.
 * inflate creates the layout with no parent and passes it to bind. bind casts the root to
 * FrameLayout and looks up each child by id, in the same order as the constructor's parameters.
 * The caller attaches getRoot() itself, for example with setContentView.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.valmerix.R;

/**
 * The view binding of layout activity_new_sign_up, written as view binding generates it.
 */
public final class ActivityNewSignUpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final ImageView ivShow;
    @NonNull
    public final RadioGroup rgGender;
    @NonNull
    public final RadioButton rbMale;
    @NonNull
    public final CheckBox cbTerms;
    @NonNull
    public final TextView tvTerms;
    /**
     * SignUpCallback enables this again after a refused sign-up, so the user can retry.
     */
    @NonNull
    public final Button btnSignUp;
    @NonNull
    public final RelativeLayout rlPlaceholder;
    @NonNull
    public final CardView cvGoogleButton;
    @NonNull
    public final TextView tvGoogleButton;
    @NonNull
    public final TextView tvLogin;
    @NonNull
    public final ImageView ivLogo;

    /**
     * Private, so instances come only from bind, which matches each argument to its id.
     */
    private ActivityNewSignUpBinding(@NonNull FrameLayout rootView, @NonNull EditText etFirstName, @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivShow, @NonNull RadioGroup rgGender, @NonNull RadioButton rbMale, @NonNull CheckBox cbTerms, @NonNull TextView tvTerms, @NonNull Button btnSignUp, @NonNull RelativeLayout rlPlaceholder, @NonNull CardView cvGoogleButton, @NonNull TextView tvGoogleButton, @NonNull TextView tvLogin, @NonNull ImageView ivLogo) {
        this.rootView = rootView;
        this.etFirstName = etFirstName;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.ivShow = ivShow;
        this.rgGender = rgGender;
        this.rbMale = rbMale;
        this.cbTerms = cbTerms;
        this.tvTerms = tvTerms;
        this.btnSignUp = btnSignUp;
        this.rlPlaceholder = rlPlaceholder;
        this.cvGoogleButton = cvGoogleButton;
        this.tvGoogleButton = tvGoogleButton;
        this.tvLogin = tvLogin;
        this.ivLogo = ivLogo;
    }

    /**
     * Returns the same root that bind was given, cast to FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so nothing is on screen until the caller adds
        // the root.
        return bind(inflater.inflate(R.layout.activity_new_sign_up, null, false));
    }

    @NonNull
    public static ActivityNewSignUpBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException before any lookup if the root isn't a FrameLayout.
        // Each id is searched for under this root only.
        return new ActivityNewSignUpBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.etFirstName),
                rootView.findViewById(R.id.etEmail),
                rootView.findViewById(R.id.etPassword),
                rootView.findViewById(R.id.ivShow),
                rootView.findViewById(R.id.rgGender),
                rootView.findViewById(R.id.rbMale),
                rootView.findViewById(R.id.cbTerms),
                rootView.findViewById(R.id.tvTerms),
                rootView.findViewById(R.id.btnSignUp),
                rootView.findViewById(R.id.rlPlaceholder),
                rootView.findViewById(R.id.cvGoogleButton),
                rootView.findViewById(R.id.tvGoogleButton),
                rootView.findViewById(R.id.tvLogin),
                rootView.findViewById(R.id.ivLogo));
    }
}
