/*
 * Groups five lists of challenge configs, one per puzzle type. Each list starts with a single
 * default ChallengeConfig, so none is empty after construction. The getters hand out the live
 * lists, and the setters swap in whole new ones. Any caller therefore shares and can change the
 * state the other callers see.
 */
package app.challenge;

import java.util.ArrayList;

public class ChallengeLists {


    public ArrayList<ChallengeConfig> simonChallengesList;
    public ArrayList<ChallengeConfig> twinPairsChallengesList;
    public ArrayList<ChallengeConfig> memoryPositionChallengesList;
    public ArrayList<ChallengeConfig> lightsChallengesList;
    public ArrayList<ChallengeConfig> dotssChallengesList;


    /**
     * Each list gets its own new ChallengeConfig, so changing the default of one puzzle type
     * leaves the others untouched. A setter can later replace a list with an empty one or null,
     * and nothing here prevents that.
     */
    public ChallengeLists() {

        simonChallengesList = new ArrayList<>();
        simonChallengesList.add(new ChallengeConfig());

        twinPairsChallengesList = new ArrayList<>();
        twinPairsChallengesList.add(new ChallengeConfig());

        memoryPositionChallengesList = new ArrayList<>();
        memoryPositionChallengesList.add(new ChallengeConfig());

        lightsChallengesList = new ArrayList<>();
        lightsChallengesList.add(new ChallengeConfig());

        dotssChallengesList = new ArrayList<>();
        dotssChallengesList.add(new ChallengeConfig());


    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object directly.
     */
    public ArrayList<ChallengeConfig> getDotssChallengesList() {
        return dotssChallengesList;
    }

    public ArrayList<ChallengeConfig> getLightsChallengesList() {
        return lightsChallengesList;
    }

    public ArrayList<ChallengeConfig> getMemoryPositionChallengesList() {
        return memoryPositionChallengesList;
    }

    public ArrayList<ChallengeConfig> getSimonChallengesList() {
        return simonChallengesList;
    }

    public ArrayList<ChallengeConfig> getTwinPairsChallengesList() {
        return twinPairsChallengesList;
    }

    /**
     * Stores the given reference as-is. Later changes the caller makes to that list show up here.
     */
    public void setDotssChallengesList(ArrayList<ChallengeConfig> dotssChallengesList) {
        this.dotssChallengesList = dotssChallengesList;
    }

    public void setLightsChallengesList(ArrayList<ChallengeConfig> lightsChallengesList) {
        this.lightsChallengesList = lightsChallengesList;
    }

    public void setMemoryPositionChallengesList(ArrayList<ChallengeConfig> memoryPositionChallengesList) {
        this.memoryPositionChallengesList = memoryPositionChallengesList;
    }

    public void setSimonChallengesList(ArrayList<ChallengeConfig> simonChallengesList) {
        this.simonChallengesList = simonChallengesList;
    }

    public void setTwinPairsChallengesList(ArrayList<ChallengeConfig> twinPairsChallengesList) {
        this.twinPairsChallengesList = twinPairsChallengesList;
    }
}
