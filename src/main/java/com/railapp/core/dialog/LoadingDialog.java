/*
 * Only the message is set; showing and dismissing are left to the screen that owns it.
 */
package com.railapp.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog shown while the live status loads.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("Loading...");
    }
}
