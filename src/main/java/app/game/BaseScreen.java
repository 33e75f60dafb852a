/*
 * Base for game screens that builds a 1080x1920 camera, an ActorStage and one button per block
 * object, then draws the stage in draw and render and releases resources in dispose. Subclasses
 * supply loadAssets, createLevel and buildScene, and the constructor calls the first two before
 * the ActorStage exists. dispose also clears static Drawing collections, so they are emptied for
 * any other screen too.
 */
package app.game;

import app.settings.GameResources;
import app.ui.scene.Hud;
import app.game.input.SceneHandler;
import game.pack.PackSource;
import app.game.scene.stage.ActorStage;
import game.sprite.LocalizedSprite;
import app.util.Drawing;

import c.b.a.l.i;
import c.b.a.l.r.l;
import c.b.a.l.r.m;
import c.b.a.n.k;

import java.util.ArrayList;
import java.util.Vector;
import java.util.Random;
import java.util.ResourceBundle;

public abstract class BaseScreen implements Screen {
  public Vector<LocalizedSprite> buttons;
  public c.b.a.m.i.b_2 stage;
  public ActorStage actorStage;
  public Float scale;
  public boolean showScore = false;
  public boolean running = true;
  public c.b.a.h.e_2 inputHandler = new c.b.a.h.e_2();
  public PackSource levelConfig = null;
  public GameFlowManager game;
  public i camera;
  public SceneHandler sceneHandler = null;
  public l texture = null;
  public ResourceBundle bundle;
  public k prefs = Drawing.obtain();
  public ScoreLabel scoreLabel = new ScoreLabel();
  public GameState gameState = null;
  public Hud overlay;
  public Random random = new Random();

  /**
   * Order matters here. The stage field is passed to ActorStage but never assigned in this
   * constructor, so loadAssets or createLevel must set it; createButtons needs actorStage and
   * texture; onEnter runs after the buttons exist; and screenState.loaded is set only after all of
   * the above.
   */
  public BaseScreen(GameFlowManager game, PackSource levelConfig, GameState state) {
    this.game = game;

    GameResources gameData = game.gameData;
    this.inputHandler = gameData.assets;
    this.bundle = gameData.bundle;

    this.levelConfig = levelConfig;
    this.gameState = state;
    this.texture = levelConfig.getPack();
    this.inputHandler.q("data/menu.pack", l.class);

    (this.camera = new i(1080L, 1920L)).n = 1.0f;

    loadAssets();
    createLevel();

    actorStage =
        new ActorStage(camera, stage, false, new ArrayList<>());
    createButtons();
    onEnter();
      // centre the camera on the 1080x1920 viewport
      c.b.a.n.l position = this.camera.a;
      position.e(540L, 960L, 0.0f);
    scale = 0.0f;
    buttons = actorStage.r(LocalizedSprite.class);
    sceneHandler = new SceneHandler(game);
    if (this.game != null && this.game.screenState != null) {
      this.game.screenState.loaded = true;
    }
  }

  /**
   * Registers sceneHandler's inputHandler with b.e.c.a_2.j_2 again; onBack and onExit do the same
   * by calling this method.
   */
  @Override
  public void onResume() {
    ((c.b.a.j.a.m) b.e.c.a_2.j_2).h(sceneHandler.inputHandler);
  }

  /**
   * Draw the entire screen
   */
  @Override
  public void draw() {
    this.camera.c();
    actorStage.s(camera);
    if (showScore) {
      // Math.round on the Float gives an int, which Float.toString widens back to a float, so a
      // scale of 12.6 shows as "13.0".
      this.scoreLabel.text = Float.toString(Math.round((scale)));
    }
  }

  /**
   * Draw the entire screen with overlay
   */
  @Override
  public void render() {
    // Same as draw, except that the optional overlay is rendered after the stage.
    this.camera.c();
    actorStage.s(camera);
    if (overlay != null) this.overlay.render();
    if (showScore) {
      this.scoreLabel.text = Float.toString(Math.round((scale)));
    }
  }

  public void onEnter() {
  }

  public void onLeave() {
  }

  /**
   * dispose of all the native resources
   */
  @Override
  public void dispose() {
    // The level's pack path is passed to gameData.loadPack before both stages are disposed and
    // prefs is freed.
    if (levelConfig != null) {
      game.gameData.loadPack(levelConfig.getPackPath());
    }
    stage.a();
    actorStage.a();
    Drawing.free(prefs);
    Drawing.shapes.clear();
    Drawing.lines.clear();
    Drawing.points.clear();
    Drawing.rects.clear();
    Drawing.circles.clear();
    Drawing.polygons.clear();
    Drawing.texts.clear();
    Drawing.colors.clear();
  }

  @Override
  public Screen getParent() {
    // Returning null means this screen reports no parent screen.
    return null;
  }

  public abstract void loadAssets();

  public abstract void createLevel();

  public abstract void buildScene();

  public void onBack() {
    onResume();
  }

  public void onExit() {
    onResume();
  }

  /**
   * Creates a button actor for every "block" object of the "objetos" layer.
   */
  public void createButtons() {
    // Reads the "on" and "off" properties of each object, with 1 as the default, and builds region
    // names from the item key; a non-numeric value makes Integer.parseInt throw. With item key
    // "star", on "2" and no off, the button starts on region "star_2_off" and also gets the names
    // "star_2_on" and "star_1_off".
    ArrayList<c.b.a.m.e_2> objects = actorStage.q("objetos", "block");
    for (int i = 0; objects != null && i < objects.size(); i++) {
      c.b.a.m.h.d_2 action = (c.b.a.m.h.d_2) objects.get(i);
      String iconName = levelConfig.getItemKey();
      String offValue = (String) action.b.a.f("off");
      Integer offKey = offValue != null ? Integer.parseInt(offValue) : 1;
      String onValue = (String) action.b.a.f("on");
      Integer onKey = onValue != null ? Integer.parseInt(onValue) : 1;
      m tr = this.texture.l(iconName + "_" + onKey + "_off");
      // A new m is built from the fields of the looked-up region, so each button holds its own
      // region object.
      m myTextureRegion = new m(tr.a, tr.b, tr.c_4, tr.d, tr.e);
      c.b.a.n.j bounds = action.c;
      c.b.a.q.a.a_2 btn =
          new LocalizedSprite(
              myTextureRegion,
              action,
              bounds.a,
              Math.abs(bounds.b - bounds.d),
              iconName,
              iconName + "_" + onKey + "_on",
              iconName + "_" + offKey + "_off",
              this);
      btn.g = 1.0f;
      btn.h = 1.0f;
      ((ArrayList) actorStage.g).add(btn);
    }
  }
}
