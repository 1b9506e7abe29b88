package com.valmerix.activity

import androidx.appcompat.app.AppCompatActivity

/** Opens the home screen; its content is not part of this code. */
class HomeActivity : AppCompatActivity()
