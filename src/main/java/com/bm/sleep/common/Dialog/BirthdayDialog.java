package com.bm.sleep.common.Dialog;

import android.content.Context;

/**
 * Birthday picker dialog of the profile page, the same as the UserDialog used at registration.
 */
public class BirthdayDialog extends UserDialog {

    public BirthdayDialog(Context context) {
        super(context);
    }
}
