/*
 * Exposes the one thing callers need from the launching activity: its billing manager.
 */
package app.launcher;

import app.billing.BillingManager;

/**
 * The activity that starts the game, as GameFlowManager sees it.
 */
public interface ActivityLauncher {
    BillingManager getBillingManager();
}
