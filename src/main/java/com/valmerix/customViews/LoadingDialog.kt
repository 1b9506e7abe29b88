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
        hide()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
