/*
 * Robolectric tests of the sign-up screen, run against the in-process stub server. Each test gets
 * a freshly built activity and fills the form through its view binding. It then clicks the button
 * or link and checks what followed: the dialog shown, field errors, the button's background
 * drawable, the next started activity, the cached user and saved preferences, and what the server
 * recorded.
 */
package com.valmerix.activity;

import static com.valmerix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.TestSupport;
import com.valmerix.databinding.ActivityNewSignUpBinding;
import com.valmerix.util.UserCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewSignUpActivityTest {
    private NewSignUpActivity activity;
    private ActivityNewSignUpBinding binding;

    @Before
    public void launch() {
        // Runs before every test; the tests that expect StubServer.calls to be empty rely on each
        // one starting from a fresh server.
        TestSupport.startServer();
        // Robolectric's setup() takes the activity through create, start and resume, so its
        // listeners are attached before any field is filled.
        activity = Robolectric.buildActivity(NewSignUpActivity.class).setup().get();
        binding = activity.getBinding();
    }

    /**
     * Sets the terms box before the texts. Checking the box runs validation on the current fields,
     * so the text changes that follow are the last ones the form reacts to.
     */
    private void fill(String name, String email, String password, boolean terms) {
        binding.cbTerms.setChecked(terms);
        binding.etFirstName.setText(name);
        binding.etEmail.setText(email);
        binding.etPassword.setText(password);
    }

    /**
     * ShadowAlertDialog keeps the most recent dialog. If none was shown this throws a
     * NullPointerException rather than returning an empty message.
     */
    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private int background() {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // tests compare it with R.drawable ids.
        return shadowOf(binding.btnSignUp.getBackground()).getCreatedFromResId();
    }

    @Test
    public void validFormCreatesTheAccountAndOpensJoinNewCourse() {
        // "Meera Nair" must arrive as the first_name extra "Meera", so only the first word of the
        // name is passed on.
        fill("Meera Nair", "meera@example.com", "secret9", true);
        binding.rgGender.check(R.id.rbFemale);
        binding.btnSignUp.performClick();
        // A lambda can only write through an effectively final holder. The one-element array lets
        // the wait condition capture the intent it found, and that same intent is checked below.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(JoinNewCourseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Meera", next[0].getStringExtra("first_name"));
        // The stub's addUser numbers users as the list size plus one, so id 3 holds only while the
        // seed data has two users.
        assertEquals(3, new UserCacheManager(activity).getUserId());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("accounts_created", 0));
        // Choosing rbFemale must reach the server as the Gender value "f".
        assertEquals("f", StubServer.userByEmail("meera@example.com").get("gender").getAsString());
    }

    @Test
    public void takenEmailShowsTheServersMessageAndEnablesTheButton() {
        // This email already belongs to a seeded user, so the stub refuses the sign-up with a 409
        // error and this message. The app must show that text and re-enable the button.
        fill("Asha Verma", "asha@example.com", "secret9", true);
        binding.btnSignUp.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("An account with this email already exists", dialogMessage());
        assertTrue(binding.btnSignUp.isEnabled());
    }

    @Test
    public void nameAndPasswordRulesStopBeforeAnyRequest() {
        // Each row pairs a name with the error it must raise: empty, containing a digit, two
        // letters, 29 characters, and a single word. The single-word message is a literal, not a
        // resource.
        String[][] names = {
                {"", activity.getString(R.string.error_first_name_field_empty)},
                {"Asha 2 Verma", activity.getString(R.string.error_name_special_number_character)},
                {"Al", activity.getString(R.string.error_name_two_character_long)},
                {"Ashalatha Venkataramanan Iyer", activity.getString(R.string.error_name_twenty_four_character)},
                {"Asha", "Please enter your Full Name"},
        };
        for (String[] name : names) {
            fill(name[0], "new@example.com", "secret9", true);
            binding.btnSignUp.performClick();
            assertEquals(name[1], binding.etFirstName.getError().toString());
        }
        String[][] passwords = {
                {"", activity.getString(R.string.error_password_field_empty)},
                {"abc", activity.getString(R.string.error_password_minimum_6_characters)},
                {"abc def", activity.getString(R.string.error_password_not_contain_space)},
        };
        for (String[] password : passwords) {
            fill("Meera Nair", "new@example.com", password[0], true);
            binding.btnSignUp.performClick();
            assertEquals(password[1], binding.etPassword.getError().toString());
        }
        // Running the main looper's queued work first means a request posted later, rather than
        // sent during the click, would still show up in the calls log.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), StubServer.calls);
    }

    @Test
    public void uncheckedTermsShowTheTermsDialog() {
        fill("Meera Nair", "meera@example.com", "secret9", false);
        binding.btnSignUp.performClick();
        // No wait is needed: the terms dialog is shown during the click itself, before any
        // request.
        assertEquals("Please accept the Terms and Conditions to proceed further", dialogMessage());
        assertEquals(List.of(), StubServer.calls);
    }

    @Test
    public void checkingTheTermsFlagsOnlyTheFieldsStillWrong() {
        // The fields are set directly, without fill, so that ticking the box last is what triggers
        // validation of every field at once.
        binding.etFirstName.setText("Meera Nair");
        binding.etPassword.setText("abc");
        binding.cbTerms.setChecked(true);
        assertNull(binding.etFirstName.getError());
        assertEquals("Password must be atleast 6 characters long", binding.etPassword.getError().toString());
        assertEquals(activity.getString(R.string.error_email_field_empty), binding.etEmail.getError().toString());
    }

    @Test
    public void buttonTurnsBlueOnlyWhenTheWholeFormIsValid() {
        // The button turns grey when terms are unchecked or the email lacks a domain suffix. It
        // turns blue only when everything is valid, and goes grey again as soon as the name
        // shrinks to one word.
        fill("Meera Nair", "meera@example.com", "secret9", false);
        assertEquals(R.drawable.btn_common_rounded_corner_grey_4, background());
        fill("Meera Nair", "meera@example", "secret9", true);
        assertEquals(R.drawable.btn_common_rounded_corner_grey_4, background());
        fill("Meera Nair", "meera@example.com", "secret9", true);
        assertEquals(R.drawable.btn_common_rounded_corner_blue_4, background());
        binding.etFirstName.setText("Meera");
        assertEquals(R.drawable.btn_common_rounded_corner_grey_4, background());
    }

    @Test
    public void signInLinkOpensLogin() {
        binding.tvLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sign-in link must also finish this activity, not just open the login screen.
        assertTrue(activity.isFinishing());
    }
}
