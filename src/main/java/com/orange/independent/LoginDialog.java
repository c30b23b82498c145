/*
 * Inflates the login layout into a dialog that ignores touches outside it, shows it, and returns
 * it so the caller can dismiss it after login.
 */
package com.orange.independent;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solnenix.base4399.R;

public class LoginDialog {

    public static Dialog showLogin(final Activity activity) {
        Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity,R.layout.dialog_login, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


}
