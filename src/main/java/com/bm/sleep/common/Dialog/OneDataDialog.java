package com.bm.sleep.common.Dialog;

import android.content.Context;

/**
 * Sex/weight/height picker dialog of the profile page, the same as the UserelseDialog used at
 * registration.
 */
public class OneDataDialog extends UserelseDialog {

    public OneDataDialog(Context context, int type) {
        super(context, type);
    }
}
