package app.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jresa.memory.games.AndroidLauncher;

/**
 * This class handles messages sent to control the visibility and display of ads.
 * It manages different types of ads, such as banner ads, rewarded ads, and interstitial ads,
 * based on messages received via {@link Handler}.
 */
public class AdHandler extends Handler {

    /**
     * The AdManager instance that controls the different types of ads.
     */
    public AdManager manager;

    /**
     * Constructor for AdHandler.
     * Initializes the AdHandler with an instance of {@link AndroidLauncher}.
     *
     * @param launcher the launcher instance used to access the AdManager
     */
    public AdHandler(AndroidLauncher launcher) {
        // adManager is read only once, here. If the launcher sets it later, manager stays null and
        // every message is ignored.
        this.manager = launcher.adManager;
    }

    /**
     * Handles messages sent to control the visibility of ads.
     * This method processes different types of messages to show or hide banners, show rewarded ads,
     * or show interstitial ads.
     *
     * @param msg The message containing the instruction to hide/show ads.
     *            - 0 to hide a banner.
     *            - 1 to show a banner.
     *            - 2 to show a loaded rewarded ad.
     *            - 3 to show a loaded interstitial ad.
     */
    @Override
    public void handleMessage(Message msg) {
        // Codes other than 0 to 3 are ignored. Hiding a banner works even when adsEnabled is
        // false, but showing a banner, rewarded ad or interstitial needs it to be true.
        switch (msg.what) {
            case 0:
                // Handle ad hiding functionality
                if (manager == null) break;
                if (manager.bannerView != null) {
                    manager.bannerView.setVisibility(View.GONE);
                    manager.bannerView.b();
                }
                break;
            case 1:
                // Handle ad showing functionality
                if (manager == null) break;
                if (manager.bannerView != null && manager.adsEnabled) {
                    manager.bannerView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Show the rewarded ad once it is loaded
                if (manager == null) break;
                // When adsEnabled is false nothing is shown, even if the ad is ready.
                if (manager.rewardedAd != null && manager.rewardedAd.C()) {
                    if (!manager.adsEnabled) break;
                    manager.rewardedAd.d0();
                }
                break;
            case 3:
                // Show the interstitial ad once it is loaded
                if (manager == null) break;
                if (manager.adSession != null  && manager.adSession.a()) {
                    if (!manager.adsEnabled) break;
                    manager.adSession.f();
                }
                break;
        }
    }
}
