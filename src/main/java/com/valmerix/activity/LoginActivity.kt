/*
 * Signs a user in with email and password or with a Google account, and otherwise routes them to
 * OTP login, password reset or sign-up screens. onCreate wires the views, input filters, analytics
 * events, an optional Google sign-in client and one shared click handler, and onClick dispatches
 * on the view id. Both login paths build a CommonParams map and call the Rx API service, with
 * results observed on the main thread. A good credential login stores the profile in the user
 * field and UserCacheManager, then navigateAfterLogin animates the button and, after 500 ms, opens
 * JoinNewCourseActivity or HomeActivity in a cleared task. The Google path hands its response to
 * SocialLoginSubscriber together with a pulsing label animator that it starts.
 */
package com.valmerix.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.valmerix.util.CommonUtil
import com.valmerix.util.UserCacheManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Arrays

import retrofit2.HttpException

import com.valmerix.R
import com.valmerix.constant.AppConstants
import com.valmerix.customViews.LoadingDialog
import com.valmerix.commondialog.CommonDialogBuilder
import com.valmerix.callback.BackPressCallback
import com.valmerix.callback.OnDialogClickListener
import com.valmerix.util.ActivityHolder
import com.valmerix.util.FieldValidator
import com.valmerix.util.GoogleSignInGate
import com.valmerix.datamodels.UserProfile
import com.valmerix.datamodels.ErrorResponse
import com.valmerix.databinding.LoginBinding

/**
 * Implements View.OnClickListener so that the single onClick serves all seven views registered at
 * the end of onCreate.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: LoginBinding
    private lateinit var prefs: SharedPreferences
    /**
     * Stays null when Google Play services are unavailable, and in that case the Google button is
     * hidden.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Set only in onNext after a profile passes its checks. navigateAfterLogin reads it with !!,
     * so it has to be assigned before that method runs.
     */
    private var user: UserProfile? = null
    private lateinit var analytics: FirebaseAnalytics
    private lateinit var vibrator: Vibrator
    /**
     * Read from the "clicked_link" preference. It is appended to the registration URL, and after a
     * login that goes to HomeActivity it is opened as a deep link and then removed from
     * preferences.
     */
    private var clickedLink = ""
    /**
     * Makes "LoginScr_email_filled" fire at most once per activity instance. It is never reset, so
     * clearing the field and typing again logs nothing new.
     */
    private var emailFilled = false
    /**
     * Tracks the show/hide state that the ivShow toggle flips.
     */
    private var passwordVisible = false
    /**
     * Holds the most recent dialog from showErrorDialog. Its own buttons dismiss it, and onDestroy
     * dismisses it too.
     */
    private var errorDialog: AlertDialog? = null
    private lateinit var validator: FieldValidator
    private lateinit var userCacheManager: UserCacheManager
    /**
     * First word of the profile name, passed to JoinNewCourseActivity as "first_name".
     */
    private var firstName = ""
    private lateinit var googleButtonLabel: TextView
    /**
     * Registered with the Facebook login button, together with LoginCallback.
     */
    private lateinit var callbackManager: CallbackManagerImpl
    
    /**
     * Never changes, so the Google social login always sends an empty "sex" field.
     */
    private val sex = ""
    
    companion object {
        const val defaultInt: Int = 0
        /**
         * Request code for the Google sign-in intent, matched in onActivityResult.
         */
        private const val GOOGLE_LOGIN_CODE = 810

        /**
         * Runs once when the companion is first loaded. It creates a GsonFactory default instance
         * and a NetHttpTransport and discards both.
         */
        init {
            GsonFactory.getDefaultInstance()
            NetHttpTransport()
        }
    }

    /**
     * The no-title feature and fullscreen flags are applied before super.onCreate and
     * setContentView, because Android rejects requestWindowFeature once content has been set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        // Inflates and binds the layout into a local variable first. The field is assigned after
        // setContentView.
        val binding = LoginBinding.bind(layoutInflater.inflate(R.layout.activity_login, null, false))
        setContentView(binding.root)

        this.binding = binding
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        userCacheManager = UserCacheManager(this@LoginActivity)
        analytics = FirebaseAnalytics.getInstance(this@LoginActivity)
        prefs = PreferenceManager.getDefaultSharedPreferences(this@LoginActivity)
        clickedLink = prefs.getString("clicked_link", "")!!

        validator = FieldValidator(this@LoginActivity)
        // An optional "email" extra pre-fills the email field, moves focus to the password field
        // and opens the keyboard there.
        val email = intent.getStringExtra("email")
        googleButtonLabel = findViewById(R.id.tvGoogleButton)
        callbackManager = CallbackManagerImpl()

        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)

        // Configures the Facebook login button to use web-only login, to re-request declined
        // permissions, and to ask for public_profile and email.
        binding.loginButton.loginBehavior = LoginBehavior.WEB_ONLY
        binding.loginButton.authType = "rerequest"
        binding.loginButton.permissions = Arrays.asList("public_profile", "email")
        binding.loginButton.registerCallback(callbackManager, LoginCallback())

        // The email field gets both CommonUtil.getFilter() and the emoji filter. The password
        // field gets only the emoji filter.
        val emojiFilter = CommonUtil.getEmojiFilter()
        binding.etEmail.filters = arrayOf<InputFilter>(CommonUtil.getFilter(), emojiFilter)
        binding.etPassword.filters = arrayOf<InputFilter>(emojiFilter)

        // Masking with 0xffffff drops the alpha byte so "%06x" yields six hex digits. For example,
        // a colour of 0xFF3366CC becomes "#3366cc" inside the font tag.
        val haveAccount = getString(R.string.have_acc) + " <font color='" + String.format("#%06x", ContextCompat.getColor(this@LoginActivity,
            R.color.colorPrimary) and 0xffffff) + "'><b>Sign up</b></font>"
        binding.tvSignUp.text = CommonUtil.fromHtml(haveAccount)
        if (!TextUtils.isEmpty(email)) {
            binding.etEmail.setText(email)
            binding.etPassword.requestFocus()
            CommonUtil.openKeyboard(this@LoginActivity, binding.etPassword)
        }

        // Only afterTextChanged acts. It requires a non-empty field and a trimmed text that fully
        // matches Patterns.EMAIL_ADDRESS, because Kotlin matches needs the whole string to match.
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                if (!validator.isEmpty(binding.etEmail) && text.matches(Patterns.EMAIL_ADDRESS.toString().toRegex()) && !emailFilled) {
                    analytics.logEvent("LoginScr_email_filled", null)
                    emailFilled = true
                }
            }
        })

        // The keyboard's Done action clicks btnLogin, so the same validation and login path runs.
        // Other actions return false and keep their default handling.
        binding.etPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.btnLogin.performClick()
                    return true
                }
                return false
            }
        })

        if (CommonUtil.isGooglePlayServicesAvailable(this@LoginActivity)) {
            // Selects the web client ID used to request the ID token
            val buildId = Integer.parseInt("14")
            // buildId is 14 here: it is none of 40–43 and it is at most 46, so the first
            // GoogleSignInOptions (client ID 1) is chosen. Both options request profile, email and
            // an ID token.
            googleSignInClient = GoogleSignIn.getClient(this@LoginActivity,
                if (buildId != 40 && buildId != 41 && buildId != 42 && buildId != 43
                    && (buildId <= 46 || buildId == 62 || buildId == 63 || buildId == 64
                            || buildId == 65 || buildId == 66 || buildId == 67 || buildId == 68
                            || buildId == 71 || buildId == 72 || buildId == 73 || buildId == 74))
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken("YOUR_WEB_CLIENT_ID_1.apps.googleusercontent.com")
                        .build()
                else
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken("YOUR_WEB_CLIENT_ID_2.apps.googleusercontent.com")
                        .build())
        } else {
            // The click listener below is still attached, but a GONE view receives no clicks.
            binding.cvGoogleButton.visibility = View.GONE
        }
        binding.cvGoogleButton.setOnClickListener(this)
        binding.cvFacebookButton.setOnClickListener(this)
        binding.ivShow.setOnClickListener(this)
        binding.tvLoginWithOTP.setOnClickListener(this)
        binding.tvForgotPassword.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.tvSignUp.setOnClickListener(this)

        analytics.logEvent("LoginScr_view", null)
        // Runs on every layout pass and treats a hidden area larger than 15% of the scroll view's
        // height as an open keyboard. For example, with height 2000 and r.bottom 1200, 800 > 300,
        // so the view slides up 400 px. Otherwise it animates back to 0.
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                binding.scrollView.getWindowVisibleDisplayFrame(r)
                val screenHeight = binding.scrollView.height
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight > screenHeight * 0.15) {
                    binding.scrollView.animate().translationY(-400f).setInterpolator(AccelerateInterpolator()).start()
                } else {
                    binding.scrollView.animate().translationY(0f).setInterpolator(DecelerateInterpolator()).start()
                }

            }
        })
    }

    /**
     * Signs the Google client out whenever the screen stops, which clears the account the client
     * remembers.
     */
    override fun onStop() {
        super.onStop()
        googleSignInClient?.signOut()
    }

    /**
     * Registers this screen as the current activity each time it resumes.
     */
    override fun onResume() {
        super.onResume()
        ActivityHolder.currentActivity = this
    }

    /**
     * When experimentNo is above 3, back simply finishes. Otherwise, for example with experimentNo
     * 2, it logs "LoginScr_exit_popup_google_2" and shows a popup whose moveBack starts Google
     * sign-in and whose moveForward finishes.
     */
    override fun onBackPressed() {
        if(AppConstants.experimentNo > 3) {
            finish()
        } else {
            analytics.logEvent("LoginScr_exit_popup_google_" + AppConstants.experimentNo, null)
            ActivityHolder.showConfirmationPopup(object :
                BackPressCallback {
                override fun moveBack() {
                    binding.cvGoogleButton.callOnClick()
                }

                override fun moveForward() {
                    finish()
                }
            })
        }
    }

    /**
     * Each branch is an independent if on the view id, so a click runs only the branch for its own
     * view.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.cvGoogleButton) {
            // The chosen method is saved before any sign-in checks run, so it is stored even if
            // the gate below stops the flow.
            prefs.edit().putString("home_method", "google").apply()
            analytics.logEvent("LoginScr_google_button_click", null)

            // The gate receives this activity first. If isRecognizedByFirebase returns false, the
            // method returns before the loading dialog appears.
            GoogleSignInGate.currentActivity = this
            if (!GoogleSignInGate.isRecognizedByFirebase()){
                return
            }
            // The loading dialog opens before the sign-in intent launches. It is hidden here if
            // launching throws, and in onActivityResult when the result is cancelled or failed.
            try {
                LoadingDialog.show(this@LoginActivity)
                val signInIntent = googleSignInClient!!.signInIntent
                startActivityForResult(signInIntent, GOOGLE_LOGIN_CODE)
            } catch (e: Exception) {
                LoadingDialog.hide()
                e.printStackTrace()
            }
        }

        if (v.id == R.id.cvFacebookButton) {
            prefs.edit().putString("home_method", "facebook").apply()
            analytics.logEvent("LoginScr_facebook_button_click", null)
            
            // The Facebook button does not use the Facebook login button. It opens
            // ForgotPasswordActivity with "isFacebookLogin" set to true.
            startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java)
                .putExtra("isFacebookLogin", true))

        }

        if (v.id == R.id.tvLoginWithOTP) {
            analytics.logEvent("LoginScr_login_otp_click", null)
            startActivity(Intent(this@LoginActivity, LoginOtpActivity::class.java))
        }

        if (v.id == R.id.tvForgotPassword) {
            analytics.logEvent("LoginScr_forgot_pass_click", null)
            startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java))
        }

        // A failed validation returns before the button text changes. Both fields are trimmed, so
        // the password is sent without leading or trailing spaces.
        if (v.id == R.id.btnLogin) {
            analytics.logEvent("LoginScr_login_click", null)

            // check validation
            if (!validator.isValidEmail(binding.etEmail))
                return
            if (!validator.isFilled(binding.etPassword, getString(R.string.error_password_field_empty)))
                return

            binding.btnLogin.setText(R.string.signin_in)

            val email = binding.etEmail.text.toString().trim()
            val password = binding.etPassword.text.toString().trim()
            loginWithCredentials(email, password)
        }

        if (v.id == R.id.tvSignUp) {
            analytics.logEvent("LoginScr_createAcc_click", null)
            // With 0 or 1 accounts created, sign-up opens and this screen finishes. With 2 or
            // more, a dialog appears whose listener does nothing.
            if (prefs.getInt("accounts_created", 0) < 2) {
                startActivity(Intent(this@LoginActivity, NewSignUpActivity::class.java))
                finish()
            } else {
                CommonDialogBuilder(this@LoginActivity).showDialog("Device Blocked to Create New Account",
                    getString(R.string.account_limit_message),
                    getString(R.string.okay),
                    false,
                    LoginActivityDeviceLimitListener())
            }

        }

        // Switches between plain text and password input. The asset font is applied again after
        // each switch because changing the input type can replace the typeface.
        if (v.id == R.id.ivShow) {
            val typeface = Typeface.createFromAsset(assets, "fonts/lato_regular.ttf")
            if (!passwordVisible) {
                passwordVisible = true
                binding.ivShow.setImageResource(R.drawable.ic_eye_show)
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT)
            } else {
                passwordVisible = false
                binding.ivShow.setImageResource(R.drawable.ic_eye_hide)
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
            binding.etPassword.setTypeface(typeface)
            // For Cursor At Right Place After Toggle
            try {
                // Moves the cursor to the end of the text again after the input type change. Any
                // exception is ignored.
                binding.etPassword.setSelection(binding.etPassword.text.length)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * registrationUrl joins the stored referrer and clickedLink. For example, referrer "abc" with
     * link "x" gives "Referrer: abc URL: x", link alone gives " URL: x" with a leading space, and
     * neither gives "".
     */
    fun loginWithCredentials(email: String, password: String?) {
        val referrer = prefs.getString("install_referrer", "")
        val referrerStringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(referrer))
            referrerStringBuilder.append("Referrer: ").append(referrer)
        if (!TextUtils.isEmpty(clickedLink))
            referrerStringBuilder.append(" URL: ").append(clickedLink)
        val registrationUrl = referrerStringBuilder.toString()

        // Builder.add takes the value first and the key second.
        val builder = CommonParams.Builder()
        builder.add("YOUR_API_KEY", "apiKey")
        builder.add(email, "userName")
        builder.add(password, "Password")
        builder.add(442, "AppVersion")
        builder.add(registrationUrl, "registrationUrl")
        builder.add("${AppConstants.carrierName}", "ER_CarrierName")
        builder.add("${AppConstants.countryCode}", "ER_CountryCode")
        val params = CommonParams(builder)

        // The request runs on the IO scheduler and every callback runs on the main thread, so the
        // callbacks can touch views directly.
        RestClient.getRxApiService().signIn(params.map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Restores the button first. When offline, it shows the no-internet message.
                    // Otherwise, a message mentioning "email" or "password" in any case is shown
                    // as is, and anything else goes through the error-body parse below.
                    override fun onError(e: Throwable) {
                        analytics.logEvent("LoginScr_login_failed", null)
                        binding.btnLogin.text = getString(R.string.sign_in)
                        binding.btnLogin.alpha = 1.0f
                        binding.btnLogin.setTextColor(ContextCompat.getColor(this@LoginActivity,
                            R.color.white_black))

                        if (!CommonUtil.isConnectedWithInternet(this@LoginActivity)) {
                            CommonUtil.noInternetMsg(this@LoginActivity)
                        } else {
                            if (!TextUtils.isEmpty(e.message) && (e.message!!.lowercase()
                                    .contains("email") || e.message!!.lowercase()
                                    .contains("password"))
                            ) {
                                showErrorDialog(e.message!!)
                            } else {
                                try {
                                    // Any failure here falls to the generic dialog: the error not
                                    // being an HttpException, a null response or body, or JSON
                                    // that does not parse.
                                    val errorResponse = Gson().fromJson((e as HttpException).response()!!.errorBody()!!.string(), ErrorResponse::class.java)
                                    showErrorDialog(errorResponse.getMessage())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    CommonDialogBuilder(this@LoginActivity).showDialog(null,
                                        getString(R.string.something_went_wrong),
                                        getString(R.string.okay),
                                        true,
                                        { _, _ -> })
                                }
                            }
                        }
                    }

                    override fun onComplete() {}

                    // A profile with a user id of 0 or less, or an empty token, counts as bad
                    // credentials. It shows a warning dialog and restores the button text without
                    // saving anything.
                    override fun onNext(t: Any) {
                        val user = t as UserProfile
                        if(user == null || user.getUserId() <= 0 || TextUtils.isEmpty(user.getToken())) {
                            CommonDialogBuilder(this@LoginActivity).showDialog(getString(R.string.warning),
                                getString(R.string.error_credentials),
                                getString(R.string.ok),
                                false,
                                { _, _ -> })
                            binding.btnLogin.text = getString(R.string.sign_in)
                            return
                        }

                        analytics.logEvent("LoginScr_login_successful", null)
                        this@LoginActivity.user = user
                        userCacheManager.saveUser(user)

                        // The callback is already on the main thread because of observeOn, so
                        // runOnUiThread runs the navigation immediately.
                        runOnUiThread { navigateAfterLogin() }

                        // Clears "infinity_device_limit" after a successful credential login.
                        prefs.edit().putString("infinity_device_limit", "").apply()
                    }
                })
    }

    /**
     * Closes the keyboard and vibrates for 50 ms only if the VIBRATE permission is granted. It
     * then animates btnLogin for 200 ms: the text goes from white to dark and the background from
     * dark to white.
     */
    fun navigateAfterLogin() {
        CommonUtil.closeKeyboard(this@LoginActivity)

        if(checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
            vibrator.vibrate(50)

        val animationSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofObject(binding.btnLogin, "textColor", ArgbEvaluator(), Color.WHITE, 0xff021d3a.toInt()).setDuration(200)
        val animator2 = ObjectAnimator.ofObject(binding.btnLogin, "backgroundColor", ArgbEvaluator(), 0xff021d3a.toInt(), Color.WHITE).setDuration(200)
        animationSet.playTogether(animator1, animator2)
        animationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The label is blanked while the colours animate. onAnimationEnd then sets the
                // final colours and the success text.
                binding.btnLogin.text = ""
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.btnLogin.setTextColor(ContextCompat.getColor(this@LoginActivity,
                    R.color.black_white))
                binding.btnLogin.text = getString(R.string.success_)
                binding.btnLogin.setBackgroundColor(resources.getColor(R.color.white_blue))
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animationSet.start()
        // The 500 ms delay lets the 200 ms animation finish before the screen changes. The user is
        // saved again before routing.
        Handler().postDelayed({
            userCacheManager.saveUser(user)

            // A user who has not joined a course goes to JoinNewCourseActivity. Any other user
            // goes to HomeActivity.
            if (!user!!.hasJoinedCourse()) {
                val intent = Intent(this@LoginActivity, JoinNewCourseActivity::class.java)
                // Splits the name on spaces and drops trailing empties. "Ana Maria Lopez" gives
                // "Ana", "Ana" stays "Ana", and "Ana " reduces to one part, so the untrimmed "Ana
                // " is used.
                firstName = if (user!!.getName().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size > 1) {
                    user!!.getName().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                } else {
                    user!!.getName()
                }
                intent.putExtra("first_name", firstName)
                // Clear-task flags empty the back stack, so back from the next screen cannot
                // return here. finish() also ends this activity.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else {
                val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                // A pending deep link is logged with the user token and opened on top of
                // HomeActivity. Its preference is then removed so it opens only once.
                if (!TextUtils.isEmpty(clickedLink)) {
                    val link = Uri.parse(clickedLink)
                    CommonUtil.logDeepLink(this@LoginActivity,
                        clickedLink,
                        userCacheManager.getUserToken())
                    CommonUtil.openDeepLink(link, this@LoginActivity, "")
                    prefs.edit().remove("clicked_link").apply()
                }
            }
            finish()
        }, 500)
    }

    /**
     * Used by onActivityResult to show progress text on the Google button.
     */
    fun setGoogleButtonText(text: String) {
        googleButtonLabel.text = text
    }

    /**
     * Builds a fresh dialog on each call and replaces errorDialog. "Try email" opens sign-up and
     * finishes this screen. "Try phone" opens OTP login and keeps this screen.
     */
    fun showErrorDialog(msg: String) {
        val view = layoutInflater.inflate(R.layout.dialog_login_error, null, false)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val tvTryEmail = view.findViewById<TextView>(R.id.tvTryEmail)
        val tvTryPhone = view.findViewById<TextView>(R.id.tvTryPhone)
        tvMessage.text = msg
        tvTryEmail.setOnClickListener {
            if (errorDialog != null) errorDialog!!.dismiss()
            startActivity(Intent(this@LoginActivity, NewSignUpActivity::class.java))
            finish()
        }
        tvTryPhone.setOnClickListener {
            if (errorDialog != null) errorDialog!!.dismiss()
            startActivity(Intent(this@LoginActivity, LoginOtpActivity::class.java))
        }

        errorDialog = AlertDialog.Builder(this@LoginActivity)
            .setView(view)
            .setCancelable(true)
            .create()
        try {
            // The dialog is shown only while the activity is neither finishing nor destroyed. The
            // background is set after show(): it is transparent with a 20 px inset.
            if (!isFinishing && !isDestroyed) {
                errorDialog!!.show()
                if (errorDialog != null && errorDialog!!.window != null) {
                    val back = ColorDrawable(Color.TRANSPARENT)
                    val inset = InsetDrawable(back, 20)
                    errorDialog!!.window!!.setBackgroundDrawable(inset)
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dismisses any open error dialog so that its window does not stay attached to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        if(errorDialog != null)
            errorDialog!!.dismiss()
    }

    /**
     * Registered on the Facebook login button. All three callbacks are empty, so Facebook results
     * take no action here.
     */
    internal class LoginCallback : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
        }

        override fun onCancel() {
        }

        override fun onError(error: FacebookException) {
        }
    }

    /**
     * Handles three request codes: GOOGLE_LOGIN_CODE for Google sign-in, 501 which leads to
     * navigation, and 502 which carries a credential.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GOOGLE_LOGIN_CODE) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)

            if(result == null)
                return

            if (result.isSuccess) {
                val acct = result.signInAccount
                try {
                    val email = acct!!.email
                    val firstName = acct.givenName
                    val lastName = acct.familyName
                    val userId = acct.id
                    // A missing photo URL is sent as an empty string.
                    val profilePicUrl = if(acct.photoUrl != null) acct.photoUrl.toString() else ""

                    binding.root.visibility = View.VISIBLE
                    setGoogleButtonText(getString(R.string.signin_in))

                    // The Google label pulses its alpha from 0 to 1 over 500 ms, repeating and
                    // reversing with no end. It is passed to SocialLoginSubscriber below.
                    val progressAnimator = ObjectAnimator.ofFloat(googleButtonLabel, View.ALPHA, 0f, 1f)
                    progressAnimator.duration = 500
                    progressAnimator.repeatCount = ValueAnimator.INFINITE
                    progressAnimator.repeatMode = ValueAnimator.REVERSE
                    progressAnimator.start()

                    val referrer = prefs.getString("install_referrer", "")

                    val builder = CommonParams.Builder()
                    builder.add("YOUR_API_KEY", "apiKey")
                    builder.add(email, "email")
                    builder.add(firstName, "first_name")
                    builder.add(lastName, "last_name")
                    // Birthday and access token are sent empty, userType is "g+", and
                    // registrationUrl is the raw referrer without the clicked link.
                    builder.add("", "birthday_date")
                    builder.add(sex, "sex")
                    builder.add("", "access_token")
                    builder.add(profilePicUrl, "pic_big")
                    builder.add(userId, "socialUserID")
                    builder.add("g+", "userType")
                    builder.add(442, "AppVersion")
                    builder.add(referrer, "registrationUrl")
                    builder.add(prefs.getString("AndroidAdvertiserId", ""), "AndroidAdvertiserId")
                    builder.add("${AppConstants.carrierName}", "ER_CarrierName")
                    builder.add("${AppConstants.countryCode}", "ER_CountryCode")
                    val params = CommonParams(builder)

                    // The social login request runs on a new thread, and the result is observed on
                    // the main thread.
                    RestClient.getRxApiService().socialLogin(params.map)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SocialLoginSubscriber(this, progressAnimator));

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                // Cancelled and failed sign-ins show different toasts, and both hide the loading
                // dialog opened in onClick.
                if(result.status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    Toast.makeText(this@LoginActivity, R.string.google_login_cancelled, Toast.LENGTH_SHORT).show()
                    LoadingDialog.hide()
                } else {
                    Toast.makeText(this@LoginActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    LoadingDialog.hide()
                }
            }
        } else if (requestCode == 501) {
            // The toast appears only on RESULT_OK, but navigateAfterLogin runs whatever the result
            // code is.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this@LoginActivity, "Credentials saved", Toast.LENGTH_SHORT).show()
            }
            navigateAfterLogin()
        } else if (requestCode == 502 && resultCode == RESULT_OK) {
            val credential = data!!.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")!!
            // A password login is attempted only when the credential has no account type. The
            // "retrieved" toast is shown whenever the result is OK.
            if (credential.accountType == null) {
                loginWithCredentials(credential.id, credential.password)
            }
            Toast.makeText(this@LoginActivity, "Credentials retrieved", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Passed to the device-limit dialog in onClick. Its positive button callback does nothing.
     */
    internal class LoginActivityDeviceLimitListener: OnDialogClickListener {

        override fun onPositiveBtnClick(dialog: DialogInterface, id: Int) {

        }
    }

}
