package com.zensadex.solitaire;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zensadex.solitaire.util.LocaleUtils;

import java.util.Locale;

/**
 * MainApplication.java
 * <p/>
 * This class contains application-wide setup code.
 * It runs once when the application process starts,
 * before any Activity is created.
 */
public class MainApplication extends Application {

    /**
     * Called once when the app process is first created.
     * Initializes the app context and resource registry.
     */
    @Override
    public void onCreate() {
        // AppContext.context must be set before anything reads PrefKeys, whose static fields call
        // getFilesDir on it when the class loads.
        super.onCreate();

        /* Store the application context globally for easy access from any class */
        AppContext.context = this;

        /* Load shared resources and create the game view */
        AppRegistry.initialize(this);
    }

    /**
     * Called when the base context is being attached to this Application.
     *
     * @param context The base context provided by the system.
     */
    @Override
    protected void attachBaseContext(Context context) {
        /* Pass Android's current default locale on */
        LocaleUtils.setDefaultLocale(Locale.getDefault());

        /* Attach a locale-wrapped context */
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    /**
     * Called when system configuration changes (e.g., language or orientation).
     *
     * @param newConfig The updated configuration object from the system.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the new configuration first; the locale is applied afterwards,
        // since a configuration change can bring a different locale.
        super.onConfigurationChanged(newConfig);

        /* Re-apply the locale */
        LocaleUtils.applyLocale(this);
    }
}
