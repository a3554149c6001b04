/*
 * Called when a rewarded ad pays out; PremiumManager grants trials there.
 */
package com.dradanex;

public interface RewardCallback {
    void onReward();
}
