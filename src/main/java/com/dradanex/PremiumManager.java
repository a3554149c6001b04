package com.dradanex;

/**
 * Premium trials: a rewarded ad grants a trial of every premium feature.
 */
public class PremiumManager {
    private boolean unlocked = false;

    public void startTrial(BaseEditorActivity activity, AdManager ad) {
        ad.requestReward(new RewardCallback() {
            @Override
            public void onReward() {
                for (PremiumStore.PremiumFeature feature : PremiumStore.PremiumFeature.values()) {
                    PremiumStore.grantTrial(activity, feature);
                }
                refresh(activity);
            }
        });
    }

    /** Re-reads the trials and lets the activity show their state. */
    public void refresh(BaseEditorActivity activity) {
        unlocked = false;
        for (PremiumStore.PremiumFeature feature : PremiumStore.PremiumFeature.values()) {
            unlocked |= PremiumStore.isPremiumActive(activity, feature);
        }
        activity.refreshViews();
    }

    /** True while a trial runs. */
    public boolean isUnlocked() {
        return unlocked;
    }
}
