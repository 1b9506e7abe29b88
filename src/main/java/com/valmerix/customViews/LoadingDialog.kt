package com.valmerix.customViews

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A spinner shown over the screen while a sign-in runs.
 */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun show(activity: Activity) {
        dismiss()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
