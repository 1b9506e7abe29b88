package com.valmerix.activity;

import android.content.DialogInterface;

import com.valmerix.callback.OnDialogClickListener;

/**
 * Closes the terms dialog; the form stays for the user to accept the terms.
 */
public class TermsDialogListener implements OnDialogClickListener {
    @Override
    public void onPositiveBtnClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
