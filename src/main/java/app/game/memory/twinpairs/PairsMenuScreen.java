/*
 * Sets up a twin pairs game: map objects become a background image, play and close buttons, three
 * option selectors and their titles. update post-processes the id from the base update. Pack ids
 * 1201 to 1208 load a pack, reapply the board size and refresh the background image. Ids 301 to
 * 305 choose the board size, and 150 or 151 is stored as gameState.maxTime. Each handled id
 * becomes -1, and other ids pass through unchanged. Construction installs an InputHandler made
 * with true under a lock and, when the platform handler has analytics, calls a static method with
 * "TwinPairsInfo".
 */
package app.game.memory.twinpairs;

import app.game.GameFlowManager;
import app.game.Screen;
import app.game.GameState;
import app.util.ScreenScale;
import app.input.InputHandler;
import app.platform.Preferences;
import game.pack.LevelPack;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import c.b.a.j.a.m;
import c.b.a.l.i;
import c.b.a.l.r.b_2;
import c.b.a.l.r.k;
import c.b.a.l.r.l;
import c.b.a.m.e_2;

public class PairsMenuScreen extends MapScreen {
    public b_2 stage = null;

    /**
     * Current board size, which is reapplied to a LevelPack whenever a pack or size id is handled;
     * ids 301 to 305 replace it.
     */
    public String boardSize = "2x4";

    public l menuViewport;

    public PairsMenuScreen(GameFlowManager gameFlowManager, int tipo, String path, Screen options) {
        super(gameFlowManager, path, options);
        this.flow= gameFlowManager;
        this.menuViewport = gameFlowManager.getViewportRegion();

        this.camera = new i(ScreenScale.WORLD_WIDTH, ScreenScale.WORLD_HEIGHT);
        this.camera.a.e(ScreenScale.WORLD_WIDTH/2, ScreenScale.WORLD_HEIGHT/2, 0);
        this.background = new k();

        this.stage = new b_2();
        this.stage.n(c.b.a.l.b_2.E);
        this.buildButtons();
        // Created after buildButtons; update still null-checks it before storing maxTime.
        this.gameState = new GameState();
        inputHandler = new InputHandler(true);

        m gameInput = (m) b.e.c.a_2.j_2;
        synchronized (gameInput) {
            gameInput.I = inputHandler;
        }

        // A non-null platformHandler must be a Preferences, or the cast throws ClassCastException.
        if(GameFlowManager.platformHandler!=null){
            Preferences launcher = (Preferences) GameFlowManager.platformHandler;
            if (launcher.analytics != null) {
                c.a.b.a.a_2.p(launcher, "TwinPairsInfo", launcher.activity);
            }
        }
    }

    @Override
    public void buildButtons() {
        c.b.a.r.a_2 objects = tiledMap.p("objetos").j.c(e_2.class);
        for (int i = 0; i < objects.b; i++) {
            e_2 object = (e_2) objects.get(i);
            String name = object.a;
            if (name.equals("image")) {
                // The background needs a pack before getPack is called, so pack 1201 is loaded
                // when none is set yet. Its id -10009 is the one update later passes to setIcon.
                if (this.pack == null){
                    this.loadPack(1201);
                }
                this.widgets.add(new ImageButton(this,new HudItem(object),flow.gameData, "background", this.pack.getPack(), -10009, false));
            } else if(name.equals("play")) {
                // Play reports 1002 and close reports 12, the value getCloseId returns.
                this.widgets.add(new Button(this, new HudItem(object), flow.gameData, "rectangle", menuViewport, 1002, bundle.getString("game.memory.play.button"), false));
            } else if (name.equals("close")) {
                this.widgets.add(new Button(this, new HudItem(object), flow.gameData, "close", menuViewport, 12, "", false));
            } else if (name.equals("skin_combo")) {
                // The three selectors get identical arguments; the object name only decides which
                // map object positions each one.
                this.widgets.add(new OptionSelector(this, new HudItem(object){{fontSize=45;}},flow.gameData, menuViewport));
            } else if (name.equals("chunk_combo")) {
                this.widgets.add(new OptionSelector(this, new HudItem(object){{fontSize=45;}},flow.gameData, menuViewport));
            } else if (name.equals("mode_combo")) {
                this.widgets.add(new OptionSelector(this, new HudItem(object){{fontSize=45;}},flow.gameData, menuViewport));
            } else if (name.equals("titleChunk")) {
                // Titles use id -1, the same value update uses to mark an id as handled.
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 60;}},flow.gameData, -1, bundle.getString("game.memory.hardness.label")));
            } else if (name.equals("titleSkin")) {
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 60;}},flow.gameData, -1, bundle.getString("game.memory.skin.label")));
            } else if (name.equals("titleMode")) {
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 60;}},flow.gameData, -1, bundle.getString("game.memory.players.label")));
            }
        }
    }

    @Override
    public Integer update(float deltaTime) {
        // The base result must be non-null, since equals is called on it directly.
        Integer result = super.update(deltaTime);
        if (result.equals(1201)
                || result.equals(1203)
                || result.equals(1206)
                || result.equals(1205)
                || result.equals(1204)
                || result.equals(1202)
                || result.equals(1207)
                || result.equals(1208)){
            // For example, 1204 loads pack 1204. If the pack is still null afterwards, 1202 is
            // loaded as a fallback; then the current board size is applied and icon -10009 is
            // redrawn from the new pack.
            this.loadPack(result);
            String boardSize = this.boardSize;
            if (this.pack == null){
                this.loadPack(1202);
            }
            if (pack instanceof LevelPack) {
                ((LevelPack)this.pack).setSize(boardSize);
            }
            this.setIcon(-10009, this.pack,"background");
            // Marking the id as handled also keeps it from matching the size and time checks
            // below, so -1 is returned.
            result = -1;
        }
        if (result.equals(301)
                || result.equals(302)
                || result.equals(303)
                || result.equals(305)
                || result.equals(304)) {
            // Order of the tests does not matter, since each id maps to one size, e.g. 303 gives
            // "4x5" and 305 gives "5x8".
            if (result.equals(301)) {
                this.boardSize = "2x4";
            } else if (result.equals(302)) {
                this.boardSize = "3x4";
            } else if (result.equals(303)) {
                this.boardSize = "4x5";
            } else if (result.equals(304)) {
                this.boardSize = "5x6";
            } else if (result.equals(305)) {
                this.boardSize = "5x8";
            }
            String boardSize = this.boardSize;
            // Same fallback as for pack ids, so a size chosen before any pack loads still reaches
            // a LevelPack.
            if (this.pack == null){
                this.loadPack(1202);
            }
            if (pack instanceof LevelPack) {
                ((LevelPack) this.pack).setSize(boardSize);
            }
            result = -1;
        } else {
            // Reached only when the id is not a size id; the raw id is stored, e.g. 151 sets
            // maxTime to 151.
            if(result.equals(150) || result.equals(151)){
                if(gameState != null){
                    gameState.maxTime = result;
                }
                result = -1;
            }
        }
        return result;
    }

    @Override
    public void dispose() {
        if(this.tiledMap!=null){
            this.tiledMap.a();
        }
        if(this.background!=null){
            this.background.a();
        }
        if(this.stage!=null){
            this.stage.a();
        }
    }

    @Override
    public Integer getCloseId() {
        // Matches the id given to the close button in buildButtons.
        return 12;
    }

    @Override
    public void onResume() {
        // Mirrors the constructor's menu handler (true), but registers it through h without a
        // lock.
        inputHandler = new InputHandler(true);
        b.e.c.a_2.j_2.h(inputHandler);
    }
}
