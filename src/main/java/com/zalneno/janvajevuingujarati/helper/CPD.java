/*
 * Shows and hides one non-cancelable progress dialog built from the custom_progress layout. The
 * dialog is kept in static fields so that DismissDialog can close whichever dialog ShowDialog
 * opened last. Each ShowDialog call builds a new dialog and replaces the stored one.
 */
package com.zalneno.janvajevuingujarati.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.zalneno.janvajevuingujarati.R;

public class CPD {
    static AlertDialog.Builder builder;
    static AlertDialog alertDialog;
    public static void ShowDialog(Activity context){
        builder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = context.findViewById(android.R.id.content);
        // Inflating against the activity's content view with attachToRoot false gives the layout
        // its parent's layout params without adding it to that view.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_progress, viewGroup, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        alertDialog = builder.create();
        if (!alertDialog.isShowing())
            alertDialog.show();
    }
    public static void DismissDialog(){
        // Hide the progress dialog
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
