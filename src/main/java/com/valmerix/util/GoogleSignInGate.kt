package com.valmerix.util

import android.app.Activity

/**
 * Lets a screen start Google sign-in only where Google Play services can serve it.
 */
object GoogleSignInGate {
    var activity: Activity? = null

    fun canStartSignIn(): Boolean = activity?.let { CommonUtil.isGooglePlayServicesAvailable(it) } ?: false
}
