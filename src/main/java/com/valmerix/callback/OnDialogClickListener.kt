/*
 * A callback with one method for a dialog's positive button, so it can be written as a lambda.
 */
package com.valmerix.callback

import android.content.DialogInterface

fun interface OnDialogClickListener {
    fun onPositiveBtnClick(dialog: DialogInterface, id: Int)
}
