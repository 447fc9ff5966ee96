package albetra.core;

import app.ui.FacebookAdManager;

/**
 * Reward listener of FacebookAdManager. FacebookAdManager casts to it to hand the reward to
 * activity.
 */
public abstract class RewardCallbackImpl implements FacebookAdManager.RewardCallback {

    public final MainActivity activity;

    /**
     * Keeps activity, which receives the reward. Subclasses supply onRewardShown.
     */
    public RewardCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    public abstract void onRewardShown(boolean success);
}
