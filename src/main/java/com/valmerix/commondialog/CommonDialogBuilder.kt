/*
 * Builds an AlertDialog from the given texts, shows it, and passes the press on the positive
 * button to the listener.
 */
package com.valmerix.commondialog

import android.app.Activity
import android.app.AlertDialog
import com.valmerix.callback.OnDialogClickListener

/**
 * A message dialog with one button.
 */
class CommonDialogBuilder(private val activity: Activity) {
    /**
     * A null title shows no title line; with cancelable false, back and outside taps can't close
     * the dialog.
     */
    fun showDialog(title: String?, message: String, buttonText: String, cancelable: Boolean, listener: OnDialogClickListener) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(buttonText) { dialog, id -> listener.onPositiveBtnClick(dialog, id) }
            .show()
    }
}
