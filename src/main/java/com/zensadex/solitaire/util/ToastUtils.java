package com.zensadex.solitaire.util;

public class ToastUtils {

    public static void showToast(CharSequence text, int duration) {
        ToastRunnable runnable = new ToastRunnable(text, duration);
        if (!AppUtils.isMainThread()) {
            AppUtils.runOnMainThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void ignoreMessage(int messageId1, int messageId2) {
        showToast(ResourceUtils.getString(messageId1), messageId2);
    }

}
