/*
 * Holds the score text that BaseScreen rewrites from its scale in draw and render when showScore
 * is on.
 */
package app.game;

public class ScoreLabel {
  public String text;
}
