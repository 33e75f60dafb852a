/*
 * Builds the twin pairs heads-up display from the objects in the screen's tiled map. Each
 * recognised object name becomes a label or an image widget, tagged with one of the public static
 * integer ids. The constructor sets up the camera, background and stage, builds the widgets, and
 * then installs an InputHandler made with false into the shared input object under a lock.
 * onResume installs a fresh handler, and dispose releases whichever of map, background and stage
 * exist.
 */
package app.game.memory.twinpairs;

import app.game.GameFlowManager;
import app.util.ScreenScale;
import app.input.InputHandler;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import c.b.a.j.a.m;
import c.b.a.l.i;
import c.b.a.l.r.b_2;
import c.b.a.l.r.k;
import c.b.a.m.e_2;

public class PairsHudScreen extends MapScreen {
    /**
     * Widget ids passed to the constructors in buildButtons; the fourteen names map to the
     * distinct values 1 through 14.
     */
    public static Integer memorizeLabelId = 1;
    public static Integer writeLabelId = 2;
    public static Integer remainingTimeLabelId = 3;
    public static Integer watchId = 4;
    public static Integer handId= 5;
    public static Integer hudId = 6;
    public static Integer movementQtyId = 7;
    public static Integer playerInfoId = 8;
    public static Integer player1PointsId = 9;
    public static Integer player2PointsId = 10;
    public static Integer failsId = 11;
    public static Integer failsQtyId = 12;
    public static Integer player1Id = 13;
    public static Integer player2Id = 14;
    /**
     * Stays null until the constructor assigns it, which is why dispose checks it before
     * releasing.
     */
    public b_2 stage = null;

    public PairsHudScreen(GameFlowManager gameFlowManager, String path) {
        super(gameFlowManager, path);
        this.flow= gameFlowManager;
        this.sprite = gameFlowManager.getViewportRegion();

        this.camera = new i(ScreenScale.WORLD_WIDTH, ScreenScale.WORLD_HEIGHT);
        this.camera.a.e(ScreenScale.WORLD_WIDTH/2, ScreenScale.WORLD_HEIGHT/2, 0);
        this.background = new k();

        this.stage = new b_2();
        this.stage.n(c.b.a.l.b_2.E);
        // buildButtons reads tiledMap and bundle, so both must already be set by the superclass
        // constructor by this point.
        this.buildButtons();
        inputHandler = new InputHandler(false);

        m gameInput = (m) b.e.c.a_2.j_2;
        synchronized (gameInput) {
            gameInput.I = inputHandler;
        }
    }

    @Override
    public void buildButtons() {
        // Only objects of class e_2 from the "objetos" entry are visited. Names match
        // case-insensitively and unknown names are skipped. A repeated name adds a second widget
        // with the same id.
        c.b.a.r.a_2 objects = tiledMap.p("objetos").j.c(e_2.class);
        for (int i = 0; i < objects.b; i++) {
            e_2 object = (e_2) objects.get(i);
            String name = object.a;
            if (name.equalsIgnoreCase("infoMemorizeLabel")){
                // Font size is set in an instance initializer of an anonymous HudItem subclass.
                // This label passes null as its last argument, while every other label here passes
                // 1.
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 60;}},flow.gameData, memorizeLabelId, bundle.getString("game.memory.twin.pairs.hud.memorize.label"), null));
            } else if (name.equalsIgnoreCase("infoWriteLabel")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 60;}},flow.gameData, writeLabelId,bundle.getString("game.memory.twin.pairs.hud.write.label"),1));
            } else if (name.equalsIgnoreCase("remainingTimeLabel")){
                // The time, movement, player info and fails labels start as empty text; the two
                // points labels start at "0".
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData, remainingTimeLabelId,"",1));
            } else if (name.equalsIgnoreCase("watch")){
                // Image widgets take a region name such as "reloj" from the sprite obtained
                // through getViewportRegion in the constructor.
                this.widgets.add(new ImageButton(this,new HudItem(object),flow.gameData, "reloj", sprite,watchId));
            } else if (name.equalsIgnoreCase("hand")){
                this.widgets.add(new ImageButton(this,new HudItem(object),flow.gameData, "hand", sprite,handId));
            } else if (name.equalsIgnoreCase("hud")){
                this.widgets.add(new ImageButton(this,new HudItem(object),flow.gameData, "hud_header", sprite,hudId));
            } else if (name.equalsIgnoreCase("movementQty")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData, movementQtyId,"",1));
            } else if (name.equalsIgnoreCase("playerInfo")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,playerInfoId,"",1));
            } else if (name.equalsIgnoreCase("player1")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,player1Id,"P1:",1));
            } else if (name.equalsIgnoreCase("player1Points")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,player1PointsId,"0",1));
            } else if (name.equalsIgnoreCase("player2")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,player2Id,"P2:",1));
            } else if (name.equalsIgnoreCase("player2Points")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,player2PointsId,"0",1));
            } else if (name.equalsIgnoreCase("fails")){
                this.widgets.add(new ImageButton(this,new HudItem(object),flow.gameData, "fails", sprite,failsId));
            } else if (name.equalsIgnoreCase("failsQty")){
                this.widgets.add(new HudLabel(this,new HudItem(object){{fontSize = 45;}},flow.gameData,failsQtyId,"",1));
            }
        }
    }

    @Override
    public void dispose() {
        // Each resource is released only when non-null, so dispose tolerates a constructor that
        // failed partway.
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
    public void onResume() {
        // Replaces the handler made in the constructor; here it is registered by calling h on the
        // shared object, without synchronizing.
        inputHandler = new InputHandler(false);
        b.e.c.a_2.j_2.h(inputHandler);
    }

    @Override
    public void applyDefaultSize() {
        // Both values are 98% of a world dimension, truncated to long, e.g. 1000 gives 980.
        this.viewHeight = (long) (ScreenScale.WORLD_WIDTH * 0.98);
        this.viewWidth = (long) (ScreenScale.WORLD_HEIGHT * 0.98);
    }
}
