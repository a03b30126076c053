// Stand-in for AdMob's AppLovin mediation adapter AppLovinMediationAdapter (only its error text).
package com.google.ads.mediation.applovin;

public class AppLovinMediationAdapter {

    public static String createSDKError(int code) {
        return "AppLovin SDK returned a failure callback with error code: " + code;
    }
}
