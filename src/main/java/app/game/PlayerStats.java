/*
 * Counters for one stats slot, where addStreak and addPoints add to the running totals without any
 * bounds check.
 */
package app.game;

public class PlayerStats {
    public int wins = 0;
    public int losses = 0;
    public float rate = 0.0F;
    public int streak = 0;
    public int level = 0;
    public int points = 0;

    public PlayerStats() {}

    public void addStreak(int i) {
        streak += i;
    }

    public void addPoints(int score) {
        points += score;
    }
}
