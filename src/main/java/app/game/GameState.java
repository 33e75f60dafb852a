/*
 * Mutable per-game record of moves, hits, timing, combo and board details, with two helpers that
 * turn counts into percentages clamped at zero.
 */
package app.game;

import app.challenge.ChallengeDescription;

import java.util.ArrayList;

public class GameState {

    public ArrayList<ChallengeDescription> challenges;

    public Integer bestMoves,
        bestTime,
        bestErrors,
        highScore;

    public String modeName;

    public boolean finished;

    public float progress,
        errorRate,
        bonus,
        accuracy;

    public int moves = 0,
            totalMoves,
            hits = 0,
            pairCount,
            maxTime = 150,
            elapsed,
            rows = 1,
            cols = 1,
            combo = 1,
            lastIndex = -1,
            correctMoves,
            levelId = 1201,
            errorCount,
            totalCards = 0;

    public String boardKey = "2x2";

    public void addMoves(int m) {
        moves += m;
    }

    public void addHits(int h) {
        hits += h;
    }

    public void computeAccuracy() {
        // Computes 100 minus correctMoves as a percentage of totalMoves, so 3 of 12 gives 75. With
        // totalMoves 0, float division gives infinity, which is clamped to 0 when correctMoves is
        // positive; when both are 0 the result is NaN, which the check below does not catch.
        accuracy = 100 - (float) correctMoves / totalMoves * 100;
        if (accuracy < 0) accuracy = 0;
    }

    public void computeErrorRate() {
        // Same formula with errorCount over totalCards, so 2 errors on 8 cards gives 75;
        // totalCards starts at 0, so it has to be set before this is called.
        errorRate = 100 - (float) errorCount / totalCards * 100;
        if (errorRate < 0) errorRate = 0;
    }

    public void addCombo(int multiplicador) {
        combo += multiplicador;
    }

}
