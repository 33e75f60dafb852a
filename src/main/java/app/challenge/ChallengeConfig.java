/*
 * Describes one challenge: its limits, progress, best records and texts for each language. Most
 * fields are boxed so that null can mean "not given". A default instance built by the constructor
 * can then be overlaid by updateJson with the non-null values of another instance. Reads of the
 * text go through getDescription(Integer), which prefers a language-specific entry and falls back
 * to the plain description.
 */
package app.challenge;

import java.util.ArrayList;

public class ChallengeConfig {

    /**
     * id has no default and stays null until it is set or merged. Like any boxed field here,
     * unboxing it while null throws NullPointerException.
     */
    public Integer id;
    /**
     * The field initializer gives players 150 before the constructor body runs, and the
     * constructor does not change it.
     */
    public Integer players = 150;
    public Integer gameMode;


    public Integer currentPlayer;
    public Integer round;
    public boolean success;


    public Integer maxTime;
    public Integer maxRounds;
    public Integer maxFails;
    public Integer maxMovements;

    public Integer maxTimeMemorize;
    public String description;
    public Integer skinType;
    public String chunks;

    public boolean decreaseTime;

    /**
     * All three record fields start at -1. recordRounds and recordFails are merged whenever they
     * are non-null, so a -1 in the source does overwrite them, unlike recordTime.
     */
    public Float recordTime;
    public Integer recordRounds;
    public Integer recordFails;

    public ArrayList<ChallengeDescription> descriptions;


    /**
     * description starts as "" rather than null, so the fallback in getDescription(Integer) yields
     * "" on a fresh config. chunks and descriptions start as null, and the lookup treats a null
     * descriptions list as having no entries.
     */
    public ChallengeConfig() {

        gameMode = 1;
        currentPlayer = 1;
        round = 1;

        maxTime = 0;
        maxRounds = 1;
        maxFails = -1;
        maxMovements = 1;
        maxTimeMemorize = 5;
        success = false;

        recordTime = -1f;
        recordRounds = -1;
        recordFails = -1;

        this.description = "";
        skinType = 1201;

        chunks = null;
        decreaseTime = false;

    }

    public String getChunks() {
        return chunks;
    }

    public Integer getCurrentPlayer() {
        return currentPlayer;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans the whole list without stopping, so the last entry whose languageId equals id wins.
     * Example: with entries (1, "A"), (2, "B"), (2, ""), a call with id 2 ends on "" and so
     * returns this.description. With id 1 it returns "A". A null id matches no entry, because
     * equals(null) is false. The result can still be null if setDescription(null) was called and
     * no entry matched.
     */
    public String getDescription(Integer id) {

        String description = "";

        if (this.descriptions != null) {

            for (ChallengeDescription des: this.descriptions) {
                if (des.languageId != null && des.languageId.equals(id)) {
                    description = des.description;
                }
            }
        }

        // A null or empty entry counts as missing. The null test must come before equals, or a
        // null entry text would throw.
        if (description == null || description.equals("")) {
            description = this.description;
        }

        return description;
    }

    public ArrayList<ChallengeDescription> getDescriptions() {
        return descriptions;
    }

    public Integer getGameMode() {
        return gameMode;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMaxFails() {
        return maxFails;
    }

    public Integer getMaxMovements() {
        return maxMovements;
    }

    public Integer getMaxRounds() {
        return maxRounds;
    }

    public Integer getMaxTime() {
        return maxTime;
    }

    public Integer getMaxTimeMemorize() {
        return maxTimeMemorize;
    }

    public Integer getPlayers() {
        return players;
    }

    public Integer getRecordFails() {
        return recordFails;
    }

    public Integer getRecordRounds() {
        return recordRounds;
    }

    public Float getRecordTime() {
        return recordTime;
    }

    public Integer getRound() {
        return round;
    }

    public Integer getSkinType() {
        return skinType;
    }

    public boolean isDecreaseTime() {
        return decreaseTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setChunks(String chunks) {
        this.chunks = chunks;
    }

    public void setCurrentPlayer(Integer currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public void setDecreaseTime(boolean decreaseTime) {
        this.decreaseTime = decreaseTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptions(ArrayList<ChallengeDescription> descriptions) {
        this.descriptions = descriptions;
    }

    public void setGameMode(Integer gameMode) {
        this.gameMode = gameMode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxFails(Integer maxFails) {
        this.maxFails = maxFails;
    }

    public void setMaxMovements(Integer maxMovements) {
        this.maxMovements = maxMovements;
    }

    public void setMaxRounds(Integer maxRounds) {
        this.maxRounds = maxRounds;
    }

    public void setMaxTime(Integer maxTime) {
        this.maxTime = maxTime;
    }

    public void setMaxTimeMemorize(Integer maxTimeMemorize) {
        this.maxTimeMemorize = maxTimeMemorize;
    }

    public void setPlayers(Integer players) {
        this.players = players;
    }

    public void setRecordFails(Integer recordFails) {
        this.recordFails = recordFails;
    }

    public void setRecordRounds(Integer recordRounds) {
        this.recordRounds = recordRounds;
    }

    public void setRecordTime(Float recordTime) {
        this.recordTime = recordTime;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public void setSkinType(Integer skinType) {
        this.skinType = skinType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Merges challenge into this config. Each non-null field overwrites the matching field here,
     * and each null field leaves it unchanged. Example: if challenge.maxRounds is 3 and
     * challenge.maxFails is null, maxRounds becomes 3 and maxFails stays as it was.
     * A recordTime of -1, the constructor's "no record" that a parsed document without a time
     * carries, leaves recordTime unchanged too.
     */
    public void updateJson(ChallengeConfig challenge) {
        if (challenge.getId() != null) {
            this.id = challenge.getId();
        }
        if (challenge.getPlayers() != null) {
            this.players = challenge.getPlayers();
        }
        if (challenge.getGameMode() != null) {
            this.gameMode = challenge.getGameMode();
        }


        if (challenge.getCurrentPlayer() != null) {
            this.currentPlayer = challenge.getCurrentPlayer();
        }
        if (challenge.getRound() != null) {
            this.round = challenge.getRound();
        }
        if (challenge.getMaxTime() != null) {
            this.maxTime = challenge.getMaxTime();
        }
        if (challenge.getMaxRounds() != null) {
            this.maxRounds = challenge.getMaxRounds();
        }
        if (challenge.getMaxFails() != null) {
            this.maxFails = challenge.getMaxFails();
        }
        if (challenge.getMaxMovements() != null) {
            this.maxMovements = challenge.getMaxMovements();
        }
        if (challenge.getMaxTimeMemorize() != null) {
            this.maxTimeMemorize = challenge.getMaxTimeMemorize();
        }

        if (challenge.getRecordRounds() != null) {
            this.recordRounds = challenge.getRecordRounds();
        }
        if (challenge.getRecordFails() != null) {
            this.recordFails = challenge.getRecordFails();
        }
        // The null test must come first, because comparing with -1F unboxes the Float and would
        // throw on null.
        if (challenge.getRecordTime() != null && challenge.getRecordTime() != -1F) {
            this.recordTime = challenge.getRecordTime();
        }


        if (challenge.getDescription() != null) {
            this.description = challenge.getDescription();
        }
        if (challenge.getSkinType() != null) {
            this.skinType = challenge.getSkinType();
        }
        if (challenge.getChunks() != null) {
            this.chunks = challenge.getChunks();
        }

        // decreaseTime is a primitive, so it is always copied. Merging a source whose flag was
        // never set resets this one to false.
        this.decreaseTime = challenge.isDecreaseTime();
        // Only the list reference is assigned, so both configs then share one ArrayList, and
        // changes made through either are seen by the other.
        if (challenge.getDescriptions() != null) {
            this.descriptions = challenge.getDescriptions();
        }

    }
}
