/*
 * Gathers static helpers for the screens: input filters for text fields, HTML parsing, the soft
 * keyboard, checks for Google Play services and for a network, and a no-internet toast. It also
 * logs a Firebase Analytics event for opened deep links, starts a VIEW intent for a link and reads
 * two settings. The helpers keep no state of their own between calls.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.valmerix.R

class CommonUtil {
    companion object {
        /** Drops whitespace, which no email address holds. */
        fun getFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
            // Returning null keeps the typed text as it is; otherwise the filtered text replaces
            // it. Typing "a b" over start 0 and end 3 keeps "ab", whose length 2 differs from 3,
            // so "ab" is inserted instead.
            if (kept.length == end - start) null else kept
        }

        /** Drops emoji: surrogate pairs and other symbols. */
        fun getEmojiFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).filterNot {
                // Emoji outside the basic plane arrive as two surrogate chars, and both are
                // dropped; many emoji inside the basic plane have the type OTHER_SYMBOL.
                Character.getType(it).toByte() == Character.SURROGATE || Character.getType(it).toByte() == Character.OTHER_SYMBOL
            }
            if (kept.length == end - start) null else kept
        }

        fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

        fun openKeyboard(activity: Activity, view: View) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        fun closeKeyboard(activity: Activity) {
            // Without a focused view there is no window token to pass, so the keyboard is left as
            // it is.
            val view = activity.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun isGooglePlayServicesAvailable(context: Context): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        fun isConnectedWithInternet(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // When there is no active network this is null, which counts as not connected.
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun noInternetMsg(context: Context) {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
        }

        fun logDeepLink(context: Context, link: String, token: String?) {
            val params = Bundle()
            params.putString("link", link)
            // The event records only whether a token is present, never the token itself.
            params.putBoolean("signed_in", !token.isNullOrEmpty())
            FirebaseAnalytics.getInstance(context).logEvent("deep_link_opened", params)
        }

        fun openDeepLink(link: Uri, activity: Activity, source: String) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, link).putExtra("source", source))
        }

        fun getDarkModeSetting(context: Context): String =
            PreferenceManager.getDefaultSharedPreferences(context).getString("dark_mode", "")!!

        fun getCourseTitle(context: Context): String = context.getString(R.string.my_courses)
    }
}
