/*
 * Shows a results screen over a finished game, challenge or two-player battle. The constructor
 * sets a 1080x1920 camera and calls buildButtons. buildButtons turns the named objects of the
 * map's "opciones" layer into buttons and labels, filled from the parent screen's GameState and
 * PlayerStats. The constructor then saves the stats store, installs a new InputHandler and reports
 * the screen to the platform layer. Each render call may spawn confetti, then draws the parent
 * screen, the map, the confetti and the widgets in that order. dispose returns the Random to
 * Drawing and resets the widgets and confetti.
 */
package app.game.stage;

import android.app.Activity;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.game.Screen;
import app.challenge.ChallengeDescription;
import app.settings.StatsStore;
import app.input.InputHandler;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.Widget;
import app.util.Drawing;
import app.util.Formatter;
import app.platform.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MenuStage extends MapScreen
{

    /**
     * Running total of the value read at the start of each render; each time it reaches 0.15 it
     * restarts at zero and a confetti burst is spawned.
     */
    public float elapsedTime = 0.0f;

    /**
     * Obtained from Drawing and handed back through Drawing.releaseRandom in dispose, so render
     * must not use it after dispose.
     */
    public Random random = Drawing.createRandom();

    /**
     * Confetti pieces, kept apart from the map-built widgets. It stays null until render spawns
     * the first piece, so every reader checks for null.
     */
    public List<Widget> menuItems;
    public c.b.a.l.r.b_2 font = null;

    /**
     * Stays -1 unless the parent screen is a BaseScreen; in that case the constructor sets it to
     * 6.
     */
    public int menuState = -1;
    /**
     * Builds the completed screen.
     */
    public MenuStage(GameFlowManager flowManager, String option, Screen parent)
    {
        // MapScreen receives the option name first. Later the same name is compared with map file
        // names to choose the analytics event, so it selects both the layout and the event
        // reported.
        super(flowManager, option, parent);
        //Definimos el ViewPort
        flow = flowManager;
        sprite = flowManager.getViewportRegion();
        // menuState is set here for any BaseScreen parent; the second assignment below also needs
        // flow.screenState, so this one covers parents without a screen state.
        if (parent != null && parent instanceof BaseScreen) {
            BaseScreen gameStage = (BaseScreen) parent;
            menuState = 6;
        }
        // Virtual resolution 1080x1920, camera centred on it
        camera = new c.b.a.l.i(1080L, 1920L);
        camera.a.e(540L, 960L, 0f);
        background = new c.b.a.l.r.k();
        font = new c.b.a.l.r.b_2();
        font.n(c.b.a.l.b_2.E);
        // buildButtons reads the tiled map, bundle and parent game state set up by the super
        // constructor, and uses the sprite region assigned just above, so it must run after both.
        buildButtons();
        // Stats are saved only when the results belong to a BaseScreen parent and a screen state
        // exists; any other parent leaves the store unsaved.
        if (this.flow != null && this.flow.screenState != null &&
                this.parentScreen != null && this.parentScreen instanceof BaseScreen) {
            BaseScreen gameStage = (BaseScreen) this.parentScreen;
            menuState = 6;
            StatsStore store = this.flow.assetLoader;
            if (store != null) {
                store.save();
            }
        }
        // Each results screen gets its own handler, assigned to the shared input object while
        // holding that object's monitor, so the write cannot interleave with other code
        // synchronized on the same object.
        inputHandler = new InputHandler(true);
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
            input.I = inputHandler;
        }
        // Notify the platform layer about the finished screen
        if (GameFlowManager.platformHandler != null) {
            Activity activity = null;
            // The option name picks the event: "challengeCompleted.tmx" sends ChallengeCompleted,
            // "simonChallengeCompleted.tmx" sends ChallengeSimonCompleted, and any other map sends
            // PanelFinalizado. option must not be null when a platform handler is set, or equals
            // throws.
            if (option.equals("challengeCompleted.tmx")) {
                // Challenge completed
                if(((Preferences)GameFlowManager.platformHandler).analytics == null){
                    return;
                }
                activity = ((Preferences)GameFlowManager.platformHandler).activity;
                // runOnUiThread queues the ScreenTask on the Android main thread instead of
                // running it on the thread that builds this screen.
                activity.runOnUiThread(new Preferences.ScreenTask(((Preferences)GameFlowManager.platformHandler), "ChallengeCompleted"));
            } else if (option.equals("simonChallengeCompleted.tmx")) {
                // Challenge completed: simon challenge gameplay
                if(((Preferences)GameFlowManager.platformHandler).analytics == null){
                    return;
                }
                activity = ((Preferences)GameFlowManager.platformHandler).activity;
                activity.runOnUiThread(new Preferences.ScreenTask(((Preferences)GameFlowManager.platformHandler), "ChallengeSimonCompleted"));
            } else {
                // Normal level complete
                if(((Preferences)GameFlowManager.platformHandler).analytics == null){
                    return;
                }
                activity = ((Preferences)GameFlowManager.platformHandler).activity;
                activity.runOnUiThread(new Preferences.ScreenTask(((Preferences)GameFlowManager.platformHandler), "PanelFinalizado"));
            }
        }
    }

    /**
     * Method to draw the stage.
     */
    @Override
    public void render()
    {
        // Any excess above 0.15 is dropped by the reset. For example, 0.10 followed by 0.07 gives
        // 0.17, which spawns a burst and restarts the total at 0, not at 0.02.
        elapsedTime += ((c.b.a.j.a.l) b.e.c.a_2.h).b();
        if (elapsedTime >= 0.15f) {
            elapsedTime = 0.0f;
            // The loop bound comes from random.nextInt(20), which is at most 19, so one burst adds
            // at most 19 pieces and may add none.
            for (int i = 0; i < random.nextInt(20); i++) {
                HudItem fireworkItem = new HudItem();
                fireworkItem.absolute = true;
                // Spawn just above the top edge of the viewport
                fireworkItem.origin.a = random.nextInt(1080);
                fireworkItem.origin.b = random.nextInt(32) + 1920;
                // The path keeps the spawn x and ends at y -992, below the bottom edge of the
                // 1920-high view, so each piece falls straight down at speed 5 once followPath is
                // set.
                fireworkItem.path = new float[] { fireworkItem.origin.a, -992 };
                fireworkItem.speed = 5;
                // Picks one of twelve images, confeti_0 through confeti_11, each equally likely.
                String graph = "confeti_" + random.nextInt(12);
                // Built with the same viewport region the constructor stored in sprite and with
                // action id -1, the id the labels in buildButtons also use.
                Widget fireWork = new ImageButton(this, fireworkItem, flow.gameData, graph, flow.getViewportRegion(), -1, false);
                fireWork.followPath = true;

                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                }
                // New pieces are appended after earlier ones; dispose resets every piece in this
                // list together with the widgets.
                menuItems.add(fireWork);
            }
        }
        // The finished game is drawn first, so the map, confetti and widgets of this screen appear
        // on top of it.
        if (parentScreen != null) {
            parentScreen.draw();
        }
        // The map is rendered with the same camera that the confetti and widgets are then drawn
        // through, so all layers share the 1080x1920 space.
        camera.c();
        mapRenderer.render(camera);

        background.u(camera.f);
        background.l();
        // Draw firework
        if(menuItems != null) {
            for (Widget item : menuItems) {
                if (item.track != null) {
                    // Pieces that have a track turn 3 units per rendered frame, so their spin
                    // speed follows the frame rate rather than elapsed time.
                    item.track.rotation += 3;
                }
                item.draw(background);
            }
        }
        // Draw widgets
        if (widgets != null) {
            // Widgets are drawn after the confetti, so falling confetti passes behind buttons and
            // labels.
            for (Widget widget : widgets) {
                widget.draw(background);
            }
        }
        background.s();
    }

    /**
     * Adds one widget for each object whose name matches a branch below, compared
     * case-insensitively; unlisted names and "reward" add nothing. Labels use id -1. Buttons use
     * -3 for close, 45 for next, 38 for scores and -2 for finishBattle.
     */
    @Override
    public void buildButtons()
    {
        // gameInfo stays null unless the parent is a BaseScreen, and the value branches below read
        // its fields directly, so layouts with those objects need a game-stage parent.
        GameState gameInfo = null;
        if (parentScreen != null && parentScreen instanceof BaseScreen) {
            BaseScreen gameStage = (BaseScreen) parentScreen;
            gameInfo = gameStage.gameState;
        }
        // Create layout item
        c.b.a.m.c_2 scores = tiledMap.p("opciones");
        c.b.a.m.f item = (scores != null ? scores.j : null);
        c.b.a.r.a_2 objects = item.c(c.b.a.m.e_2.class);

        // Iterate over elements
        int eSize = objects.b;
        for (int e = 0; e < eSize; e++) {
            // Get current element
            c.b.a.m.e_2 element = (c.b.a.m.e_2) objects.get(e);

            // Check element name
            if (element.a.equalsIgnoreCase("close")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 35;
                widgets.add(new Button(this, hudItem, flow.gameData, "rectangle", sprite, -3, bundle.getString("game.main.menu.exit.title"), false));
            } else if (element.a.equalsIgnoreCase("challengeMenu")) {
                // challengeMenu defaults to -3, the same id as close, and switches by challenge:
                // pairCount 1001 gives 201, 1002 gives 301, 1003 gives 401. For example, pairCount
                // 1002 makes the button send 301, while 1500 keeps -3.
                int idAction = -3;
                int challengeID = gameInfo.pairCount;
                if (challengeID == 1001){
                    idAction = 201;
                }else if (challengeID == 1002){
                    idAction = 301;
                }else if (challengeID == 1003){
                    idAction = 401;
                }
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 35;
                widgets.add(new Button(this, hudItem, flow.gameData, "rectangle", sprite, idAction, bundle.getString("game.main.menu.exit.title"), false));
            } else if (element.a.equalsIgnoreCase("next")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new Button(this, hudItem, flow.gameData, "rectangle", sprite, 45, bundle.getString("game.multiplayer.next.round"), false));
            } else if (element.a.equalsIgnoreCase("scores")) {
                widgets.add(new ImageButton(this, new HudItem(element), flow.gameData, "rectangle", sprite, 38));
            } else if (element.a.equalsIgnoreCase("reward")) {
            } else if (element.a.equalsIgnoreCase("title")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 60;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.all.level.clear")));
            } else if (element.a.equalsIgnoreCase("time")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.time.title")));
            } else if (element.a.equalsIgnoreCase("timeValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                // Normal results read progress, totalCards, elapsed and errorRate. The matching
                // ...ChallengeValue objects read bonus, totalMoves, correctMoves and accuracy
                // instead, so a map chooses its set by which object names it contains.
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, Formatter.formatTime(gameInfo.progress)));
            } else if (element.a.equalsIgnoreCase("timeChallengeValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, Formatter.formatTime(gameInfo.bonus)));
            } else if (element.a.equalsIgnoreCase("movement")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.movements.title")));
            } else if (element.a.equalsIgnoreCase("movementValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.totalCards)));
            } else if (element.a.equalsIgnoreCase("movementChallengeValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.totalMoves)));
            } else if (element.a.equalsIgnoreCase("fails")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.fails.title")));
            } else if (element.a.equalsIgnoreCase("failsValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.elapsed)));
            } else if (element.a.equalsIgnoreCase("failsChallengeValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.correctMoves)));
            } else if (element.a.equalsIgnoreCase("hitRate")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.hit.rate.title")));
            } else if (element.a.equalsIgnoreCase("hitRateValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, Formatter.formatPercent(gameInfo.errorRate)));
            } else if (element.a.equalsIgnoreCase("hitRateChallengeValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 50;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, Formatter.formatPercent(gameInfo.accuracy)));
            } else if (element.a.equalsIgnoreCase("timeGlobal")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.time.average.title")));
            } else if (element.a.equalsIgnoreCase("timeRoundGlobal")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 35;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.time.average.roud.title")));
            } else if (element.a.equalsIgnoreCase("timeGlobalValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                // Shows "---" when getStatistics returns null; otherwise it formats
                // statistics.rate divided by statistics.streak.
                String time = "---";
                if (getStatistics() != null) {
                    PlayerStats statistics = getStatistics();
                    time = Formatter.formatTime(statistics.rate / statistics.streak);
                }
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, time));
            } else if (element.a.equalsIgnoreCase("movementGlobal")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.movements.title")));
            } else if (element.a.equalsIgnoreCase("movementGlobalValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                // Shows the same gameInfo.totalCards as movementValue, not a PlayerStats value, so
                // it needs gameInfo but not the stats.
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.totalCards)));
            } else if (element.a.equalsIgnoreCase("hitRateGlobal")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.hit.rate.average.title")));
            } else if (element.a.equalsIgnoreCase("hitRateGlobalValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                // "---" is the fallback when no stats are available, matching timeGlobalValue.
                String hitRate = "---";
                if (getStatistics() != null) {
                    PlayerStats statistics = getStatistics();
                    // Hit rate is 100 minus losses per win as a percentage. For example, 3 losses
                    // and 12 wins give 100 - 3/12*100 = 75.
                    float hit = 100.0f - (float) statistics.losses / statistics.wins * 100.0f;
                    // When losses exceed wins, for example 15 losses and 12 wins, the result is
                    // -25 and is clamped to 0, so the percentage never shows a negative value.
                    if (hit < 0) {
                        hit = 0;
                    }
                    hitRate = Formatter.formatPercent(hit);
                }
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, hitRate));
            } else if (element.a.equalsIgnoreCase("globalStats")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 45;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.global.stats.title")));
            } else if (element.a.equalsIgnoreCase("challengeTitle")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 65;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.challenge.completed.title")));
            } else if (element.a.equalsIgnoreCase("challengeInfo")) {
                HudItem challengeInfo = new HudItem(element);
                challengeInfo.fontSize = 40;
                challengeInfo.fontName = "verdana";
                // The description must match the language id reported by gameData; no break is
                // taken, so when several entries match, the last one in the list wins.
                Integer localeId = flow.gameData.getLanguageId();
                String challengeDescription = "";
                ArrayList<ChallengeDescription> descriptions = gameInfo.challenges;
                if (descriptions != null) {
                    for (ChallengeDescription description : descriptions) {
                        if (description.languageId != null && description.languageId.equals(localeId)) {
                            challengeDescription = description.description;
                        }
                    }
                }
                // Falls back to the challenge's modeName when no entry matches or the matching
                // text is empty.
                if (challengeDescription == null || challengeDescription.equals("")) {
                    challengeDescription = gameInfo.modeName;
                }
                widgets.add(new HudLabel(this, challengeInfo, flow.gameData, -1, challengeDescription));
            } else if (element.a.equalsIgnoreCase("battleInfo")) {
                String battleText = bundle.getString("game.simon.multiplayer.over");
                // The ${X} placeholder in the over text is filled with lastIndex; for example,
                // lastIndex 2 puts "2" where ${X} stood.
                battleText = battleText.replace("${X}", String.valueOf(gameInfo.lastIndex));
                // A tie leaves lastIndex at 0: the draw text, as MultiplayerHud shows for a result of 0.
                if (gameInfo.lastIndex == 0) {
                    battleText = bundle.getString("game.simon.multiplayer.draw.over");
                }
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 60;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, battleText));
            } else if (element.a.equalsIgnoreCase("player1Info")) {
                String battleText = bundle.getString("game.multiplayer.player");
                // The same player string serves both columns, with ${X} set to 1 here and to 2 in
                // player2Info.
                battleText = battleText.replace("${X}", "1");
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, battleText));
            } else if (element.a.equalsIgnoreCase("player2Info")) {
                String battleText = bundle.getString("game.multiplayer.player");
                battleText = battleText.replace("${X}", "2");
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, battleText));
            } else if (element.a.equalsIgnoreCase("player1Value")) {
                // The first player's column shows gameInfo.moves and the second's shows
                // gameInfo.hits.
                String moves = String.valueOf(gameInfo.moves);
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, moves));
            } else if (element.a.equalsIgnoreCase("player2Value")) {
                String hits = String.valueOf(gameInfo.hits);
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 40;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, hits));
            } else if (element.a.equalsIgnoreCase("finishBattle")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 35;
                // Ends the battle through button id -2, distinct from the -3 used by close and
                // challengeMenu.
                widgets.add(new Button(this, hudItem, flow.gameData, "rectangle", sprite, -2, bundle.getString("game.multiplayer.finish.battle"), false));
            } else if (element.a.equalsIgnoreCase("globalInfo")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 45;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.multiplayer.gobal.info")));
            } else if (element.a.equalsIgnoreCase("roundInfo")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 100;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.memory.simon.hud.roud.label")));
            } else if (element.a.equalsIgnoreCase("roundValue")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 100;
                // The round value comes from gameInfo.combo and is drawn at size 100, the same
                // size as its roundInfo label.
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, String.valueOf(gameInfo.combo)));
            } else if (element.a.equalsIgnoreCase("titleChallenge")) {
                HudItem hudItem = new HudItem(element);
                hudItem.fontSize = 70;
                widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.challenge.completed.title")));
            }
        }
    }

    /**
     * Method to obtain stats.
     */
    public final PlayerStats getStatistics()
    {
        // Returns null unless the parent is a BaseScreen and flow.screenState exists. Nothing is
        // cached, so each call asks statsFor again, and buildButtons calls it twice per global
        // value object.
        PlayerStats stats = null;
        if (parentScreen != null && parentScreen instanceof BaseScreen) {
            BaseScreen gameStage = (BaseScreen)parentScreen;
            if (flow.screenState != null) {
                stats = flow.screenState.statsFor(gameStage);
            }
        }
        return stats;
    }

    /**
     * Method to release the resources.
     */
    @Override
    public void dispose()
    {
        // An exception from any step ends disposal at that step and is not rethrown, so the steps
        // after it are skipped.
        try {
            // The Random goes back to Drawing first; render must not run after this point.
            Drawing.releaseRandom(random);
            if (background != null) {
                background.a();
            }

            for (Widget widget : widgets) {
                widget.reset();
            }
            // the confetti pieces are kept apart from the widgets
            if (menuItems != null) {
                // Confetti pieces are reset separately because they are held in menuItems, not in
                // widgets.
                for (Widget item : menuItems) {
                    item.reset();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Method to obtain the Id.
     *
     * @return Integer
     */
    @Override
    public Integer getCloseId()
    {
        // Returns the fixed id 12 whatever the option or game state.
        return 12;
    }
}
