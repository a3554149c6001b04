// Stand-in for rewarded ads: there is no ad network on these machines, so no ad is available
// unless a test's own call made one ready; a ready ad counts as watched.
package com.dradanex;

public class AdManager {
    private final BaseEditorActivity activity;
    private boolean disabled = false;
    private boolean rewardReady = false;

    public AdManager(BaseEditorActivity activity) {
        this.activity = activity;
    }

    public void requestReward(RewardCallback callback) {
        if (disabled) {
            return;
        }
        if (!rewardReady) {
            DialogHelper.showMessage(activity, "No ad available", "There is no ad to watch right now. Please try again later.");
            return;
        }
        rewardReady = false;
        callback.onReward();
    }

    /** Ads off: requestReward then does nothing and says nothing. */
    public void disable() {
        disabled = true;
    }

    /** Test hook, never called by the app's code: the next requestReward finds an ad. */
    public void makeRewardReady() {
        rewardReady = true;
    }
}
