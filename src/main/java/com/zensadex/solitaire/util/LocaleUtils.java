/*
 * Applies the language stored under pref_key_language to a Context. applyLocale chooses a path by
 * API level. From API 24 it returns a new context built from an updated Configuration. Below that
 * it updates the existing Resources in place and returns the same context. The value "default"
 * selects the locale stored earlier through setDefaultLocale.
 */
package com.zensadex.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleUtils {
    private static Locale defaultLocale;

    public static Context wrapContext(Context baseContext) {
        return LocaleUtils.applyLocale(baseContext);
    }

    public static String getLanguagePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("pref_key_language", "default");
    }

    public static Context applyLocale(Context baseContext) {
        String newLocale = getLanguagePref(baseContext);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.N) {
            return applyLocaleConfig(baseContext, newLocale);
        }

        return applyLocaleResources(baseContext, newLocale);
    }

    private static Context applyLocaleConfig(Context baseContext, String newLocale) {
        Locale locale;
        // "default" uses the stored defaultLocale, which is null unless setDefaultLocale ran
        // first, and leaves the JVM default locale unchanged.
        if (newLocale.equals("default"))
        {
            locale = defaultLocale;
        }
        else
        {
            // A tag such as "pt-BR" splits into language "pt" and country "BR", and only the first
            // two parts are used; a plain tag such as "fr" sets the language only.
            if (newLocale.contains("-"))
            {
                String[] localePart = newLocale.split("-");
                locale = new Locale(localePart[0], localePart[1]);
            }
            else
            {
                locale = new Locale(newLocale);
            }
            // Only an explicit language choice also changes the JVM default locale.
            Locale.setDefault(locale);
        }
        Configuration config = baseContext.getResources().getConfiguration();
        config.setLocale(locale);
        return baseContext.createConfigurationContext(config);
    }

    private static Context applyLocaleResources(Context context, String newLocale) {
        // Used below API 24
        Locale locale;
        if (newLocale.equals("default"))
        {
            locale = defaultLocale;
        }
        else
        {
            if (newLocale.contains("-"))
            {
                String[] localePart = newLocale.split("-");
                locale = new Locale(localePart[0], localePart[1]);
            }
            else
            {
                locale = new Locale(newLocale);
            }
            Locale.setDefault(locale);
        }

        Resources resources = context.getResources();
        // The configuration is updated only when the context returns Resources; the same context
        // comes back either way.
        if (resources != null)
        {
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    public static void setDefaultLocale(Locale defaultLocale) {
        LocaleUtils.defaultLocale = defaultLocale;
    }
}
