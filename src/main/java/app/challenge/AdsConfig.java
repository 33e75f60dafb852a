/*
 * Holds the switches for each kind of ad and their timing values, with every default set in the
 * constructor. Both the public fields and the getters and setters read and write the same state.
 * No method validates or links values, so any caller or deserializer can change one setting
 * without touching the others.
 */
package app.challenge;

public class AdsConfig {
    public boolean showInterstitial;
    public boolean showRatePopUp;
    public boolean showRewarded;
    public boolean showJRMathAds;
    public boolean showBanner;

    /**
     * None of the timing values has a unit or range check here, so a setter accepts any float,
     * including zero, negative or NaN.
     */
    public float interstitialTime;
    public float ratePopUpTime;
    public float ratePopUpTime2;
    public float rewardedTime;

    /**
     * Every flag starts as true, so a config that is never overwritten enables every ad kind.
     * ratePopUpTime2 starts at twice ratePopUpTime (600 against 300), but nothing keeps that
     * relation once either one is set.
     */
    public AdsConfig() {
        showInterstitial = true;
        showRatePopUp = true;
        showRewarded = true;
        showJRMathAds = true;
        showBanner = true;

        interstitialTime = 60f;
        ratePopUpTime = 300f;
        ratePopUpTime2 = 600f;
        rewardedTime = 60f;
    }

    public float getInterstitialTime() {
        return interstitialTime;
    }

    public float getRatePopUpTime() {
        return ratePopUpTime;
    }

    public float getRatePopUpTime2() {
        return ratePopUpTime2;
    }

    public float getRewardedTime() {
        return rewardedTime;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowInterstitial() {
        return showInterstitial;
    }

    public boolean isShowJRMathAds() {
        return showJRMathAds;
    }

    public boolean isShowRatePopUp() {
        return showRatePopUp;
    }

    public boolean isShowRewarded() {
        return showRewarded;
    }

    public void setInterstitialTime(float interstitialTime) {
        this.interstitialTime = interstitialTime;
    }

    public void setRatePopUpTime(float ratePopUpTime) {
        this.ratePopUpTime = ratePopUpTime;
    }

    public void setRatePopUpTime2(float ratePopUpTime2) {
        this.ratePopUpTime2 = ratePopUpTime2;
    }

    public void setRewardedTime(float rewardedTime) {
        this.rewardedTime = rewardedTime;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowInterstitial(boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    public void setShowJRMathAds(boolean showJRMathAds) {
        this.showJRMathAds = showJRMathAds;
    }

    public void setShowRatePopUp(boolean showRatePopUp) {
        this.showRatePopUp = showRatePopUp;
    }

    public void setShowRewarded(boolean showRewarded) {
        this.showRewarded = showRewarded;
    }
}
