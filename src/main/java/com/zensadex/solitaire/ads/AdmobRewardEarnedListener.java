/*
 * Reports to the rewarded slot's controller listener, by the slot's index, that the user earned
 * the reward of an ad being shown.
 */
package com.zensadex.solitaire.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class AdmobRewardEarnedListener implements OnUserEarnedRewardListener {

    final AdmobRewarded owner;

    AdmobRewardEarnedListener(AdmobRewarded owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Without a listener the reward is silently ignored.
        if (this.owner.listener != null) {
            this.owner.listener.onEarned(this.owner.adIndex);
        }
    }

}
