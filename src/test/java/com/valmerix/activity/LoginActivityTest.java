/*
 * Exercises LoginActivity under Robolectric against StubServer, whose calls list records each
 * endpoint reached. Each test starts the server and opens the activity. It then types credentials
 * and taps the login button, taps a link, presses back or hands in a Google sign-in result.
 * Outcomes are read from the next activity started, the user cached by UserCacheManager, dialogs,
 * toasts and field errors.
 */
package com.valmerix.activity;

import static com.valmerix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valmerix.R;
import com.valmerix.TestSupport;
import com.valmerix.util.UserCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void launch() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks login, so any validation and any request follow from that
     * click.
     */
    private void signIn(String email, String password) {
        activity.<TextView>findViewById(R.id.etEmail).setText(email);
        activity.<TextView>findViewById(R.id.etPassword).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Takes the next started intent off the queue, so each call returns a different intent, or
     * null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent awaitNext() {
        Intent[] started = new Intent[1];
        await(() -> {
            // Each poll also moves the main looper clock 600 ms ahead so that delayed posts on it
            // run before the check. The intent is kept in a one-slot array because a lambda cannot
            // assign a local variable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return (started[0] = next()) != null;
        });
        return started[0];
    }

    @Test
    public void goodSignInWithoutCourseOpensJoinNewCourseWithFirstName() {
        signIn("ravi@example.com", "secret2");
        // The activity also finishes, so back does not return to the sign-in screen.
        Intent intent = awaitNext();
        assertEquals(JoinNewCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ravi", intent.getStringExtra("first_name"));
        assertEquals(2, new UserCacheManager(activity).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodSignInWithCourseOpensHome() {
        signIn("asha@example.com", "secret1");
        assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
        // The token the server returned is what UserCacheManager now reads.
        assertEquals("token-asha", new UserCacheManager(activity).getUserToken());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageInTheErrorDialog() {
        signIn("asha@example.com", "wrong-one");
        // The dialog uses its own layout, so its text is read from its tvMessage view rather than
        // from the shadow's message.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The password is incorrect", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.tvTryEmail).performClick();
        assertEquals(NewSignUpActivity.class.getName(), next().getComponent().getClassName());
        // After the failure, the login button's label is back to sign_in.
        assertEquals(activity.getString(R.string.sign_in), ((TextView) activity.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void failureWithoutConnectionShowsTheNoInternetMessage() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no active network, the failed request ends in the no_internet toast rather than the
        // error dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn("asha@example.com", "wrong-one");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void invalidEmailOrEmptyPasswordStopsBeforeAnyRequest() {
        // An address with no domain fails the email pattern, and an empty password fails next.
        // Neither reaches the server, as the idle and the empty calls list confirm.
        signIn("asha@", "secret1");
        assertEquals(activity.getString(R.string.error_invalid_email), activity.<TextView>findViewById(R.id.etEmail).getError().toString());
        signIn("asha@example.com", "");
        assertEquals(activity.getString(R.string.error_password_field_empty), activity.<TextView>findViewById(R.id.etPassword).getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), StubServer.calls);
    }

    @Test
    public void showHideTogglesThePassword() {
        TextView password = activity.findViewById(R.id.etPassword);
        activity.findViewById(R.id.ivShow).performClick();
        // The first tap shows the password as plain text, and the second tap masks it again.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        activity.findViewById(R.id.ivShow).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void signUpLinkOpensSignUpUntilTwoAccountsWereMade() {
        activity.findViewById(R.id.tvSignUp).performClick();
        assertEquals(NewSignUpActivity.class.getName(), next().getComponent().getClassName());

        // With accounts_created at 2, the link starts nothing and a dialog shows
        // account_limit_message instead.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("accounts_created", 2).apply();
        activity.findViewById(R.id.tvSignUp).performClick();
        assertNull(next());
        assertEquals(activity.getString(R.string.account_limit_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void otpForgotPasswordAndFacebookLinksOpenTheirScreens() {
        activity.findViewById(R.id.tvLoginWithOTP).performClick();
        assertEquals(LoginOtpActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), next().getComponent().getClassName());
        // The Facebook card also opens ForgotPasswordActivity, marked by the isFacebookLogin
        // extra.
        activity.findViewById(R.id.cvFacebookButton).performClick();
        Intent facebook = next();
        assertEquals(ForgotPasswordActivity.class.getName(), facebook.getComponent().getClassName());
        assertTrue(facebook.getBooleanExtra("isFacebookLogin", false));
    }

    @Test
    public void backShowsTheExitPopup() {
        activity.onBackPressed();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_message), shadowOf(popup).getMessage().toString());
        // The negative button finishes the activity once the main looper has run its posted work.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInResultReachesSocialLoginAndGoesOn() {
        // An account for a third user is built directly, since no real Google sign-in runs in the
        // test.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", null, "nila@example.com", "Nila Rao", "Nila", "Rao",
                null, Long.MAX_VALUE, "obfuscated", new HashSet<>());
        // The extras carry a success status and the account under the keys that Google sign-in
        // puts in its result, and 810 is the request code handed back to the activity.
        Intent data = new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account);
        activity.onActivityResult(810, Activity.RESULT_OK, data);
        Intent intent = awaitNext();
        // Only socialLogin is called, and the profile it returns is cached with id 3.
        assertEquals(List.of("socialLogin"), StubServer.calls);
        assertEquals(JoinNewCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Nila", intent.getStringExtra("first_name"));
        assertEquals(3, new UserCacheManager(activity).getUserId());
    }
}
