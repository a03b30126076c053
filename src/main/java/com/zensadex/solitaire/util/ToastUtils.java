/*
 * Shows toasts from any thread: off the main thread the ToastRunnable is posted there through
 * AppUtils, and on it the toast shows at once. The id overload looks up the string first.
 */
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

    public static void showToast(int messageId, int duration) {
        showToast(ResourceUtils.getString(messageId), duration);
    }

}
