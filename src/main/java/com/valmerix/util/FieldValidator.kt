/*
 * Validates the EditText fields of one activity. A field that fails a check gets the message as
 * its error and takes the focus, and the check then returns false.
 */
package com.valmerix.util

import android.app.Activity
import android.util.Patterns
import android.widget.EditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.valmerix.R

/**
 * Checks a form's fields and shows the error on the field that fails.
 */
class FieldValidator(val activity: Activity) {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)

    fun isEmpty(field: EditText): Boolean = field.text.toString().trim().isEmpty()

    fun isFilled(field: EditText, message: String): Boolean {
        if (isEmpty(field)) {
            showError(field, message)
            return false
        }
        return true
    }

    fun isValidEmail(field: EditText): Boolean {
        // The empty check runs first, so a blank field shows the empty-field message rather than
        // the invalid one. The address is trimmed, so spaces around it still pass.
        if (!isFilled(field, activity.getString(R.string.error_email_field_empty))) return false
        if (!Patterns.EMAIL_ADDRESS.matcher(field.text.toString().trim()).matches()) {
            showError(field, activity.getString(R.string.error_invalid_email))
            return false
        }
        return true
    }

    fun showError(field: EditText, message: String) {
        field.error = message
        field.requestFocus()
    }
}
