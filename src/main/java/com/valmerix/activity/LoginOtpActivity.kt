package com.valmerix.activity

import androidx.appcompat.app.AppCompatActivity

/** Opens sign-in with a one-time password; its content is not part of this code. */
class LoginOtpActivity : AppCompatActivity()
