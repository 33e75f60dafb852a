/*
 * Builds ChallengeLists from data/status/challenges.jr. On first run it creates that file and
 * copies the bundled default text into it; on later runs it parses the saved file and merges
 * missing defaults into it. If no lists result, it writes a new ChallengeLists. Then, when the
 * billing manager has a Firestore instance, it queries the "challenges" collection for dbpublic
 * equal to true and attaches a ChallengeListener to the result task.
 */
package app.settings;

import app.game.GameFlowManager;
import app.challenge.ChallengeConfig;
import app.challenge.ChallengeLists;
import app.challenges.ChallengeSource;
import app.challenges.ChallengeListener;
import app.challenges.ChallengeRepository;
import core.Globals;
import c.b.a.j.a.h;
import c.b.a.j.a.i;
import c.b.a.r.m;
import c.b.a.r.p;
import c.c.b.a.l.b0;
import c.c.b.a.l.j;
import c.c.d.q.v;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Loads the challenge lists from the status file, seeding it from the bundled
 * default challenges, and requests the public challenges from the repository.
 */
public class ChallengeStore {
	/**
	 * Stays null if the platform call throws, and saveChallenges then returns false.
	 */
	public c.b.a.k.a_2 statusFile = null;
	public c.b.a.k.a_2 defaultChallengesFile = null;
	public ChallengeLists challenges = null;
	
	public ChallengeStore() {
		// The "gameChallenges" tag is mapped to ChallengeLists in both directions; mergeChallenges
		// builds the same configuration to read the default file, so the two must change together.
		m json = new m();
		json.b_4 = null;
		json.c_4 = false;
		json.e = true;
		json.d = p.b_2.json;
		json.h.y("gameChallenges", ChallengeLists.class);
		json.i.y(ChallengeLists.class, "gameChallenges");
		
		try {
			defaultChallengesFile =
					new h(((i)Globals.platform).c_4, "data/challenges/challenges.jr", c.b.a.c_2.a_2.Internal);

			c.b.a.k.a_2 statusDirectory = ((i)Globals.platform).c("data/status");
			
			statusFile = ((i)Globals.platform).c("data/status/challenges.jr");
			// When statusFile.b() is false, the directory is created if its own b() is false, and
			// the new status file receives the default text unchanged.
			if(!statusFile.b()) {
				if(!statusDirectory.b())
					statusDirectory.e();
				
				statusFile.c().createNewFile();

				// If defaultChallengesFile.b() is false, challenges stays null and the block after
				// the catch writes a new ChallengeLists instead.
				if (defaultChallengesFile.b()) {
					String defaultJson = defaultChallengesFile.n("UTF-8");
					challenges = json.f(ChallengeLists.class, defaultJson);
					
					statusFile.q(
							defaultJson,
							false,
							null
					);
				}
			} else {
				// Parsing replaces challenges, and the merge may then rewrite the file.
				challenges = json.f(ChallengeLists.class, statusFile.n("UTF-8"));

				mergeChallenges();
			}
		} catch (Exception e) {
			// Any exception leaves challenges as it was, possibly null, which the next block
			// handles.
			e.printStackTrace();
		}

		try {
			if(challenges == null) {
				challenges = new ChallengeLists();
				
				statusFile.q(
						json.o(challenges, ChallengeLists.class),
						false,
						"UTF-8"
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// billingManager must be a ChallengeRepository, because the cast sits outside any try and
		// would throw from the constructor.
		ChallengeSource billingManager = GameFlowManager.billingManager;
		if (billingManager != null) {
			// The listener receives this same lists object, so anything it changes is seen through
			// this.challenges.
			ChallengeLists currentChallenges = challenges;
			ChallengeRepository repository = (ChallengeRepository) billingManager;
			FirebaseFirestore firestore = repository.firestore;
			if (firestore != null) {
				try {
					// Query the public challenges
					c.c.b.a.l.h<v> task = firestore.a("challenges").d("dbpublic", Boolean.TRUE).a();
					ChallengeListener listener = new ChallengeListener(repository, currentChallenges);
					((b0<v>) task).a(j.a, listener);
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}
	
	// Adds default challenges missing from the saved lists
	public final void mergeChallenges() {
		// Returns early when defaultChallengesFile.b() is false or no lists were loaded.
		if (!defaultChallengesFile.b() || challenges == null)
			return;
		
		boolean save = false;
		
		m json = new m();
		json.b_4 = null;
		json.c_4 = false;
		json.e = true;
		json.d = p.b_2.json;
		json.h.y("gameChallenges", ChallengeLists.class);
		json.i.y(ChallengeLists.class, "gameChallenges");
		
		ChallengeLists defaultChallenges = json.f(ChallengeLists.class, defaultChallengesFile.n("UTF-8"));
		
		// All five lists follow the same rule. For each default entry, the saved list is scanned:
		// found is set on a matching getId(), and the last saved entry with a null id is removed.
		// Example: saved [A, B(null id), C(null id)] with defaults [A, D]: the pass for A removes
		// C, the pass for D adds D and removes B, giving [A, D].
		if (defaultChallenges != null && defaultChallenges.simonChallengesList  != null) {
			for (ChallengeConfig defaultChallenge : defaultChallenges.simonChallengesList) {
				boolean found = false;
				ChallengeConfig obsoleteChallenge = null;
				
				if (challenges.simonChallengesList != null) {
					for (ChallengeConfig simonChallenge : challenges.simonChallengesList) {
						if (simonChallenge != null && defaultChallenge.getId() == simonChallenge.getId())
							found = true;
						else if (simonChallenge != null && simonChallenge.getId() == null)
							obsoleteChallenge = simonChallenge;
					}
				}
				
				if (!found) {
					// The default entry object itself is added, not a copy.
					challenges.simonChallengesList.add(defaultChallenge);
					save = true;
				}
				
				if (obsoleteChallenge != null) {
					challenges.simonChallengesList.remove(obsoleteChallenge);
					save = true;
				}
			}
		}
		
		if (defaultChallenges != null &&
				defaultChallenges.twinPairsChallengesList != null) {
			for (ChallengeConfig defaultChallenge : defaultChallenges.twinPairsChallengesList) {
				boolean found = false;
				ChallengeConfig obsoleteChallenge = null;
				
				if(challenges.twinPairsChallengesList != null) {
					for (ChallengeConfig twinPairChallenge : challenges.twinPairsChallengesList) {
						if (twinPairChallenge != null && defaultChallenge.getId() == twinPairChallenge.getId())
							found = true;
						else if (twinPairChallenge != null && twinPairChallenge.getId() == null)
							obsoleteChallenge = twinPairChallenge;
					}
				}
				
				if(!found) {
					challenges.twinPairsChallengesList.add(defaultChallenge);
					save = true;
				}
				
				if (obsoleteChallenge != null) {
					challenges.twinPairsChallengesList.remove(obsoleteChallenge);
					save = true;
				}
			}
		}
		
		if (defaultChallenges != null &&
				defaultChallenges.memoryPositionChallengesList != null) {
			for(ChallengeConfig defaultChallenge : defaultChallenges.memoryPositionChallengesList) {
				boolean found =  false;
				ChallengeConfig obsoleteChallenge = null;
				
				if(challenges.memoryPositionChallengesList != null) {
					for(ChallengeConfig memoryPositionChallenge : challenges.memoryPositionChallengesList) {
						if (memoryPositionChallenge != null && defaultChallenge.getId() == memoryPositionChallenge.getId())
							found = true;
						else if (memoryPositionChallenge != null && memoryPositionChallenge.getId() == null)
							obsoleteChallenge = memoryPositionChallenge;
					}
				}
				
				if(!found) {
					challenges.memoryPositionChallengesList.add(defaultChallenge);
					save = true;
				}
				
				if (obsoleteChallenge != null) {
					challenges.memoryPositionChallengesList.remove(obsoleteChallenge);
					save = true;
				}
			}
		}
		
		if (defaultChallenges != null &&
				defaultChallenges.lightsChallengesList != null) {
			for(ChallengeConfig defaultChallenge : defaultChallenges.lightsChallengesList) {
				boolean found =  false;
				ChallengeConfig obsoleteChallenge = null;
				
				if(challenges.lightsChallengesList != null) {
					for(ChallengeConfig lightsChallenge : challenges.lightsChallengesList) {
						if (lightsChallenge != null && defaultChallenge.getId() == lightsChallenge.getId())
							found = true;
						else if (lightsChallenge != null && lightsChallenge.getId() == null)
							obsoleteChallenge = lightsChallenge;
					}
				}
				
				if(!found) {
					challenges.lightsChallengesList.add(defaultChallenge);
					save = true;
				}

				if (obsoleteChallenge != null) {
					challenges.lightsChallengesList.remove(obsoleteChallenge);
					save = true;
				}
			}
		}

		if (defaultChallenges != null &&
				defaultChallenges.dotssChallengesList != null) {
			for(ChallengeConfig defaultChallenge : defaultChallenges.dotssChallengesList) {
				boolean found =  false;
				ChallengeConfig obsoleteChallenge = null;
				
				if(challenges.dotssChallengesList != null) {
					for(ChallengeConfig dotsChallenge : challenges.dotssChallengesList) {
						if (dotsChallenge != null && defaultChallenge.getId() == dotsChallenge.getId())
							found = true;
						else if (dotsChallenge != null && dotsChallenge.getId() == null)
							obsoleteChallenge = dotsChallenge;
					}
				}
				
				if(!found) {
					challenges.dotssChallengesList.add(defaultChallenge);
					save = true;
				}

				if (obsoleteChallenge != null) {
					challenges.dotssChallengesList.remove(obsoleteChallenge);
					save = true;
				}
			}
		}
		
		// Writes back only when an entry was added or removed.
		if (save)
			saveChallenges();
	}
	
	/**
	 * Returns true only when statusFile exists and q completes without an exception; the lists are
	 * serialized with a new, default-configured m.
	 */
	public boolean saveChallenges() {
		boolean success = false;
		
		if(statusFile != null) {
			m json;
	
			try {
				json = new m();
				statusFile.q(json.o(challenges, ChallengeLists.class), false, null);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}
}
