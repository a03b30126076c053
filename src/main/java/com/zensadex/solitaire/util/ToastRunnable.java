/*
 * Shows a toast with fixed text and duration when run, using AppContext.context, so no Activity is
 * needed. Any Throwable from building or showing the toast is caught and printed, so a toast
 * failure never reaches the code that ran it.
 */
package com.zensadex.solitaire.util;

import android.os.Build;
import android.widget.Toast;

import com.zensadex.solitaire.AppContext;

import me.drakeet.support.toast.ToastCompat;

final class ToastRunnable implements Runnable {

    final CharSequence text;
    final int duration;

    ToastRunnable(CharSequence text, int duration)  {

        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {

        try {

            // API 25 shows the toast through ToastCompat.
            if (BuildInfo.getSdkVersion() == Build.VERSION_CODES.N_MR1) {
                ToastCompat.makeText(AppContext.context, this.text, this.duration).show();
            } else {
                Toast.makeText(AppContext.context, this.text, this.duration).show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
