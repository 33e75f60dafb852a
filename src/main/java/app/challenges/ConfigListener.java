/*
 * Copies ad and rate-popup settings from each document of a completed query into a shared
 * AdsConfig, one field at a time, only for fields the document has. When showBanner is present, it
 * also posts message 1 or 0 to the launcher's adHandler, which AdHandler treats as show or hide
 * banner.
 */
package app.challenges;

import android.os.Handler;

import c.c.b.a.l.h;
import c.c.d.q.e_2;
import c.c.d.q.v;

import com.jresa.memory.games.AndroidLauncher;

import app.challenge.AdsConfig;

public class ConfigListener implements c.c.b.a.l.d_2<v> {

    public final AdsConfig settings;
    public final ChallengeRepository repository;

    /**
     * Constructs a new ConfigListener instance.
     *
     * @param source The ChallengeRepository instance.
     * @param settings The settings object.
     */
    public ConfigListener(ChallengeRepository source, AdsConfig settings) {
        this.repository = source;
        this.settings = settings;
    }

    /**
     * Called when the ad settings query completes.
     *
     * @param task The completed query.
     */
    @Override
    public void a(h<v> task) {
        if(task.i()) {
            for(e_2 dataSnapshot: task.g().d()) {
                try {
                    // Without a settings object every document is ignored. All fields are read in
                    // order inside one try, so an exception on one field skips the remaining
                    // fields of that document but not the next document; when several documents
                    // carry the same field, the last one wins.
                    if(this.settings!=null){
                        if(dataSnapshot.a("interstitialTime")) this.settings.setInterstitialTime(dataSnapshot.c("interstitialTime").floatValue());
                        if(dataSnapshot.a("ratePopUpTime")) this.settings.setRatePopUpTime(dataSnapshot.c("ratePopUpTime").floatValue());
                        if(dataSnapshot.a("ratePopUpTime2")) this.settings.setRatePopUpTime2(dataSnapshot.c("ratePopUpTime2").floatValue());
                        if(dataSnapshot.a("rewardedTime")) this.settings.setRewardedTime(dataSnapshot.c("rewardedTime").floatValue());

                        if(dataSnapshot.a("showBanner")){
                          // The result of d is unboxed into a boolean, so a null value would throw
                          // and end this document's processing.
                          boolean v = (dataSnapshot.d("showBanner", Boolean.class));
                          this.settings.setShowBanner(v);
                            if(repository.launcher!=null) {
                                // message 1 shows the banner, 0 hides it
                                AndroidLauncher launcher = repository.launcher;
                                // For example, showBanner true sends message 1, after which
                                // AdHandler makes the banner visible only if its manager has
                                // adsEnabled set; false sends 0, which hides the banner.
                                int showBanner = this.settings.isShowBanner() ? 1 : 0;
                                Handler handler = launcher.adHandler;
                                if (handler != null) {
                                    handler.sendEmptyMessage(showBanner);
                                }
                            }
                        }
                        if(dataSnapshot.a("showInterstitial")) this.settings.setShowInterstitial(dataSnapshot.d("showInterstitial", Boolean.class));
                        if(dataSnapshot.a("showRatePopUp")) this.settings.setShowRatePopUp(dataSnapshot.d("showRatePopUp", Boolean.class));
                        if(dataSnapshot.a("showRewarded")) this.settings.setShowRewarded(dataSnapshot.d("showRewarded", Boolean.class));
                        if(dataSnapshot.a("showJRMathAds")) this.settings.setShowJRMathAds(dataSnapshot.d("showJRMathAds", Boolean.class));
                    }
                } catch (Exception ignored) {}
            }
        }
    }
}
