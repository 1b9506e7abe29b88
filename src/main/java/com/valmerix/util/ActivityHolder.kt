/*
 * Keeps a reference to one activity and shows a two-button dialog on it, handing each button's
 * choice to a BackPressCallback.
 */
package com.valmerix.util

import android.app.Activity
import android.app.AlertDialog
import com.valmerix.R
import com.valmerix.callback.BackPressCallback

/**
 * Holds the screen in front and shows the exit popup on it.
 */
object ActivityHolder {
    var currentActivity: Activity? = null

    fun showConfirmationPopup(callback: BackPressCallback) {
        // With no activity held, no dialog shows and the callback is never called.
        val activity = currentActivity ?: return
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_message)
            .setPositiveButton(R.string.continue_with_google) { _, _ -> callback.moveBack() }
            .setNegativeButton(R.string.exit) { _, _ -> callback.moveForward() }
            .show()
    }
}
