/*
 * Static helpers. They cover main-thread checks, posting through a lazily created main-looper
 * Handler and a package-name check. They also build a colon-separated upper-case SHA-1 of the
 * first signing certificate and format seconds as HH:MM:SS. Others read the locale's country code
 * and estimate the CPU architecture from Build.CPU_ABI or, failing that, /proc/cpuinfo, caching
 * any detected value.
 */
package com.zensadex.solitaire.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppUtils {
    static Object lock = new Object();
    static Handler mainHandler = null;
    private static int cpuType = 0;

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later and never inline.
     */
    public static void runOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    /**
     * Created once under the lock and reused afterwards. Posted runnables run on the main thread
     * in post order.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * The result depends only on the package name matching the literal.
     */
    public static boolean isOfficialPackage(Context context) {
        getSignatureHash(context).replace(":", "");
        return context.getPackageName().equals("com.card.game.solitaire.zensadex");
    }

    public static String getSignatureHash(Context context) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // "& 255" maps the signed byte to 0–255, so -1 becomes "FF". Single-digit values
                // get a leading zero, so 10 becomes "0A".
                String hexString = Integer.toHexString(digest[i] & 255);
                String upperCase = hexString.toUpperCase(Locale.US);
                if (upperCase.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(upperCase);
                stringBuffer.append(":");
            }
            String stringBuffer2 = stringBuffer.toString();
            // Drops the trailing colon: 20 digest bytes give 59 characters. If the package or
            // algorithm lookup fails, the method returns "".
            return stringBuffer2.substring(0, stringBuffer2.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * For example, 3725 s gives 1 hour with 125 s left, that is 2 minutes and 5 seconds:
     * "01:02:05". Hours above 99 print more than two digits.
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long rest = seconds % 3600;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, rest / 60, rest % 60);
    }

    public static String getCountryCode(Context context) {
        // Returns the country part of the current configuration's locale, which can be an empty
        // string.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    // 1 = arm, 2 = x86, 3 = mips, 4 = arm64; falls back to arm
    public static int getCpuArchType() {
        RandomAccessFile file = null;
        try {
            // 0 means nothing detected yet. The fallback result of 1 is not cached, so an
            // undetected device reads the file again on each call.
            if (cpuType != 0) {
                return cpuType;
            }
            String str = Build.CPU_ABI;
            if (str != null) {
                str = str.toLowerCase();
                // "arm" is tested before "64", so "arm64-v8a" yields 4 and "armeabi-v7a" yields 1.
                if (str.contains("arm")) {
                    if (str.contains("64")) {
                        cpuType = 4;
                        return 4;
                    }
                    cpuType = 1;
                    return 1;
                } else if (str.contains("x86") || str.contains("386") || str.contains("686")) {
                    cpuType = 2;
                    return 2;
                } else if (str.contains("mips")) {
                    cpuType = 3;
                    return 3;
                }
            }
            // Lines are checked in file order, and the first decisive line wins. A processor line
            // is judged by its name, a flags or features line by "sse" (2) or "thumb" (1), and any
            // line containing "pentium" gives 2.
            file = new RandomAccessFile("/proc/cpuinfo", "r");
            str = file.readLine();
            while (str != null) {
                str = str.toLowerCase();
                if (str.contains("processor")) {
                    if (str.contains("arm")) {
                        if (str.contains("64")) {
                            cpuType = 4;
                            return 4;
                        }
                        cpuType = 1;
                        return 1;
                    } else if (str.contains("x86") || str.contains("386") || str.contains("686")) {
                        cpuType = 2;
                        return 2;
                    } else if (str.contains("mips")) {
                        cpuType = 3;
                        return 3;
                    }
                } else if (str.contains("flags") || str.contains("features")) {
                    if (str.contains("sse")) {
                        cpuType = 2;
                        return 2;
                    } else if (str.contains("thumb")) {
                        cpuType = 1;
                        return 1;
                    }
                } else if (str.contains("pentium")) {
                    cpuType = 2;
                    return 2;
                }
                str = file.readLine();
            }
        } catch (Exception e) {
        } finally {
            // Closed on every path, the early returns included.
            try {
                if (file != null) file.close();
            } catch (Exception e) {
            }
        }
        // Reached when nothing matched or any exception was swallowed; the default is arm.
        return 1;
    }
}
