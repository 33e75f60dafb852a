/*
 * Builds the results screen shown after a two-player match. The constructor prepares the camera
 * and background and calls buildButtons. It then asks the asset loader to save, installs a fresh
 * InputHandler on the shared game input, and posts a screen-name task for the parent game to the
 * platform's UI thread. buildButtons reads the score, winner and GameState from the parent screen,
 * which must be a SimonGame, LightsGame or DotsGame for the score and winner to be filled. It then
 * turns the named objects of the map's "opciones" layer into buttons and labels. dispose frees the
 * background and resets the widgets built here.
 */
package game.memory.screens;

import app.platform.Preferences;
import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import app.game.lights.DotsGame;
import app.memory.screens.LightsGame;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.Widget;
import app.util.ScreenScale;
import c.b.a.j.a.m;
import c.b.a.l.i;
import core.Globals;

public class MultiplayerHud extends MapScreen {

    public c.b.a.l.r.b_2 stage;

    public MultiplayerHud(GameFlowManager flowManager, String name, Screen parent) {
        super(flowManager, name, parent);
        stage = null;

        camera = new i(ScreenScale.WORLD_WIDTH, ScreenScale.WORLD_HEIGHT);
        camera.a.e(ScreenScale.WORLD_WIDTH / 2, ScreenScale.WORLD_HEIGHT / 2, 0);
        background = new c.b.a.l.r.k();

        this.stage = new c.b.a.l.r.b_2();
        this.stage.n(c.b.a.l.b_2.E);

        // buildButtons runs inside the constructor, so the score and winner shown are the values
        // the parent screen holds when this HUD is created; later changes in the parent are not
        // reflected.
        buildButtons();

        // The save happens only when a flow with a screen state exists and the parent is a
        // BaseScreen; a null assetLoader skips it without any error.
        if(this.flow != null && this.flow.screenState != null && this.parentScreen != null && this.parentScreen instanceof BaseScreen)
        {
            BaseScreen baseScreen = (BaseScreen) this.parentScreen;
            if(this.flow.assetLoader != null)
            {
                this.flow.assetLoader.save();
            }
        }

        // A new handler is created for this screen and stored on the shared game input, replacing
        // whatever handler the previous screen had installed there.
        inputHandler = new InputHandler(true);

        m gameInput = (m) Globals.gameInput;
        // The handler is assigned while holding the input object's monitor, so the swap is ordered
        // with any other code that locks the same object before reading its handler.
        synchronized (gameInput)
        {
            gameInput.I = inputHandler;
        }

        // The screen name depends on the parent type: Lights and Dots have their own names, and
        // the last branch serves SimonGame and any other parent. Each branch returns early when
        // the handler has no analytics; because this is the end of the constructor, that only
        // skips posting the task.
        if (GameFlowManager.platformHandler != null) {
            if ((this.parentScreen instanceof LightsGame)) {
                Preferences androidPlatformHandler = (Preferences) GameFlowManager.platformHandler;
                if(androidPlatformHandler.analytics == null)
                    return;

                // The task is handed to the Android activity's UI thread rather than run on the
                // game thread that builds this screen.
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
     * Collects every value the widgets need from the parent screen first, then walks the
     * "opciones" layer and adds one widget per object whose name it recognises, positioned from
     * that object through HudItem.
     */
    @Override
    public void buildButtons() {
        c.b.a.m.c_2 layout;
        c.b.a.m.f objects;
        c.b.a.r.a_2 itmes;
        int score = 0;
        // action id of the "next" button, depends on the game being played
        int index = 1001;

        // The parent's counter minus one is displayed, so a Simon score of 5 shows as 4; Lights
        // uses getRound instead of getScore. A parent of any other type keeps score 0 and
        // next-button id 1001.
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

        // Clamps the subtraction: a parent value of 0 would give -1, which is shown as 0 instead.
        if(score < 0)
        {
            score = 0;
        }

        // gameState stays null unless the parent is a BaseScreen; only the player value labels
        // read it.
        GameState gameState = null;
        if(this.parentScreen != null && this.parentScreen instanceof BaseScreen)
        {
            BaseScreen baseScreen = (BaseScreen) this.parentScreen;
            gameState = baseScreen.gameState;
        }

        // The default of 1 means a parent that is none of the three games produces the player-1
        // winner message.
        int gameResult = 1;

        if ((this.parentScreen instanceof SimonGame)) {
            gameResult = ((SimonGame) this.parentScreen).winner;
        } else {
            if((this.parentScreen instanceof LightsGame)) {
                gameResult =  ((LightsGame) this.parentScreen).winner;
            } else if ((this.parentScreen instanceof DotsGame)) {
                gameResult =  ((DotsGame) this.parentScreen).winner;
            }
        }

        String gameWinnerMessage = "";
        // 0 selects the draw text, -1 leaves the message empty, and any other value replaces the
        // ${X} placeholder, so a winner of 2 gives the template with "2" in place of ${X}.
        if(gameResult == 0)
        {
            gameWinnerMessage = bundle.getString("game.simon.multiplayer.draw.over");
        }
        else if(gameResult != -1)
        {
            String playerNumber = String.valueOf(gameResult);
            String gameWinner = bundle.getString("game.simon.multiplayer.over");
            gameWinnerMessage = gameWinner.replace("${X}", playerNumber);
        }

        // The map layer decides which of the names below appear and where; code only supplies
        // text, size and action.
        layout = tiledMap.p("opciones");
        objects = layout != null ? layout.j : null;
        itmes = objects.c(c.b.a.m.e_2.class);

        // Names are matched ignoring case. Unrecognised names add nothing, and a name repeated in
        // the layer produces one widget per copy.
        for(int t=0;t<itmes.b;t++) {
            c.b.a.m.e_2 objectNode = (c.b.a.m.e_2) itmes.get(t);
            String name = objectNode.a;

            if(name.equalsIgnoreCase("close"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 35;
                // Buttons carry an action id: -3 for close, index for next and -2 for
                // finishBattle; labels are built with -1.
                widgets.add(new Button(this, item, flow.gameData, "rectangle", this.sprite, -3, bundle.getString("game.main.menu.exit.title"), false));
            }
            else if(name.equalsIgnoreCase("next"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                // The id passed here was picked above from the parent game type: 1001, 1004 or
                // 1005.
                widgets.add(new Button(this, item, flow.gameData, "rectangle", this.sprite, index, bundle.getString("game.multiplayer.next.round"), false));
            }
            else if(name.equalsIgnoreCase("title"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.memory.simon.hud.finish.label")));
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
            else if(name.equalsIgnoreCase("winner"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 45;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, gameWinnerMessage));
            }
            else if(name.equalsIgnoreCase("player1Info"))
            {
                // Both player labels fill the same template, replacing ${X} with 1 or 2.
                String text = bundle.getString("game.multiplayer.player");
                String label = text.replace("${X}", "1");
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, label));
            }
            else if(name.equalsIgnoreCase("player2Info"))
            {
                String text = bundle.getString("game.multiplayer.player");
                String label = text.replace("${X}", "2");
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, label));
            }
            else if(name.equalsIgnoreCase("player1Value"))
            {
                // Player 1's figure is GameState.moves and player 2's is GameState.hits.
                String value = String.valueOf(gameState.moves);
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, value));
            }
            else if(name.equalsIgnoreCase("player2Value"))
            {
                String value = String.valueOf(gameState.hits);
                HudItem item = new HudItem(objectNode);
                item.fontSize = 40;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, value));
            }
            else if(name.equalsIgnoreCase("finishBattle"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 35;
                widgets.add(new Button(this, item, flow.gameData, "rectangle", this.sprite, -2, bundle.getString("game.multiplayer.finish.battle"), false));
            }
            else if(name.equalsIgnoreCase("globalInfo"))
            {
                HudItem item = new HudItem(objectNode);
                item.fontSize = 45;
                widgets.add(new HudLabel(this, item, flow.gameData, -1, bundle.getString("game.multiplayer.gobal.info")));
            }
        }
    }

    /**
     * Frees the background when one exists, then resets each widget; the widgets themselves stay
     * in the list.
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
     * Returns the same fixed close id, 12, as the single-player statistics screen.
     */
    @Override
    public Integer getCloseId() {
        return 12;
    }
}
