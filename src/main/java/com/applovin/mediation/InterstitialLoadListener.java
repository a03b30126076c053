package com.applovin.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

class InterstitialLoadListener
        implements AppLovinAdLoadListener {

    final ApplovinAdapter adapter;

    InterstitialLoadListener(ApplovinAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void adReceived(AppLovinAd ad) {
        ApplovinAdapter.log(Log.DEBUG, "Interstitial did load ad: " + ad.getAdIdNumber()+" for zone: "+adapter.zoneId);

        // The ad is stored before AdLoadedRunnable is posted, so it is already set when the UI-thread
        // callback runs.
        adapter.ad = ad;
        AppLovinSdkUtils.runOnUiThread(new AdLoadedRunnable(this));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ApplovinAdapter.log(Log.ERROR, AppLovinMediationAdapter.createSDKError(errorCode));
        // adapter.cleanUp() runs on the calling thread, before the failure callback is posted.
        adapter.cleanUp();
        AppLovinSdkUtils.runOnUiThread(new AdLoadFailedRunnable(this, errorCode));
    }
}
