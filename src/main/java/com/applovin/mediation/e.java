package com.applovin.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

class e
        implements AppLovinAdLoadListener {

    final ApplovinAdapter a;

    e(ApplovinAdapter adapterRef) {
        a = adapterRef;
    }


    @Override
    public void adReceived(AppLovinAd struct) {
        ApplovinAdapter.log(Log.DEBUG, "Interstitial did load ad: " + struct.getAdIdNumber()+" for zone: "+a.h);

        // The ad is stored before f is posted, so it is already set when the UI-thread callback
        // runs.
        a.b = struct;
        AppLovinSdkUtils.runOnUiThread(new f(this));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ApplovinAdapter.log(Log.ERROR, AppLovinMediationAdapter.createSDKError(errorCode));
        // a.a() runs on the calling thread, before the failure callback is posted.
        a.a();
        AppLovinSdkUtils.runOnUiThread(new g(this, errorCode));
    }
}
