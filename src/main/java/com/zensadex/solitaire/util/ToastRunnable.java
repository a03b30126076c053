package com.zensadex.solitaire.util;

import android.widget.Toast;

import com.zensadex.solitaire.AppContext;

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

            // API 25 shows the toast through the compat toast class.
            if (BuildInfo.getSdkVersion() == 25) {
                a.a.a.a.d.a(AppContext.context, this.text, this.duration).show();
            } else {
                Toast.makeText(AppContext.context, this.text, this.duration).show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
