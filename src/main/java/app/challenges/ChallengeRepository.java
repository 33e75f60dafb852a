/*
 * Keeps the launcher and, when c.c.d.c_2.l holds any values, a Firestore instance; it also offers
 * a static merge that updates or appends a ChallengeConfig in a list by id.
 */
package app.challenges;

import com.google.firebase.firestore.FirebaseFirestore;
import com.jresa.memory.games.AndroidLauncher;

import app.challenge.ChallengeConfig;

import java.util.ArrayList;

public class ChallengeRepository implements ChallengeSource {
    public AndroidLauncher launcher;
    public FirebaseFirestore firestore;
    public ChallengeRepository(AndroidLauncher launcher) {
        this.launcher=launcher;
        try{
            ArrayList firebaseApps;
            // The values are copied while synchronized on c.c.d.c_2.j, and Firestore is requested
            // only when that copy is non-empty; any exception leaves firestore null.
            synchronized (c.c.d.c_2.j){
                firebaseApps = new ArrayList<>(c.c.d.c_2.l.values());
            }
            // Firestore is only used once a Firebase app has been initialized
            if(!firebaseApps.isEmpty()) firestore = FirebaseFirestore.b();
        }catch (Exception e){
          firestore = null;
        }
    }


    /**
     * Scans the whole list and calls updateJson on every entry whose non-null id equals the
     * incoming id, so duplicates are all updated; the incoming object is appended only when
     * nothing matched. With ids [3, 5], id 5 updates the second entry and the size stays 2, while
     * id 7 is appended; a null incoming id never matches and is appended.
     */
    public static void upsertChallenge(ChallengeRepository source, ArrayList<ChallengeConfig> challenges, ChallengeConfig dataSnapshot) {
        boolean exists = false;
        for (ChallengeConfig challenge : challenges) {
          Integer id = challenge.getId();
          if (id != null && id.equals(dataSnapshot.getId())) {
            challenge.updateJson(dataSnapshot);
            exists = true;
          }
        }
        if (!exists) {
          challenges.add(dataSnapshot);
        }
    }
}
