/*
 * Runs the sign-up screen. It collects full name, email, password, gender and terms consent, and
 * recolors the create-account button as the fields change. On submit it either hands the details
 * to the course-join screen or posts them to the sign-up API. A second path launches Google
 * sign-in, receives the result under request code 810 in onActivityResult, and posts the account
 * to the social-login endpoint through an Rx subscriber. State shared by the handlers (binding,
 * validator, prefs, analytics, googleSignInClient) is set in onCreate, so onCreate must finish
 * before any listener fires; SharedPreferences also carries flags such as home_method and
 * is_signup to other screens.
 */
package com.valmerix.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.valmerix.R
import com.valmerix.constant.AppConstants
import com.valmerix.customViews.LoadingDialog
import com.valmerix.commondialog.CommonDialogBuilder
import com.valmerix.callback.BackPressCallback
import com.valmerix.databinding.ActivityNewSignUpBinding
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.valmerix.util.ActivityHolder
import com.valmerix.util.CommonUtil
import com.valmerix.util.FieldValidator
import com.valmerix.util.GoogleSignInGate
import com.valmerix.util.UserCacheManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.regex.Pattern

class NewSignUpActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Built in onCreate with this activity; the click and checkbox handlers use it for empty
     * checks, email checks and showing field errors.
     */
    lateinit var validator: FieldValidator
    var vibrator: Vibrator? = null
    /**
     * Set to "m" when rbMale is checked and "f" for any other checked button; if no choice is
     * made, email sign-up sends "m" through ifEmpty.
     */
    var gender: String = ""
    lateinit var analytics: FirebaseAnalytics
    /**
     * True while the password is shown as plain text; flipped only by the ivShow branch of
     * onClick.
     */
    var passwordVisible: Boolean = false
    lateinit var prefs: SharedPreferences
    /**
     * Read once in onCreate from the clicked_link preference; email sign-up appends it to
     * registrationUrl after " URL: ".
     */
    var referrerUrl: String? = null
    /**
     * Latches to true the first time refreshSignUpButton finds the name valid, so
     * SignupScr_first_filled is logged at most once per activity instance.
     */
    var firstNameFilled = false

    /**
     * Stays null when Play Services are unavailable; in that case onCreate hides the Google card,
     * and onStop checks for null before signing out.
     */
    var googleSignInClient: GoogleSignInClient? = null

    /**
     * Label inside the Google card; showLoadingMessage replaces its text, and the social-login
     * path pulses its alpha.
     */
    lateinit var googleButtonText: TextView
    lateinit var googleButtonCard: CardView

    lateinit var userCacheManager: UserCacheManager
    lateinit var binding: ActivityNewSignUpBinding

    /**
     * Loaded once from assets and reapplied to the password field after each inputType change in
     * the ivShow branch.
     */
    lateinit var typeface: Typeface

    val sex = ""


    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and the binding inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        // Inflated before any lookup or listener setup; every handler in the class reads views
        // through this lateinit binding.
        binding = ActivityNewSignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        com.facebook.internal.CallbackManagerImpl()
        userCacheManager = UserCacheManager(this)
        validator = FieldValidator(this)

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        analytics = FirebaseAnalytics.getInstance(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // When the key is missing this yields an empty string, which the TextUtils.isEmpty check
        // in email sign-up skips.
        referrerUrl = prefs.getString("clicked_link", "")

        typeface = Typeface.createFromAsset(assets, "fonts/lato_regular.ttf")

        // The terms text is rendered from HTML, and LinkMovementMethod makes the links inside it
        // tappable.
        binding.tvTerms.text = CommonUtil.fromHtml(getString(R.string.terms_and_conditions))
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()

        googleButtonText = findViewById(R.id.tvGoogleButton)

        val tvLogin = findViewById<TextView>(R.id.tvLogin)
        googleButtonCard = findViewById(R.id.cvGoogleButton)
        // Colors "Sign In" with the primary color. The color int is masked with 0xffffff to drop
        // its alpha byte and formatted as six hex digits; for example, 0xFF3F51B5 becomes
        // "#3f51b5".
        tvLogin.text = CommonUtil.fromHtml(
            ("Already have an account? <font color='" + String.format(
                "#%06x",
                ContextCompat.getColor(
                    this@NewSignUpActivity,
                    R.color.colorPrimary
                ) and 0xffffff
            )
                    ) + "'><b>Sign In</b></font>"
        )

        // The logo gets a white background in dark mode
        val ivLogo = findViewById<ImageView>(R.id.ivLogo)
        // Either the in-app setting or the system night mode is enough to give the logo its white
        // background.
        val darkModeSetting = CommonUtil.getDarkModeSetting(this)
        // Only the night bits of uiMode are compared; other bits such as the UI type are masked
        // away.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (darkModeSetting.equals("dark_mode_yes", ignoreCase = true)
            || nightMode == Configuration.UI_MODE_NIGHT_YES
        ) {
            ivLogo.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // The email field gets both filters, the password field only the emoji filter, and the
        // name field none.
        val inputFilter = CommonUtil.getFilter()
        val nameFilter = CommonUtil.getEmojiFilter()
        binding.etEmail.filters = arrayOf<InputFilter>(inputFilter, nameFilter)
        binding.etPassword.filters = arrayOf<InputFilter>(nameFilter)
        // The watchers on all three fields call refreshSignUpButton after every edit; only
        // afterTextChanged does any work.
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshSignUpButton()
            }
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
               refreshSignUpButton()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        binding.etFirstName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
              refreshSignUpButton()
                if (s != null) {
                    // The isNotEmpty guard keeps s[s.length - 1] from indexing an empty text. The
                    // IME action switches to Next once the name ends with a space.
                    if (s.isNotEmpty() && s[s.length - 1] == ' ') {
                        binding.etFirstName.imeOptions = EditorInfo.IME_ACTION_NEXT
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        binding.rgGender.setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // Any checked button other than rbMale counts as "f".
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                val radioButton = findViewById<View>(checkedId) as RadioButton
                if (radioButton != null) {
                    gender = if (radioButton.id == R.id.rbMale) {
                        "m"
                    } else {
                        "f"
                    }
                }
            }
        })

        // Unchecking stores the string "false" under is_signup_terms_filled. Checking runs quick
        // checks on name, password and email. Each failing check requests focus, so when several
        // fail, the last one checked (email) ends up focused.
        binding.cbTerms.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                prefs.edit().putString("is_signup_terms_filled", "false").apply()
            }
            if (isChecked) {
                // Normalizes the name before the empty test: trim, collapse runs of spaces, fold
                // runs of dots to one dot, trim again, remove plus signs. For example, "  +  "
                // becomes "+" and then "", so the error is shown.
                if (!(binding.etFirstName.text.toString().trim()
                        .replace("[ ]{2,}".toRegex(), " ").replace("\\.+".toRegex(), ".")
                        .trim().replace("\\+".toRegex(), "").isNotEmpty())
                ) {
                    binding.etFirstName.error = "Please enter your First Name"
                    binding.etFirstName.requestFocus()
                }
                // This counts the untrimmed length, while the submit check in onClick trims first,
                // so "  abcd" passes here but fails on submit.
                if (binding.etPassword.text.toString().length < 6) {
                    binding.etPassword.error = "Password must be atleast 6 characters long"
                    binding.etPassword.requestFocus()
                }
                if (!validator.isValidEmail(binding.etEmail)) {
                    binding.etEmail.requestFocus()
                }
            }
        }
        // The Done key submits through performClick, so it goes through the same validation in
        // onClick; returning true consumes the action.
        binding.etPassword.setOnEditorActionListener { tv, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.btnSignUp.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        run {
            if (CommonUtil.isGooglePlayServicesAvailable(this)) {
                // The app build id decides which OAuth client issues the ID token
                val appVersionId = Integer.parseInt("14")
                // Values 40 to 43 pick the alternate client. Otherwise values up to 46, 62 to 68
                // and 71 pick the primary client, and every other value picks the alternate.
                val gso: GoogleSignInOptions = if (appVersionId != 40 && appVersionId != 41
                    && appVersionId != 42 && appVersionId != 43
                    && (appVersionId <= 46 || appVersionId == 68
                            || appVersionId == 71 || appVersionId == 62
                            || appVersionId == 63 || appVersionId == 64
                            || appVersionId == 65 || appVersionId == 66
                            || appVersionId == 67)
                ) {
                    GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN
                    )
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                        .build()
                } else {
                    GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN
                    )
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken("YOUR_ALTERNATE_GOOGLE_WEB_CLIENT_ID")
                        .build()
                }
                // Reached only when Play Services are available, and this is the only place the
                // client is assigned.
                googleSignInClient = GoogleSignIn.getClient(this, gso)


            } else {
                googleButtonCard.visibility = View.GONE
            }
        }



        // Registered after googleSignInClient is assigned, so all four views dispatch to onClick
        // below.
        googleButtonCard.setOnClickListener(this)
        binding.btnSignUp.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        binding.ivShow.setOnClickListener(this)
        // Logged once per onCreate, so a recreated activity logs the view again.
        analytics.logEvent("SignupScr_view", null)

    }

    /**
     * Branches on the clicked view's id: Google card, login link, sign-up button, or password eye
     * icon.
     */
    override fun onClick(view: View) {

        if (view.id == R.id.cvGoogleButton) {

            // home_method records which entry path the user took.
            prefs.edit().putString("home_method", "google").apply()
            analytics.logEvent("SignupScr_google_button_click", null)
            // The gate receives this activity before isRecognizedByFirebase is checked; sign-in
            // launches only when that check passes.
            GoogleSignInGate.currentActivity = this
            if (GoogleSignInGate.isRecognizedByFirebase()) {
                try {
                    // The dialog is hidden here if launching throws; otherwise onActivityResult
                    // hides it on the cancel and failure paths.
                    LoadingDialog.show(this)
                    val intent = googleSignInClient!!.signInIntent
                    // Request code 810 is the value onActivityResult matches to recognize this
                    // result.
                    startActivityForResult(intent, 810)
                } catch (e: Exception) {
                    LoadingDialog.hide()
                    e.printStackTrace()
                }
            }
        } else if (view.id == R.id.tvLogin) {

            prefs.edit().putString("home_method", "login").apply()
            analytics.logEvent("SignupScr_already_login_click", null)
            // finish drops the sign-up screen, so back from login does not return here.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }


        else if (view.id == R.id.btnSignUp) {

            // Full name: required, letters only, 3 to 24 characters, at least two words
            val nameField = binding.etFirstName
            // trim { it <= ' ' } also strips control characters below space, not only spaces.
            val trimmedName = nameField.text.toString().trim { it <= ' ' }
            val fullName = trimmedName.replace("[ ]{2,}".toRegex(), " ").replace("\\.+".toRegex(), ".")
            // Checks run in order and the first failure shows its error: empty; characters other
            // than letters, space, dot, apostrophe or hyphen; shorter than 3; longer than 24;
            // fewer than two words. For example, "Jo" fails on length, "Anna" fails as a single
            // word, and "Anna Lee" passes.
            val isNameValid: Boolean = if (validator.isEmpty(nameField)) {
                validator.showError(
                    nameField,
                    validator.activity.getString(R.string.error_first_name_field_empty)
                )
                false
            } else if (!TextUtils.isEmpty(fullName)
                && !Pattern.compile("^[\\p{L} .'-]+$").matcher(fullName).matches()
            ) {
                validator.showError(
                    nameField,
                    validator.activity.getString(R.string.error_name_special_number_character)
                )
                false
            } else if (!TextUtils.isEmpty(fullName) && fullName.length < 3) {
                validator.showError(
                    nameField,
                    validator.activity.getString(R.string.error_name_two_character_long)
                )
                false
            } else if (!TextUtils.isEmpty(fullName) && fullName.length > 24) {
                validator.showError(
                    nameField,
                    validator.activity.getString(R.string.error_name_twenty_four_character)
                )
                false
            } else if (nameField.text.toString().trim().split(" ").size > 1) {
                true
            } else {
                validator.showError(nameField, "Please enter your Full Name")
                false
            }

            // Because of && short-circuiting, the email is checked, and its error shown, only
            // after the name passes.
            if (isNameValid && validator.isValidEmail(binding.etEmail)) {
                // Password: required, at least 6 characters, no whitespace
                val passwordField = binding.etPassword
                // Trimmed for validation only; the untrimmed text is what goes into the intent and
                // the API params.
                val password = passwordField.text.toString().trim { it <= ' ' }
                // The empty check comes first. A trimmed length of 6 or more then goes to the
                // whitespace check; anything shorter gets the minimum-length error. For example, "
                // abc  " fails on length (3), and "abc def" fails on the space.
                val isPasswordValid: Boolean = if (validator.isEmpty(passwordField)) {
                    if (validator.activity is LoginActivity) {
                        validator.analytics.logEvent("LoginScr_invalid_password_popup", null)
                    }
                    validator.showError(
                        passwordField,
                        validator.activity.getString(R.string.error_password_field_empty)
                    )
                    false
                } else if (TextUtils.isEmpty(password) || password.length >= 6) {
                    val whitespace = Pattern.compile("\\s")
                    if (!TextUtils.isEmpty(password) && whitespace.matcher(password).find()) {
                        validator.showError(
                            passwordField,
                            validator.activity.getString(R.string.error_password_not_contain_space)
                        )
                        false
                    } else {
                        true
                    }
                } else {
                    if (validator.activity is LoginActivity) {
                        validator.analytics.logEvent("LoginScr_invalid_password_popup", null)
                    }
                    validator.showError(
                        passwordField,
                        validator.activity.getString(R.string.error_password_minimum_6_characters)
                    )
                    false
                }

                if (isPasswordValid) {
                    // Without consent, the terms dialog is shown and the method returns before any
                    // request or navigation.
                    if (binding.cbTerms.isChecked) {
                        hideKeyboard()
                        // This flag selects between deferring sign-up to JoinNewCourseActivity,
                        // which carries the entered details, and calling the sign-up API right
                        // away.
                        if (AppConstants.signUpOnJoinCourse) {
                            // Save signup flags and hand the entered details to the next screen
                            prefs.edit().putBoolean("is_signup", true).apply()
                            // Both flags are written before the next screen starts; this activity
                            // is not finished on this path.
                            prefs.edit().putBoolean("SignUpForStreak", true).apply()
                            val intent = Intent(this, JoinNewCourseActivity::class.java).apply {
                                putExtra("is_first_time", true)
                                putExtra("first_name", binding.etFirstName.text.toString().trim { it <= ' ' })
                                putExtra("email_address", binding.etEmail.text.toString().trim { it <= ' ' })
                                putExtra("password", binding.etPassword.text.toString())
                                putExtra("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true)
                            }
                            startActivity(intent)
                        }
                        else {
                        // Disabled to block repeat submits while the request is pending; nothing
                        // in this class enables it again.
                        binding.btnSignUp.isEnabled = false

                        // Builds registrationUrl from the install referrer and the clicked link.
                        // For example, referrer "abc" and URL "x" give "Referrer: abc URL: x";
                        // with only a URL, the text starts with a space.
                        val referrerStringBuilder = StringBuilder()
                        val referrer = prefs.getString("install_referrer", "")
                        if (!TextUtils.isEmpty(referrer)) {
                            referrerStringBuilder.append("Referrer: ").append(referrer)
                        }
                        if (!TextUtils.isEmpty(referrerUrl)) {
                            referrerStringBuilder.append(" URL: ").append(referrerUrl)
                        }

                        val name = binding.etFirstName.text.toString().trim()
                        val email = binding.etEmail.text.toString().trim()

                        // In every add call here the value comes first and the key second.
                        val builder = CommonParams.Builder()
                        builder.add("YOUR_API_KEY", "apiKey")
                        builder.add(name, "FullName")
                        builder.add(email, "Email")
                        builder.add("", "PhoneNumber")
                        builder.add(binding.etPassword.text.toString(), "Password")
                        builder.add(gender.ifEmpty { "m" }, "Gender")
                        builder.add(442, "AppVersion")
                        builder.add(referrerStringBuilder.toString(), "registrationUrl")
                        builder.add(prefs.getString("AndroidAdvertiserId", ""), "AndroidAdvertiserId")
                        // Prefixing with "" turns the value into a string, so a null would be sent
                        // as the text null.
                        builder.add("" + AppConstants.carrierName, "ER_CarrierName")
                        builder.add("" + AppConstants.countryCode, "ER_CountryCode")

                        val commonParams = CommonParams(builder)

                        // enqueue runs the request asynchronously; SignUpCallback receives this
                        // activity in two arguments, along with the params text, name and email.
                        RestClient.getApiService().signUp(commonParams.map).enqueue(
                            SignUpCallback(
                                this,
                                this,
                                commonParams.toString(),
                                name,
                                email
                            )
                        )

                    }
                } else {
                    // Uses the same consent message whether or not the checkbox was ever touched.
                    CommonDialogBuilder(this@NewSignUpActivity)
                        .showDialog(
                            null, "Please accept the Terms and Conditions to proceed further",
                            getString(R.string.okay), false, TermsDialogListener()
                        )
                    return
                }
                }
            }
        }

        else if (view.id == R.id.ivShow) {
            // Switches between plain text and the password variation and swaps the eye icon to
            // match.
            if (passwordVisible == false) {
                passwordVisible = true
                binding.ivShow.setImageResource(R.drawable.ic_eye_show)
                binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                passwordVisible = false
                binding.ivShow.setImageResource(R.drawable.ic_eye_hide)
                binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Reapplied because the inputType was just replaced.
            binding.etPassword.typeface = typeface
            try {
                // Moves the cursor to the end, using the trimmed length, so with trailing spaces
                // the cursor stops before them. A failure here is ignored.
                binding.etPassword.setSelection(binding.etPassword.text.toString().trim { it <= ' ' }.length)
            } catch (e: Exception) {

            }
        }


    }

    public override fun onBackPressed() {
        // When experimentNo is above 3, back simply finishes. Otherwise it logs an event suffixed
        // with the experiment number and shows a popup whose moveBack starts Google sign-in via
        // the card's click and whose moveForward finishes.
        if(AppConstants.experimentNo>3)
        {
            finish()
        }
        else {
            analytics.logEvent("LoginScr_exit_popup_google_" + AppConstants.experimentNo, null)
            ActivityHolder.showConfirmationPopup(object : BackPressCallback {
                override fun moveBack() {
                    binding.cvGoogleButton.callOnClick()
                }

                override fun moveForward() {
                    finish()
                }
            })
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 810, the Google sign-in launch, is handled; other codes fall through
        // to the super call alone.
        if (requestCode == 810) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
            if (result != null) {
                if (result.isSuccess) {
                    val account = result.signInAccount

                    try {
                        val email = account!!.email
                        val firstName = account.givenName
                        val lastName = account.familyName
                        // A missing photo URL is sent as an empty pic_big value.
                        val profile_pic_network_path = if (account.photoUrl != null) {
                            account.photoUrl!!.toString()
                        } else {
                            ""
                        }
                        val socialuserId = account.id

                        // Shows the placeholder overlay and swaps the Google label while the
                        // social-login request runs.
                        binding.rlPlaceholder.visibility = View.VISIBLE

                        showLoadingMessage(getString(R.string.signin_up))


                        // Pulses the label's alpha between 0 and 1 every 500 ms, reversing
                        // indefinitely. The animator goes to SocialLoginSubscriber because nothing
                        // here stops it.
                        val animator = ObjectAnimator.ofFloat(googleButtonText, View.ALPHA, 0f, 1f)
                        animator.duration = 500
                        animator.repeatCount = ObjectAnimator.INFINITE
                        animator.repeatMode = ObjectAnimator.REVERSE
                        animator.start()

                        val referrer = prefs.getString("install_referrer", "")
                        var AndroidAdvertiserId = prefs.getString("AndroidAdvertiserId","")

                        val builder = CommonParams.Builder()
                        builder.add("YOUR_API_KEY", "apiKey")
                        builder.add(email, "email")
                        builder.add(firstName, "first_name")
                        builder.add(lastName, "last_name")
                        builder.add("", "birthday_date")
                        builder.add(sex, "sex")
                        builder.add("", "access_token")
                        builder.add(profile_pic_network_path, "pic_big")
                        builder.add(socialuserId, "socialUserID")//userid of social media
                        builder.add("g+", "userType")
                        builder.add(442, "AppVersion")
                        // Unlike email sign-up, registrationUrl here is the raw install referrer,
                        // with no "Referrer: " prefix and no clicked-link URL.
                        builder.add(referrer, "registrationUrl")
                        builder.add(AndroidAdvertiserId, "AndroidAdvertiserId")
                        builder.add("" + AppConstants.carrierName, "ER_CarrierName")
                        builder.add("" + AppConstants.countryCode, "ER_CountryCode")
                        //call webservice to create user
                        val commonParams = CommonParams(builder)
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread, where SocialLoginSubscriber gets this activity.
                        RestClient.getRxApiService().socialLogin(commonParams.map).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                SocialLoginSubscriber(
                                    this,
                                    animator
                                )
                            )

                    } catch (e: Exception) {
                        // Any exception in the success path is printed and swallowed; the loading
                        // dialog is not hidden here.
                        e.printStackTrace()
                    }
                } else {
                    // Cancel shows a long toast and any other failure a short one; both paths hide
                    // the loading dialog opened in onClick.
                    if (result.status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Toast.makeText(
                            this@NewSignUpActivity,
                            R.string.google_login_cancelled,
                            Toast.LENGTH_LONG
                        ).show()
                        LoadingDialog.hide()
                    } else {
                        Toast.makeText(
                            this@NewSignUpActivity,
                            getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        LoadingDialog.hide()
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reset on every resume, so ActivityHolder points at this screen again after returning
        // from another activity.
        ActivityHolder.currentActivity = this
    }

    public override fun onStop() {
        super.onStop()
        // Signs out of Google on each stop, so the next sign-in attempt does not reuse the last
        // account silently.
        if (googleSignInClient != null) {
            googleSignInClient!!.signOut()
        }
    }

    /**
     * Recomputes the button look from the fields: email matches Patterns.EMAIL_ADDRESS, trimmed
     * password of at least 6, name of 3 to 24 chars with two or more whitespace-separated words,
     * and terms checked. It only recolors and logs; it never enables or disables the button.
     */
    fun refreshSignUpButton() {
        val sEmail = binding.etEmail.text.toString().trim()
        val sPwd = binding.etPassword.text.toString().trim()
        val sName = binding.etFirstName.text.toString().trim { it <= ' ' }
                .replace("[ ]{2,}".toRegex(), " ").replace("\\.+".toRegex(), ".")
        val emailPattern = Patterns.EMAIL_ADDRESS
        // The pattern's text is recompiled with toRegex on each call, and matches requires the
        // whole string to fit.
        val isEmailValid = !validator.isEmpty(binding.etEmail) && sEmail.matches(emailPattern.toString().toRegex())
        val isPasswordValid = !validator.isEmpty(binding.etPassword) && sPwd.length >= 6
        // Unlike onClick, there is no character-class check here, and the name splits on any run
        // of whitespace.
        val isNameValid =
            !validator.isEmpty(binding.etFirstName) && (sName.length >= 3) && sName.length <= 24 && sName.split("\\s+".toRegex()).size >= 2
        // Read at call time; only the three text watchers call this method.
        val isTermChecked = binding.cbTerms.isChecked

        if (isNameValid) {
            if (firstNameFilled == false) {
                firstNameFilled = true
                analytics.logEvent("SignupScr_first_filled", null)
            }
        }


        // Logs a blue or grey event on every call, which means on every edit to the three fields.
        if (isEmailValid  && isPasswordValid && isNameValid && isTermChecked) {
            binding.btnSignUp.setBackgroundResource(R.drawable.btn_common_rounded_corner_blue_4)
            // The text color is set only on this path; the grey path leaves whatever color was
            // last set.
            binding.btnSignUp.setTextColor(resources.getColor(R.color.white_black))
            analytics.logEvent("SignupScr_create_ac_blue", null)

        } else {
            binding.btnSignUp.setBackgroundResource(R.drawable.btn_common_rounded_corner_grey_4)
            analytics.logEvent("SignupScr_create_ac_grey", null)


        }

    }


    fun hideKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager?
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    0
                )
            }
        }

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    fun showLoadingMessage(message: String) {
        // Replaces the Google card label; called with the signing-up text when social login
        // starts.
        googleButtonText.text = message
    }

}
