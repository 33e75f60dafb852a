/*
 * Holds one PlayerStats slot per game type and board size, plus loaded, paused and finished flags
 * and spacing and offset values. statsFor picks a slot from the screen's concrete type and then
 * from either its gameState.rows code or its level size string.
 */
package app.game;

import app.game.lights.DotsGame;
import app.memory.screens.LightsGame;
import app.memory.numbers.MemoryNumbersLevel;
import game.memory.screens.SimonGame;
import app.game.memory.twinpairs.TwinPairsGame;

public class BoardStats {
  public boolean loaded = false;
  public PlayerStats stats601 = new PlayerStats();
  public PlayerStats stats602 = new PlayerStats();
  public PlayerStats stats603 = new PlayerStats();

  public PlayerStats grid2x4 = new PlayerStats();
  public PlayerStats grid3x4 = new PlayerStats();
  public PlayerStats grid4x5 = new PlayerStats();
  public PlayerStats grid5x5 = new PlayerStats();
  public PlayerStats grid5x8 = new PlayerStats();

  public PlayerStats grid2x2 = new PlayerStats();
  public PlayerStats grid2x3 = new PlayerStats();
  public PlayerStats grid3x3 = new PlayerStats();
  public PlayerStats grid3x4Memory = new PlayerStats();
  public PlayerStats grid4x4 = new PlayerStats();

  public PlayerStats grid2x4Memory = new PlayerStats();
  public PlayerStats grid3x4Memory2 = new PlayerStats();
  public PlayerStats grid4x5Memory = new PlayerStats();
  public PlayerStats grid5x5Memory = new PlayerStats();
  public PlayerStats grid5x8Memory = new PlayerStats();
  public PlayerStats bonusStats = new PlayerStats();

  public boolean paused;
  public boolean finished;

  public BoardStats() {}

  /**
   * Picks the stats slot for the given screen, by game type and board size.
   *
   * @param screen The current game screen.
   * @return The matching PlayerStats object, or null if none matches.
   */
  public PlayerStats statsFor(BaseScreen screen) {
      // The first instanceof test that matches decides the slot, and a code or size with no case
      // returns null, so callers must handle null. A SimonGame screen with a null gameState fails
      // the first test and falls through to the other checks.
      PlayerStats stats = null;
      GameState state;
      if (screen instanceof SimonGame && (state = screen.gameState) != null) {
        if (state.rows == 601) {
          stats = stats601;
        } else if (state.rows == 602) {
          stats = stats602;
        } else if (state.rows == 603) {
          stats = stats603;
        }
      } else if (screen instanceof TwinPairsGame) {
        // Size strings are compared exactly, and getSize is called in each test, so a null
        // levelConfig or size throws. The same string maps to different slots per game: "3x4"
        // gives grid3x4 here, grid3x4Memory for MemoryNumbersLevel and grid3x4Memory2 for
        // LightsGame, and "5x6" gives grid5x5.
        if (screen.levelConfig.getSize().equals("2x4")) {
          stats = grid2x4;
        } else if (screen.levelConfig.getSize().equals("3x4")) {
          stats = grid3x4;
        } else if (screen.levelConfig.getSize().equals("4x5")) {
          stats = grid4x5;
        } else if (screen.levelConfig.getSize().equals("5x6")) {
          stats = grid5x5;
        } else if (screen.levelConfig.getSize().equals("5x8")) {
          stats = grid5x8;
        }
      } else if (screen instanceof MemoryNumbersLevel) {
        if (screen.levelConfig.getSize().equals("2x2")) {
          stats = grid2x2;
        } else if (screen.levelConfig.getSize().equals("2x3")) {
          stats = grid2x3;
        } else if (screen.levelConfig.getSize().equals("3x3")) {
          stats = grid3x3;
        } else if (screen.levelConfig.getSize().equals("3x4")) {
          stats = grid3x4Memory;
        } else if (screen.levelConfig.getSize().equals("4x4")) {
          stats = grid4x4;
        }
      } else if (screen instanceof LightsGame) {
        if (screen.levelConfig.getSize().equals("2x4")) {
          stats = grid2x4Memory;
        } else if (screen.levelConfig.getSize().equals("3x4")) {
          stats = grid3x4Memory2;
        } else if (screen.levelConfig.getSize().equals("4x5")) {
          stats = grid4x5Memory;
        } else if (screen.levelConfig.getSize().equals("5x6")) {
          stats = grid5x5Memory;
        } else if (screen.levelConfig.getSize().equals("5x8")) {
          stats = grid5x8Memory;
        }
      } else if (screen instanceof DotsGame) {
        // DotsGame screens share bonusStats whatever their size.
        stats = bonusStats;
      }
      return stats;
  }

  public float spacingX = 0,
      offsetX = 0,
      offsetY = 0,
      spacingY = 0;

}
