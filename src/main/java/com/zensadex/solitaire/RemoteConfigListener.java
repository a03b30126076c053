/*
 * Handles the end of a remote config fetch. It records on the activity that the fetch finished and
 * whether it succeeded, activates fetched values on success, and logs an analytics event
 * describing the outcome. Whatever the outcome, it then reloads the activity's thresholds and ad
 * interval and pushes a set of remote values into the game view, so after a failed fetch these
 * reads return the already active or default values.
 */
package com.zensadex.solitaire;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class RemoteConfigListener implements OnCompleteListener<Void> {
    final GameActivity activity;
    final FirebaseRemoteConfig remoteConfig;

    RemoteConfigListener(GameActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        this.activity.configFetchDone = true;
        Bundle bundle = new Bundle();
        if (task.isSuccessful()) {
            this.activity.configFetchSucceeded = true;
            // Read before activate() so it holds the previously active value for the comparison
            // below.
            String current = this.remoteConfig.getString("configure_version");
            this.remoteConfig.activate();
            String updated = this.remoteConfig.getString("configure_version");
            bundle.putInt("success", 1);
            if (current.equals(updated)) {
                bundle.putInt("same", 1);
                // The version strings themselves become bundle keys; for example current "v1" and
                // updated "v2" give diff=1, v1=1 and v2=1.
                bundle.putInt(current, 1);
            } else {
                bundle.putInt("diff", 1);
                bundle.putInt(current, 1);
                bundle.putInt(updated, 1);
            }
        } else {
            this.activity.configFetchSucceeded = false;
            bundle.putInt("failure", 1);
        }
        this.activity.analytics.logEvent("configure_fetch_complete_cb", bundle);
        this.activity.loadLtvThresholds();
        this.activity.actionInterval = this.activity.getAdLoadStep();

        // Navigation bar visibility by user age.
        String naviByAgeConfig = remoteConfig.getString("navigation_bar_show_setting_by_user_age");
        AppRegistry.gameView.setAdAgeRule(naviByAgeConfig);

        // Navigation bar visibility by country.
        String naviByCountryConfig = remoteConfig.getString("navigation_bar_show_setting_by_country");
        AppRegistry.gameView.setAdCountryList(naviByCountryConfig);

        // Subscription feature flag.
        boolean subscribeEnabled = remoteConfig.getBoolean("enable_subscribe");
        com.zensadex.solitaire.AppRegistry.gameView.setBillingEnabled(subscribeEnabled);

        // Country list for log reporting.
        String logCountryConfig = remoteConfig.getString("log_reporter_country_list");
        AppRegistry.gameView.setAdFreeCountryList(logCountryConfig);

        // Country list for the dead-game dialog.
        boolean deadGameEnabled = activity.isCountryListed("show_dead_game_dialog_country_list");
        AppRegistry.gameView.setDeadGameCountry(deadGameEnabled);

        // Game index adjuster settings.
        String phaseA = remoteConfig.getString("game_index_adjuster_phase_a_config");
        AppRegistry.gameView.setEasyConfig(phaseA);
        String phaseBEasy = remoteConfig.getString("game_index_adjuster_phase_b_config_easy");
        AppRegistry.gameView.setMediumConfig(phaseBEasy);
        String phaseBMedium = remoteConfig.getString("game_index_adjuster_phase_b_config_medium");
        AppRegistry.gameView.setAdvancedConfig(phaseBMedium);
        String phaseBAdvanced = remoteConfig.getString("game_index_adjuster_phase_b_config_advanced");
        AppRegistry.gameView.setExpertConfig(phaseBAdvanced);
    }
}
