/*
 * Built anew at each show, this tells the rewarded interstitial's controller listener, by slot
 * index, that the user earned the reward.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardedInterstitialRewardListener implements OnUserEarnedRewardListener {

    final AdmobRewardedInterstitial owner;

    RewardedInterstitialRewardListener(AdmobRewardedInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // With no listener set, the earned reward is not reported.
        if (this.owner.listener != null) {
            this.owner.listener.onEarned(this.owner.adIndex);
        }
    }

}
