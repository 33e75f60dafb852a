/*
 * Registers itself with the purchase manager in the constructor, then reacts to its callbacks. a()
 * marks the store as installed, b() sends one transaction to owned, c() ignores a cancel, and d()
 * sends every restored transaction to owned. owned acts only on the no-ads identifier: it clears
 * AdSettings.adsEnabled and the ad manager's flag, then posts message 0 to the launcher's ad
 * handler.
 */
package app.billing;

import app.launcher.AdSettings;
import c.b.a.p.k;
import c.b.a.p.m;

import com.jresa.memory.games.AndroidLauncher;

/**
 * In-app purchases through the store's PurchaseManager. Buying or restoring the no-ads item turns
 * ads off and hides the banner.
 */
public class BillingManager implements k {
    public static final String NO_ADS = "app_no_ads";

    public AndroidLauncher launcher;
    public c.b.a.p.i purchaseManager;
    public boolean installed;
    /**
     * Cleared by d() whenever a restore result arrives, even an empty one.
     */
    public boolean restoring;

    public BillingManager(AndroidLauncher launcher, c.b.a.p.i purchaseManager) {
        this.launcher = launcher;
        this.purchaseManager = purchaseManager;
        purchaseManager.a(this);
    }

    public void purchase(String identifier) {
        // Requests are dropped until a() has set installed.
        if (purchaseManager != null && installed) {
            purchaseManager.b(identifier);
        }
    }

    @Override
    public void a() {
        installed = true;
    }

    @Override
    public void b(m transaction) {
        owned(transaction);
    }

    @Override
    public void c() {
        // purchase cancelled: nothing changes
    }

    @Override
    public void d(m[] transactions) {
        restoring = false;
        for (m transaction : transactions) {
            owned(transaction);
        }
    }

    private void owned(m transaction) {
        // Only the identifier in field a is compared, so any other item leaves the ad settings
        // unchanged.
        if (NO_ADS.equals(transaction.a)) {
            AdSettings.adsEnabled = false;
            if (launcher.adManager != null) {
                launcher.adManager.adsEnabled = false;
            }
            if (launcher.adHandler != null) {
                launcher.adHandler.sendEmptyMessage(0);
            }
        }
    }
}
