/*
 * Merges challenge documents from a completed query into the lists of a shared ChallengeLists. For
 * each document it reads an integer type and a JSON-encoded ChallengeConfig, then passes the
 * parsed challenge to ChallengeRepository.upsertChallenge together with the list chosen by type.
 */
package app.challenges;

import c.b.a.r.m;
import c.b.a.r.p;
import c.c.b.a.l.h;
import c.c.d.q.e_2;
import c.c.d.q.v;

import app.challenge.ChallengeConfig;
import app.challenge.ChallengeLists;

public class ChallengeListener implements c.c.b.a.l.d_2<v> {

    public final ChallengeLists challengeConfig;
    public final ChallengeRepository repository;
    /**
     * Constructs a new ChallengeListener instance.
     *
     * @param source  The ChallengeRepository instance.
     * @param settings The settings object.
     */
    public ChallengeListener(ChallengeRepository source, ChallengeLists settings) {
        this.repository = source;
        this.challengeConfig = settings;
    }

    /**
     * Called when a Challenge data update is received.
     *
     * @param task The Challenge data update.
     */
    @Override
    public void a(h<v> task) {
        if(task.i()) {
            // Documents are handled only when task.i() is true, and each one is handled on its
            // own, so a document that fails to read or merge does not stop the loop.
            for(e_2 dataSnapshot: task.g().d()) {
                int type;
                ChallengeConfig challenge;
                try{
                    // The value -1 stays when there is no type, and since no branch below matches
                    // -1, a parsed challenge without a type is dropped.
                    type=-1;
                    if(dataSnapshot.a("type")){
                      type=dataSnapshot.c("type").intValue();
                    }
                    challenge = null;
                    if(dataSnapshot.a("challengeJson")){
                        // The parser is configured, and the tag "gameChallenges" is registered
                        // against ChallengeConfig in both h and i, before the challengeJson string
                        // is parsed into a ChallengeConfig.
                        m json = new m();
                        json.b_4= null;
                        json.c_4=false;
                        json.e = true;
                        json.d = p.b_2.json;
                        json.h.y("gameChallenges", ChallengeConfig.class);
                        json.i.y(ChallengeConfig.class, "gameChallenges");
                        challenge=json.f(ChallengeConfig.class, (String)dataSnapshot.b(c.c.d.q.h.a("challengeJson"), e_2.a_2.d));
                    }
                }catch (Exception e){
                    // documents that cannot be read are skipped
                    continue;
                }
                // a document without challengeJson has no challenge to merge and is skipped too
                if (challenge == null) continue;

                try{
                    // The type code picks the list: 201 simonChallengesList, 301
                    // twinPairsChallengesList, 401 memoryPositionChallengesList, 501
                    // lightsChallengesList and 601 dotssChallengesList. For example, type 301
                    // upserts into twinPairsChallengesList, while any other code leaves every list
                    // unchanged, and exceptions thrown during the merge are swallowed.
                    if (type==201) {
                        ChallengeRepository.upsertChallenge(repository, challengeConfig.simonChallengesList, challenge);
                    } else if (type==301) {
                        ChallengeRepository.upsertChallenge(repository, challengeConfig.twinPairsChallengesList, challenge);
                    } else if (type==401) {
                        ChallengeRepository.upsertChallenge(repository, challengeConfig.memoryPositionChallengesList, challenge);
                    } else if (type==501) {
                        ChallengeRepository.upsertChallenge(repository, challengeConfig.lightsChallengesList, challenge);
                    } else if (type==601) {
                        ChallengeRepository.upsertChallenge(repository, challengeConfig.dotssChallengesList, challenge);
                    }
                }catch (Exception ignored){}
            }
        }
    }
}
