package com.valmerix.util

import android.app.Activity

/**
 * Lets a screen start Google sign-in only where Google Play services, through which Firebase knows
 * the app, are available.
 */
object GoogleSignInGate {
    var currentActivity: Activity? = null

    fun isRecognizedByFirebase(): Boolean = currentActivity?.let { CommonUtil.isGooglePlayServicesAvailable(it) } ?: false
}
