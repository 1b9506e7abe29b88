package com.valmerix.activity

import androidx.appcompat.app.AppCompatActivity

/** Opens password recovery; its content is not part of this code. */
class ForgotPasswordActivity : AppCompatActivity()
