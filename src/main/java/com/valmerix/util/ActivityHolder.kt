package com.valmerix.util

import android.app.Activity
import android.app.AlertDialog
import com.valmerix.R
import com.valmerix.callback.BackPressCallback
import com.valmerix.constant.AppConstants

/**
 * Holds the screen in front and shows the exit popup on it.
 */
object ActivityHolder {
    var currentActivity: Activity? = null

    fun showExitDialog(callback: BackPressCallback) {
        val activity = currentActivity ?: return
        AppConstants.exitPopupCount++
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_message)
            .setPositiveButton(R.string.continue_with_google) { _, _ -> callback.onPositiveClick() }
            .setNegativeButton(R.string.exit) { _, _ -> callback.onNegativeClick() }
            .show()
    }
}
