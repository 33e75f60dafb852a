/*
 * Holds an ads config and, when the game's billing manager supplies a Firestore handle, builds a
 * query and attaches a listener to its result. The static getters read the shared instance field,
 * which this class never assigns itself.
 */
package app.settings;

import app.challenge.AdsConfig;
import app.challenges.ChallengeRepository;
import app.challenges.ConfigListener;
import app.game.GameFlowManager;
import c.c.b.a.l.h;
import c.c.b.a.l.j;
import c.c.d.q.v;

import com.google.firebase.firestore.FirebaseFirestore;

public class RemoteConfig {

	public AdsConfig config = null;
	public static RemoteConfig instance = null;
	public RemoteConfig() {
	
		config = new AdsConfig();
		
		ChallengeRepository billingManager = (ChallengeRepository) GameFlowManager.billingManager;
		// Without a billing manager or database, no query is made and the config stays as newly
		// constructed.
		FirebaseFirestore db = billingManager != null ? billingManager.firestore : null;
		
		if(db != null) {
			try {
				// Query the public config documents; the listener fills in the ads config
				h<v> task = db.a("jrmemoryConfig")
						.d("dbpublic", true)
						.a();
				task.a(j.a, new ConfigListener(billingManager,config));
			} catch (Exception ignored) {}
		}
	}
	
	public static float getInterstitialTime() {
		// Falls back to 60 when no instance has been assigned or its config is null; the rewarded
		// getter below does the same.
		return ((instance!=null) && (instance.config!=null)) ? instance.config.getInterstitialTime() : 60.0f;
	}
	
	public static float getRewardedTime() {
		return (instance != null) && (instance.config != null) ? instance.config.getRewardedTime() : 60.0f;
	}
}
