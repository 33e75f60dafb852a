/*
 * Builds the end-of-game statistics screen for a single player of the Simon, Lights or Dots game.
 * The constructor prepares the camera and background and calls buildButtons. It then saves through
 * the asset loader, installs a fresh InputHandler on the shared game input, and posts a
 * screen-name task to the platform's UI thread. buildButtons first raises the stored round record
 * in the PlayerStats that getRoundStats looks up through flow.screenState. It then turns the named
 * objects of the map's "opciones" layer into buttons and labels showing the last, best and average
 * rounds. dispose frees the background and resets each widget.
 */
package game.memory.screens;

import app.platform.Preferences;
import app.game.BaseScreen;
import app.game.BoardStats;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.game.Screen;
import app.input.InputHandler;
import app.game.lights.DotsGame;
import app.memory.screens.LightsGame;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.Widget;
import app.util.Formatter;
import app.util.ScreenScale;
import c.b.a.j.a.m;
import c.b.a.l.i;
import core.Globals;

public class SimonStatsHud extends MapScreen {

    public c.b.a.l.r.b_2 stage;

    public SimonStatsHud(GameFlowManager flowManager, String name, Screen parent) {
        super(flowManager, name, parent);
        stage = null;

        camera = new i(ScreenScale.WORLD_WIDTH, ScreenScale.WORLD_HEIGHT);
        camera.a.e(ScreenScale.WORLD_WIDTH / 2, ScreenScale.WORLD_HEIGHT / 2, 0);
        background = new c.b.a.l.r.k();

        this.stage = new c.b.a.l.r.b_2();
        this.stage.n(c.b.a.l.b_2.E);

        // The record update lives in buildButtons, so constructing this screen is what writes a
        // new best round into the stats object; creating it twice for one game would compare
        // against the already raised record.
        buildButtons();

        // The save runs only with a flow, a screen state and a BaseScreen parent, and only if an
        // assetLoader exists.
        if(this.flow != null && this.flow.screenState != null && this.parentScreen != null && this.parentScreen instanceof BaseScreen)
        {
            BaseScreen baseScreen = (BaseScreen) this.parentScreen;
            if(this.flow.assetLoader != null)
            {
                this.flow.assetLoader.save();
            }
        }

        // The new handler replaces the one left on the shared input by the previous screen.
        inputHandler = new InputHandler(true);

        m gameInput = (m) Globals.gameInput;
        // The handler is assigned under the input object's monitor, so the swap is ordered with
        // other code locking the same object.
        synchronized (gameInput)
        {
            gameInput.I = inputHandler;
        }

        // Lights and Dots get their own screen names, and the final branch covers SimonGame and
        // every other parent. A missing analytics object returns early, which here only skips
        // posting the task to the UI thread.
        if (GameFlowManager.platformHandler != null) {
            if ((this.parentScreen instanceof LightsGame)) {
                Preferences androidPlatformHandler = (Preferences) GameFlowManager.platformHandler;
                if(androidPlatformHandler.analytics == null)
                    return;

                androidPlatformHandler.activity.runOnUiThread(new Preferences.ScreenTask(androidPlatformHandler, "LightsFinalizado"));
            } else if ((this.parentScreen instanceof DotsGame)) {
                Preferences androidPlatformHandler = (Preferences) GameFlowManager.platformHandler;
                if(androidPlatformHandler.analytics == null)
                    return;

                androidPlatformHandler.activity.runOnUiThread(new Preferences.ScreenTask(androidPlatformHandler, "DotsFinalizado"));
            } else {
                Preferences androidPlatformHandler = (Preferences) GameFlowManager.platformHandler;
                if(androidPlatformHandler.analytics == null)
                    return;

                androidPlatformHandler.activity.runOnUiThread(new Preferences.ScreenTask(androidPlatformHandler, "SimonFinalizado"));
            }
        }
    }

    /**
     * Derives the score and record flag before walking the layer, because the record label and the
     * maximum value both depend on them.
     */
    @Override
    public void buildButtons() {
        c.b.a.m.c_2 layout;
        c.b.a.m.f objects;
        c.b.a.r.a_2 itmes;
        int score = 0;
        boolean isNewHighScore = false;
        // action id of the "next" button, depends on the game being played
        int index = 1001;

        // The displayed round is the parent's counter minus one, so a Lights round of 6 shows as
        // 5.
        if ((this.parentScreen instanceof SimonGame)) {
            score = ((SimonGame) this.parentScreen).getScore() - 1;
        } else {
            if((this.parentScreen instanceof LightsGame)) {
                score = ((LightsGame) this.parentScreen).getRound() - 1;
                index = 1004;
            } else if ((this.parentScreen instanceof DotsGame)) {
                score = ((DotsGame) this.parentScreen).getScore() - 1;
                index = 1005;
            }
        }

        // A parent value of 0 gives -1 after the subtraction; the clamp shows it as 0.
        if(score < 0)
        {
            score = 0;
        }

        // the round record is only kept for the Simon, Lights and Dots games
        if((this.parentScreen instanceof SimonGame || this.parentScreen instanceof LightsGame || this.parentScreen instanceof DotsGame) && getRoundStats() != null)
        {
            // The comparison is strictly greater, so equalling the record sets no flag and writes
            // nothing. With a stored level of 7 and a score of 9, the level becomes 9 and the
            // record label is shown.
            isNewHighScore = score > getRoundStats().level;
            if(score > getRoundStats().level)
            {
                getRoundStats().level = score;
            }
        }

        GameState gameState = null;
        if(this.parentScreen != null && this.parentScreen instanceof BaseScreen)
        {
            BaseScreen baseScreen = (BaseScreen) this.parentScreen;
            gameState = baseScreen.gameState;
        }

        // The layer's objects decide which of the widgets below exist and where they sit.
        layout = tiledMap.p("opciones");
        objects = layout != null ? layout.j : null;
        itmes = objects.c(c.b.a.m.e_2.class);

        for(int t=0;t<itmes.b;t++) {
            c.b.a.m.e_2 objectNode = (c.b.a.m.e_2) itmes.get(t);
            String name = objectNode.a;

            // Names are matched ignoring case; unknown names add nothing and repeated names add
            // one widget each.
            if(name.equalsIgnoreCase("close"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 35;
                widgets.add(new Button(this, item, flow.gameData, "rectangle", this.sprite, -3, bundle.getString("game.main.menu.exit.title"), false));
            }
            else if(name.equalsIgnoreCase("next"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                // This button shows the retry text but keeps the game-dependent action id chosen
                // above.
                widgets.add(new Button(this, item, flow.gameData, "rectangle", this.sprite, index, bundle.getString("game.memory.retry.button"), false));
            }
            else if(name.equalsIgnoreCase("title"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.memory.simon.hud.finish.label")));
            }
            else if(name.equalsIgnoreCase("titleChallenge"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.memory.challenge.ko.label")));
            }
            else if(name.equalsIgnoreCase("roundInfo"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 50;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.simon.rounds.title")));
            }
            else if(name.equalsIgnoreCase("roundValue"))
            {
                String roundValueLabel = String.valueOf(score);
                HudItem item = new HudItem(objectNode);
                item.fontSize = 50;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, roundValueLabel));
            }
            else if(name.equalsIgnoreCase("maxRoundInfo"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.simon.max.rounds.title")));
            }
            else if(name.equalsIgnoreCase("maxRoundValue"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                // This reads the level after the update above, so a new record already shows the
                // score just reached; without stats the label is "---".
                String roundValueLabel = getRoundStats() != null ? String.valueOf(getRoundStats().level) : "---";
                widgets.add(new HudLabel(this, item, flow.gameData, -1, roundValueLabel));
            }
            else if(name.equalsIgnoreCase("averageRoundInfo"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.simon.average.rounds.title")));
            }
            else if(name.equalsIgnoreCase("averageRoundValue"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                String averageRoundValue = "---";
                if(getRoundStats() != null)
                {
                    if(getRoundStats().streak > 0)
                    {
                        // Float division keeps fractions: 45 points over a streak of 10 gives 4.5
                        // before formatting. A streak of 0 shows "0" instead of dividing, and
                        // missing stats show "---".
                        float value = (float) getRoundStats().points / (float) getRoundStats().streak;
                        averageRoundValue = Formatter.format(value);
                    }
                    else
                    {
                        averageRoundValue = "0";
                    }
                }
                widgets.add(new HudLabel(this, item, flow.gameData, -1, averageRoundValue));
            }
            else if(name.equalsIgnoreCase("record"))
            {
                // The record object produces a widget only when this game beat the stored level;
                // otherwise that map position stays empty.
                if(isNewHighScore) {
                    HudItem item = new HudItem(objectNode);
                    item.fontSize = 45;
                    widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.simon.new.round.record.title")));
                }
            }
            else if(name.equalsIgnoreCase("globalStats"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 45;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.global.stats.title")));
            }
        }
    }

    /**
     * Repeats the lookup on every call instead of caching it. It returns null when the parent is
     * not a BaseScreen or flow has no screen state, and each caller above checks for null before
     * reading fields.
     */
    public final PlayerStats getRoundStats()
    {
        PlayerStats result = null;
        if(this.parentScreen != null && this.parentScreen instanceof BaseScreen)
        {
            BoardStats screenState = flow.screenState;
            if(screenState != null)
            {
                BaseScreen baseScreen = (BaseScreen) this.parentScreen;
                result = screenState.statsFor(baseScreen);
            }
        }

        return result;
    }

    /**
     * Frees the background when present and resets each widget built by buildButtons.
     */
    @Override
    public void dispose () {
        if(background != null)
        {
            background.a();
        }

        for(Widget widget : widgets)
        {
            widget.reset();
        }
    }

    /**
     * Returns the same fixed close id, 12, as the multiplayer results screen.
     */
    @Override
    public Integer getCloseId() {
        return 12;
    }
}
