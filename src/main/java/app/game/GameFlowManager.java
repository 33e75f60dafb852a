/*
 * Runs the per-frame screen flow of the memory games. update() adds a per-call value to four
 * timers in screenState, asks the current screen for a result id, and dispatches on that id: it
 * opens, stacks, pops or replaces screens, starts games, opens external intents, starts purchases,
 * changes language, or saves and exits. It then clears and renders the current screen and always
 * calls the scene graph. Screens form a parent chain: openScreen and the option and selector
 * branches keep the current screen alive as the parent of the new one, and popScreen and the
 * return branches dispose the top screen and restore that parent. The constructor fills static
 * fields that showInterstitialAd and the link and purchase branches read, and those skip their
 * work while the fields are null; screenState and sceneGraph are dereferenced without checks, so
 * both must be assigned before the first update.
 */
package app.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;

import c.b.a.j.a.l;
import c.b.a.l.r.k;
import c.b.a.r.m;
import app.analytics.ActivityHost;
import app.billing.BillingManager;
import app.challenge.AdsConfig;
import game.pack.LevelPack;
import game.pack.PackSource;
import game.pack.SimonPack;
import app.ui.scene.Hud;
import app.game.scene.HudScreen;
import app.game.memory.MemorySequence;
import app.game.lights.DotsGame;
import app.game.lights.DotsMenuScreen;
import app.memory.screens.LightsGame;
import app.memory.screens.LightsMenuScreen;
import app.memory.numbers.MemoryNumbersLevel;
import app.memory.numbers.MemorySetupScreen;
import game.memory.screens.MultiplayerHud;
import game.memory.screens.SimonGame;
import game.memory.screens.SimonMenuScreen;
import game.memory.screens.SimonStatsHud;
import app.game.stage.ChallengeSelector;
import app.game.stage.ConfirmDialog;
import app.game.stage.GameModeMenu;
import app.game.stage.GameOverMenu;
import app.game.stage.GameRateScreen;
import app.game.stage.GameSelectScreen;
import app.game.stage.LoadingScreen;
import app.game.stage.MainMenu;
import app.game.stage.MemoryStartScreen;
import app.game.stage.MenuStage;
import app.game.stage.OptionsMenu;
import app.game.stage.PauseMenu;
import app.game.stage.PrivacyMenu;
import app.game.memory.twinpairs.PairsMenuScreen;
import app.game.memory.twinpairs.TwinPairsGame;
import app.settings.ChallengeStore;
import app.settings.GameResources;
import app.settings.LanguageSetting;
import app.settings.LanguageStore;
import app.settings.RemoteConfig;
import app.settings.StatsStore;
import app.launcher.ActivityLauncher;
import app.launcher.AdSettings;
import app.platform.PlatformBridge;
import app.platform.Preferences;
import app.challenges.ChallengeSource;

import com.jresa.memory.games.AndroidLauncher;

/**
 * Gestor principal de pantallas de los juegos de memoria.
 *
 * <p>Gestiona:</p>
 *
 * <ul>
 *   <li>Transiciones entre pantallas según el identificador que devuelve la pantalla actual.</li>
 *   <li>Anuncios intersticiales y aviso de valoración.</li>
 *   <li>Enlaces externos, compras e idioma.</li>
 *   <li>Renderizado de la pantalla actual.</li>
 * </ul>
 */
public class GameFlowManager {
    /** Escena que se actualiza y dibuja en cada fotograma. */
    public k sceneGraph = null;

    public c.b.a.l.r.b_2 camera = null;

    /**
     * Recursos globales del juego (assets, idioma).
     */
    public GameResources gameData = new GameResources();

    /**
     * Temporizadores y estado del aviso de valoración.
     */
    public BoardStats screenState;

    /**
     * Almacén de estadísticas.
     */
    public StatsStore assetLoader;

    /**
     * Almacén de retos.
     */
    public ChallengeStore audioManager;

    /**
     * Pantalla o escena actual.
     */
    public Screen currentScreen;

    /**
     * Menú principal.
     */
    public MainMenu menuScreen;

    /**
     * Paquete de recursos del juego actual.
     */
    public PackSource viewport = null;

    /**
     * Receptor de eventos de analítica.
     */
    public static ActivityHost platformHandler;

    /**
     * Instancia Singleton del lanzador principal.
     */
    public static ActivityLauncher launcher;

    /**
     * Acceso a enlaces externos de la plataforma.
     */
    public static PlatformBridge platformBridge;

    /**
     * Gestor de compras (quitar anuncios y restaurar compras).
     */
    public static BillingManager adManager;

    /**
     * Servicio de plataforma del lanzador.
     */
    public static ChallengeSource billingManager;

    /**
     * Constructor de la clase GameFlowManager.
     *
     * @param activity Instancia del lanzador principal.
     */
    public GameFlowManager(ActivityLauncher activity) {
        // Every field set here is static, so each new GameFlowManager overwrites the values used
        // by all instances and by the static showInterstitialAd.
        launcher = activity;
        // The cast requires the concrete launcher to be an AndroidLauncher; any other
        // ActivityLauncher implementation fails here with a ClassCastException before anything
        // else is set.
        AndroidLauncher androidLauncher = (AndroidLauncher) activity;
        Preferences platform = androidLauncher.platform;
        // One Preferences object fills both the analytics receiver and the link bridge, and update
        // later casts both fields back to Preferences to reach its analytics and activity members.
        platformHandler = platform;
        platformBridge = platform;
        billingManager = androidLauncher.platformService;
        // The purchase and restore branches in update check adManager for null, so a null billing
        // manager turns those two actions into no-ops rather than errors.
        adManager = activity.getBillingManager();
    }

    /**
     * Muestra un anuncio intersticial si está disponible.
     */
    public static void showInterstitialAd(){
        // Before the constructor has run, launcher is null and the whole method does nothing.
        if (launcher != null) {
            RemoteConfig remoteConfig = RemoteConfig.instance;
            AdsConfig values;
            boolean showInterstitial;
            // The remote flag decides only when both the RemoteConfig instance and its config
            // exist; otherwise the default is true, so missing config still allows ads as long as
            // AdSettings.adsEnabled is true.
            if (remoteConfig != null && (values = remoteConfig.config) != null) {
                showInterstitial = values.isShowInterstitial();
            } else {
                showInterstitial = true;
            }
            if (showInterstitial && AdSettings.adsEnabled) {
                AndroidLauncher aux = (AndroidLauncher) launcher;
                Handler handler = aux.adHandler;
                // The ad is requested by posting an empty message to the launcher's ad handler, so
                // the actual work runs wherever that handler runs. Nothing is sent when the
                // handler is null or adsConfig.ready is false, and in that case the call is
                // silent.
                if (handler != null && aux.adsConfig.ready) {
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     *  Controla las transiciones entre pantallas y dibuja la pantalla actual.
     *  Libera recursos de pantalla actual y carga la siguiente.
     */
    public void update() {
        System.currentTimeMillis();
        // Timers, result dispatch and rendering all run only when gameData.assets.C() returns
        // true; the two sceneGraph calls at the end of the method run on every call whatever this
        // returns.
        if (gameData.assets.C()) {
            // The same value is added to all four timers. For example, if it returned 0.5 on each
            // call, 600 calls would raise spacingY by 300, which is the default threshold for the
            // first rate prompt below.
            float delta = ((l) b.e.c.a_2.h).b();
            screenState.spacingX += delta;
            screenState.offsetX += delta;
            screenState.offsetY += delta;
            screenState.spacingY += delta;

            // The value is read a second time for the screen update, so the screen receives this
            // reading rather than the one just added to the timers.
            delta = ((l) b.e.c.a_2.h).b();
            Integer screenId = null;
            if (currentScreen != null) {
                // Only screens other than LoadingScreen produce an id for dispatch; while a
                // LoadingScreen is current, screenId stays null and no branch below runs in that
                // frame.
                if(currentScreen instanceof LoadingScreen == false) {
                    screenId = currentScreen.update(delta);
                } else {
                    // Equivale a comprobar que el gestor de assets terminó de cargar
                    boolean finished = false;
                    // Both counts are read while holding the assets monitor, so they are checked
                    // together against any other code that synchronizes on the same object.
                    c.b.a.h.e_2 assets = gameData.assets;
                    synchronized (assets) {
                        if (assets.f.b == 0 && assets.h.size() == 0) {
                            finished = true;
                        }
                    }
                    // When loading is done, the loading screen is disposed and a new MainMenu is
                    // stored as both menuScreen and currentScreen; openScreen(12) later tests
                    // whether the current screen is a MainMenu to decide the game selector's
                    // parent.
                    if (finished) {
                        if (currentScreen != null) {
                            currentScreen.dispose();
                        }
                        menuScreen = new MainMenu(this, "menu.tmx");
                        currentScreen = menuScreen;
                    }
                    // This update runs on the new MainMenu if it was just created, otherwise on
                    // the loading screen; its returned id is not kept, so dispatch for that screen
                    // starts on the next frame.
                    currentScreen.update(delta);
                }
            }

            if (screenId != null) {
                // Every id in this list is handed straight to openScreen. There, 37 and 38 return
                // early, and -9 matches no branch, so for those three currentScreen stays as it
                // is.
                if (screenId.equals(12) || screenId.equals(24) || screenId.equals(11) || screenId.equals(16)
                        || screenId.equals(14) || screenId.equals(13) || screenId.equals(6)
                        || screenId.equals(10) || screenId.equals(48) || screenId.equals(22)
                        || screenId.equals(25) || screenId.equals(37) || screenId.equals(38)
                        || screenId.equals(-9) || screenId.equals(2) || screenId.equals(40)
                        || screenId.equals(42) || screenId.equals(47)) {
                    // Only id 12 checks the ad gate in this group. Both timers must pass their
                    // remote limits, and only offsetX is reset; with limits of 60 and 30, offsetX
                    // 61 and offsetY 31 show an ad, after which offsetX has to climb past 60 again
                    // while offsetY keeps its value.
                    if(screenId.equals(12) && screenState.offsetX > RemoteConfig.getInterstitialTime() && screenState.offsetY > RemoteConfig.getRewardedTime()) {
                        showInterstitialAd();
                        screenState.offsetX = 0.0F;
                    }
                    openScreen(screenId);
                } else if (screenId.equals(-4)) {
                    // Id -4 is mapped to 7, which opens a PauseMenu with the current screen as its
                    // parent.
                    openScreen(7);
                } else if (screenId.equals(23)) {
                    // Id 23 returns to a BaseScreen parent: the parent rebuilds its scene first,
                    // then the overlay is disposed and the parent becomes current again.
                    Screen parentScreen = null;
                    if (currentScreen != null && currentScreen.getParent() != null && currentScreen.getParent() instanceof BaseScreen) {
                        parentScreen = currentScreen.getParent();
                        ((BaseScreen) currentScreen.getParent()).buildScene();
                    }
                    if (currentScreen != null) {
                        currentScreen.dispose();
                    }
                    if (parentScreen != null) {
                        currentScreen = parentScreen;
                    }

                } else if (screenId.equals(8)) {
                    // Id 8 resumes the parent before disposing the current screen, the reverse of
                    // popScreen, which disposes first and resumes afterwards.
                    Screen parentScreen = null;
                    if (currentScreen != null && currentScreen.getParent() != null && currentScreen.getParent() instanceof Screen) {
                        parentScreen = currentScreen.getParent();
                        currentScreen.getParent().onResume();
                    }
                    if (currentScreen != null) {
                        currentScreen.dispose();
                    }
                    if (parentScreen != null) {
                        currentScreen = parentScreen;
                    }

                } else if (screenId.equals(45)) {
                    // Id 45 applies the same ad gate as id 12, then calls the BaseScreen parent's
                    // onBack before the overlay is disposed and the parent restored.
                    if(screenState.offsetX > RemoteConfig.getInterstitialTime() && screenState.offsetY > RemoteConfig.getRewardedTime()) {
                        showInterstitialAd();
                        screenState.offsetX = 0.0F;
                    }
                    Screen parentScreen = null;
                    if (currentScreen != null && currentScreen.getParent() != null && currentScreen.getParent() instanceof BaseScreen) {
                        parentScreen = currentScreen.getParent();
                        ((BaseScreen) currentScreen.getParent()).onBack();
                    }
                    if (currentScreen != null) {
                        currentScreen.dispose();
                    }
                    if (parentScreen != null) {
                        currentScreen = parentScreen;
                    }

                } else if (screenId.equals(46)) {
                    // Id 46 follows the same pattern as 45 without the ad gate, calling the
                    // parent's onExit instead.
                    Screen parentScreen = null;
                    if (currentScreen != null && currentScreen.getParent() != null && currentScreen.getParent() instanceof BaseScreen) {
                        parentScreen = currentScreen.getParent();
                        ((BaseScreen) currentScreen.getParent()).onExit();
                    }
                    if (currentScreen != null) {
                        currentScreen.dispose();
                    }
                    if (parentScreen != null) {
                        currentScreen = parentScreen;
                    }

                } else if (screenId.equals(-3) || screenId.equals(-2)) {
                    // When leaving from a PauseMenu that sits over a BaseScreen, the game screen's
                    // onLeave runs before anything is disposed, for both -3 and -2.
                    if (currentScreen != null && currentScreen instanceof PauseMenu && currentScreen.getParent() != null
                            && currentScreen.getParent() instanceof BaseScreen) {
                        currentScreen.getParent();
                        ((BaseScreen) currentScreen.getParent()).onLeave();
                    }
                    // The ad gate applies only to -3; -2 returns to the main menu without ever
                    // showing an interstitial.
                    if (screenId.equals(-3) && screenState.offsetX > RemoteConfig.getInterstitialTime() && screenState.offsetY > RemoteConfig.getRewardedTime()) {
                        showInterstitialAd();
                        screenState.offsetX = 0.0F;
                    }
                    if (screenId.equals(-3)) {
                        // Clearing currentScreen makes openScreen(12) see no MainMenu, so it
                        // resets the assets and opens the game selector with no parent screen.
                        // The dropped screen and the game under it are released first.
                        if (currentScreen != null) {
                            if (currentScreen.getParent() != null) {
                                currentScreen.getParent().dispose();
                            }
                            currentScreen.dispose();
                        }
                        currentScreen = null;
                        openScreen(12);
                    } else {
                        // For -2 only the current screen is disposed, every pack is reloaded, and
                        // a new MainMenu becomes current with no parent.
                        if (currentScreen != null) {
                            currentScreen.dispose();
                        }
                        gameData.loadAllPacks();
                        currentScreen = new MainMenu(this, "menu.tmx");
                    }

                    // After either return path, the rate prompt is considered. The remote show
                    // flag defaults to true when the RemoteConfig instance or its config is
                    // missing.
                    RemoteConfig remoteConfig = RemoteConfig.instance;
                    AdsConfig values;
                    boolean show;
                    if (remoteConfig != null && (values = remoteConfig.config) != null) {
                        show = values.isShowRatePopUp();
                    } else {
                        show = true;
                    }
                    if(show) {
                        // The prompt is skipped when a GameRateScreen is already current, when
                        // screenState.loaded is false, or when screenState.finished is true.
                        if ( !(currentScreen instanceof GameRateScreen) && screenState.loaded && !screenState.finished) {
                            float rateTime = 300.0F;
                            RemoteConfig rateConfig = RemoteConfig.instance;
                            if (rateConfig != null && rateConfig.config != null) {
                                rateTime = rateConfig.config.getRatePopUpTime();
                            }
                            // With the defaults, 300 applies while paused is false and 600 once
                            // paused is true. For example, spacingY 350 prompts only when paused
                            // is false, and spacingY 650 prompts in either state.
                            boolean showRate = screenState.spacingY > rateTime && !screenState.paused;
                            if (!showRate) {
                                float rateTimeAfterPause = 600.0F;
                                RemoteConfig pausedRateConfig = RemoteConfig.instance;
                                if (pausedRateConfig != null && pausedRateConfig.config != null) {
                                    rateTimeAfterPause = pausedRateConfig.config.getRatePopUpTime2();
                                }
                                showRate = screenState.spacingY > rateTimeAfterPause && screenState.paused;
                            }
                            if (showRate) {
                                if (platformHandler != null) {
                                    Preferences handler = ((Preferences) platformHandler);
                                    if (handler.analytics != null) {
                                        // The analytics event is posted to the activity's UI
                                        // thread with runOnUiThread instead of running on the
                                        // thread that calls update.
                                        handler.activity.runOnUiThread(new Preferences.ScreenTask(handler,"PopUpRate"));
                                    }
                                }
                                // Setting paused switches later checks to the second threshold,
                                // and clearing loaded blocks any new prompt until loaded becomes
                                // true again; openScreen(42) also resets spacingY to 0.
                                screenState.paused = true;
                                screenState.loaded = false;
                                // The rate screen is stacked on top of the selector or menu that
                                // was just made current, so closing it returns there.
                                openScreen(42);
                            }
                        }
                    }

                } else if (screenId.equals(-5)) {
                    // Id -5 saves statistics and then challenges, each only when its store exists,
                    // then releases the stage resources, and only after all of that makes the
                    // final call.
                    if (assetLoader != null)
                        assetLoader.save();
                    if (audioManager != null)
                        audioManager.saveChallenges();
                    disposeResources();
                    b.e.c.a_2.g.g();

                } else if (screenId.equals(5001) || screenId.equals(5002) || screenId.equals(5003)
                        || screenId.equals(5004) || screenId.equals(5005) || screenId.equals(5006)) {

                    // Ids 5001 to 5006 open an options screen for one game, with the current
                    // screen kept alive as its parent so popping returns to it; 5001 and 5002 both
                    // open the Simon options.
                    int id = screenId;
                    Screen oldScreen = currentScreen;
                    switch (id) {
                        case 5001:
                        case 5002: {
                            currentScreen = new SimonMenuScreen(this, "simon_options.tmx", oldScreen);
                            break;
                        }
                        case 5003: {
                            currentScreen = new PairsMenuScreen(this,-1, "twin_pair_options.tmx", oldScreen);
                            break;
                        }
                        case 5004: {
                            currentScreen = new MemorySetupScreen(this,-1, "sequence_options.tmx", oldScreen);
                            break;
                        }
                        case 5005: {
                            currentScreen = new LightsMenuScreen(this, -1, "lights_options.tmx", oldScreen);
                            break;
                        }
                        case 5006: {
                            currentScreen = new DotsMenuScreen(this, -1, "dots_options.tmx", oldScreen);
                            break;
                        }
                    }

                } else if (screenId.equals(53)) {
                    int id = screenId;
                    Screen oldScreen = currentScreen;
                    // Id 53 opens the challenge selector and passes the id itself through as the
                    // last argument.
                    currentScreen = new ChallengeSelector(this, "challengeSelector.tmx", oldScreen, id);

                } else if (screenId.equals(101) || screenId.equals(201) || screenId.equals(301)
                        || screenId.equals(401) || screenId.equals(501) || screenId.equals(601)) {
                    int id = screenId;
                    Screen oldScreen = currentScreen;
                    // Ids 101 to 601 in steps of 100 reach the same challenge selector, again with
                    // their own id passed through.
                    currentScreen = new ChallengeSelector(this, "challengeSelector.tmx", oldScreen, id);

                } else if (screenId.equals(401) || screenId.equals(402) || screenId.equals(403)
                        || screenId.equals(404) || screenId.equals(405) || screenId.equals(406)) {
                    // Only 402 to 406 reach this branch, since 401 is already taken by the
                    // challenge-selector branch above; GameModeMenu receives the id and the
                    // current screen as parent.
                    int id = screenId;
                    Screen oldScreen = currentScreen;
                    currentScreen = new GameModeMenu(this, "gameTypePopUp.tmx", oldScreen, id);

                } else if (screenId.equals(1202) || screenId.equals(1203) || screenId.equals(1204)
                        || screenId.equals(1205)) {
                    int id = screenId;

                    // currentScreen is dereferenced without a null check here. When its parent is
                    // a HudScreen, that screen's hud unlocks the game for the id before popScreen
                    // closes the current screen and resumes the parent.
                    Screen parentScreen = currentScreen.getParent();

                    if (parentScreen instanceof HudScreen) {
                        ((HudScreen) parentScreen).hud.unlockGame(id);
                    }
                    popScreen();

                } else if (screenId.equals(26) || screenId.equals(27) || screenId.equals(28)
                        || screenId.equals(29) || screenId.equals(50) || screenId.equals(51)
                        || screenId.equals(52) || screenId.equals(55) || screenId.equals(56)
                        || screenId.equals(57)) {
                    int id = screenId;

                    // On the first language choice a LanguageStore is built from the id. Later
                    // choices replace the stored language and, when a languageFile exists,
                    // serialize it to JSON and write that to the file.
                    if (gameData.languageSetting == null) {
                        gameData.languageSetting = new LanguageStore(id);
                    } else {
                        LanguageSetting memoryLanguage = new LanguageSetting(Integer.valueOf(id));
                        LanguageStore store = gameData.languageSetting;
                        store.language = memoryLanguage;
                        if (store.languageFile != null) {
                            try {
                                String json = new m().o(store.language, LanguageSetting.class);
                                store.languageFile.q(json, false, null);
                            } catch (Exception e) {
                                // A failed write is only printed, so the in-memory language change
                                // still takes effect and the rest of the branch runs.
                                e.printStackTrace();
                            }
                        }
                    }

                    // The bundle is reloaded after the store is updated, so the options screen
                    // rebuilt below picks up text in the new language.
                    gameData.loadLanguageBundle();
                    Screen oldScreen = currentScreen;
                    if (oldScreen instanceof OptionsMenu) {
                        OptionsMenu optionsMenu = (OptionsMenu) oldScreen;
                        // An OptionsMenu is refreshed in place: it takes the new bundle, clears
                        // its widgets and rebuilds its buttons, and it stays the current screen.
                        // Any other current screen is left unchanged.
                        optionsMenu.bundle = optionsMenu.flow.gameData.bundle;
                        optionsMenu.widgets.clear();
                        optionsMenu.buildButtons();
                    }

                } else if (screenId.intValue() == -2) {
                    openScreen(12);

                } else if (screenId.intValue() == -8) {
                    // Id -8 applies the ad gate and then pops back to the parent before the rate
                    // check, so the rate test below sees the restored parent as currentScreen.
                    if(screenState.offsetX > RemoteConfig.getInterstitialTime() && screenState.offsetY > RemoteConfig.getRewardedTime()) {
                        showInterstitialAd();
                        screenState.offsetX = 0.0F;
                    }
                    popScreen();

                    if (screenId.equals(-8) && !(currentScreen instanceof GameRateScreen) && screenState.loaded && !screenState.finished) {
                        // Unlike the -3 and -2 path, this check uses fixed limits of 300 and 600
                        // and does not read the remote show flag or the remote prompt times.
                        if ((screenState.spacingY > 300.0F && !screenState.paused) || (screenState.spacingY > 600.0F && screenState.paused)) {
                            if (platformHandler != null) {
                                Preferences handler = ((Preferences) platformHandler);
                                if (handler.analytics != null) {
                                    handler.activity.runOnUiThread(new Preferences.ScreenTask(handler,"PopUpRate"));
                                }
                            }
                            screenState.paused = true;
                            screenState.loaded = false;
                            openScreen(42);
                        }
                    }

                } else if (screenId.intValue() == 36) {
                    // Id 36 logs the event, then opens the app's own store page through a market:
                    // URI. If no activity takes that URI, the web store page is tried, and only
                    // when some activity resolves it.
                    if (platformBridge != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "RateAPPStore", handler.activity);
                            }
                        }
                        Preferences platform = (Preferences) platformBridge;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + platform.activity.getPackageName()));
                            platform.activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            String url = c.a.b.a.a_2.k("https://play.google.com/store/apps/details?id=")
                                    .append(platform.activity.getPackageName()).toString();
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            if (intent.resolveActivity(platform.activity.getPackageManager()) != null) {
                                platform.activity.startActivity(intent);
                            }
                        }
                    }
                } else if (screenId.intValue() == 41) {
                    // Id 41 opens the privacy page only when an activity resolves the intent; the
                    // catch covers a start that fails after resolution.
                    if (platformBridge != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "PrivacyLink", handler.activity);
                            }
                        }
                        Preferences platform = (Preferences) platformBridge;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://www.studio.example/p/privacy-policy-body-font-family.html"));
                            if (intent.resolveActivity(platform.activity.getPackageManager()) != null) {
                                platform.activity.startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            // Sin aplicación que pueda abrir el enlace
                        }
                    }
                } else if (screenId.intValue() == 43) {
                    // Id 43 builds a mailto intent with a fixed subject and starts it only when a
                    // mail app resolves it.
                    if (platformBridge != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "SuggestionEmail", handler.activity);
                            }
                        }
                        Preferences platform = (Preferences) platformBridge;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("mailto:apps@studio.example?subject=Memory Games Suggestion"));
                            if (intent.resolveActivity(platform.activity.getPackageManager()) != null) {
                                platform.activity.startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            // Sin aplicación de correo disponible
                        }
                    }
                } else if (screenId.intValue() == 44) {
                    // Id 44 has no try block, so the resolveActivity check is the only guard
                    // before the developer page is opened.
                    if (platformBridge != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "MoreGames", handler.activity);
                            }
                        }
                        Preferences platform = (Preferences) platformBridge;
                        String url = c.a.b.a.a_2.g("https://play.google.com/store/apps/developer?id=",
                                "Example+Developer");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (intent.resolveActivity(platform.activity.getPackageManager()) != null) {
                            platform.activity.startActivity(intent);
                        }
                    }
                } else if (screenId.intValue() == 49) {
                    // Id 49 logs the button tap and starts the no-ads purchase; nothing happens
                    // when adManager is null.
                    if (adManager != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "NoAdsButtons", handler.activity);
                            }
                        }
                        adManager.purchase("app_no_ads");
                    }
                } else if (screenId.intValue() == 54) {
                    // Id 54 sets restoring before invoking d() on the purchase manager, and only
                    // when purchaseManager is non-null and installed is true.
                    if (adManager != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "GoogleBillingRestoreItems", handler.activity);
                            }
                        }
                        BillingManager billing = adManager;
                        c.b.a.p.i purchaseManager = billing.purchaseManager;
                        if (purchaseManager != null && billing.installed) {
                            billing.restoring = true;
                            ((c.b.a.p.l.a.d_2) purchaseManager).d();
                        }
                    }
                } else if (screenId.intValue() == 8000) {
                    // Id 8000 follows the same pattern as id 36, with a market: URI first and the
                    // web page as a fallback, but for another app's package.
                    if (platformBridge != null) {
                        if (platformHandler != null) {
                            Preferences handler = ((Preferences) platformHandler);
                            if (handler.analytics != null) {
                                c.a.b.a.a_2.p(handler, "JRMathADs", handler.activity);
                            }
                        }
                        Preferences platform = (Preferences) platformBridge;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(new StringBuilder()
                                            .append("market://details?id=")
                                            .append("com.studio.mathGuru.mentalArithmetic")
                                            .toString()));
                            platform.activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            String url = c.a.b.a.a_2.g("https://play.google.com/store/apps/details?id=",
                                    "com.studio.mathGuru.mentalArithmetic");
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            if (intent.resolveActivity(platform.activity.getPackageManager()) != null) {
                                platform.activity.startActivity(intent);
                            }
                        }
                    }
                } else if (screenId.intValue() > 0) {
                    // Any other positive id starts a game, handing over the pack and game state of
                    // the screen being left so that a replay keeps them.
                    int id = screenId;
                    Screen oldScreen = currentScreen;
                    GameState gameState = null;
                    PackSource assetPacker = null;
                    Screen newScreen = null;

                    // Reutiliza el paquete y el estado del juego anterior
                    if (oldScreen != null) {
                        // A HudScreen supplies its hud's pack and state and a BaseScreen its
                        // levelConfig and state. A Hud supplies its parent's when that parent is a
                        // BaseScreen and its own otherwise; currentScreen here is the same object
                        // as oldScreen.
                        if(oldScreen instanceof HudScreen) {
                            Hud hud = ((HudScreen) oldScreen).hud;
                            assetPacker = hud.pack;
                            gameState = hud.gameState;
                        }
                        else if (oldScreen instanceof BaseScreen) {
                            assetPacker = ((BaseScreen) oldScreen).levelConfig;
                            gameState = ((BaseScreen) oldScreen).gameState;
                        }
                        else if (oldScreen instanceof Hud) {
                            Screen hudParent = ((Hud) oldScreen).parentScreen;
                            if (hudParent == null || !(hudParent instanceof BaseScreen)) {
                                assetPacker = ((Hud) currentScreen).pack;
                                gameState = ((Hud) currentScreen).gameState;
                            }
                            else {
                                assetPacker = ((BaseScreen) hudParent).levelConfig;
                                gameState = ((BaseScreen) hudParent).gameState;
                            }
                        }
                        // The previous screen is disposed before the new game is built, after its
                        // pack and state have been read out.
                        currentScreen.dispose();
                    }
                    // MemorySequence receives whatever was found, so with no previous screen both
                    // the pack and the state it gets are null.
                    if (id == 4) {
                        newScreen = new MemorySequence(this,assetPacker, gameState);

                    } else if (id == 1001) {
                        // A default pack is created only when none was reused: SimonPack for 1001,
                        // LevelPack 1202 for 1002, 1203 for 1003, and 1210 for 1004 and 1005.
                        if (assetPacker == null) {
                            assetPacker = new SimonPack(this);
                        }
                        if (gameState != null) {
                            // A reused state has its combo reset to 1 for Simon, Lights and Dots;
                            // TwinPairs and MemoryNumbers keep the combo they were given.
                            gameState.combo = 1;
                        }
                        newScreen = new SimonGame(this,assetPacker, gameState);

                    }  else if (id == 1002) {
                        if (assetPacker == null) {
                            assetPacker = new LevelPack(this, 1202);
                        }
                        newScreen = new TwinPairsGame(this,assetPacker, gameState);

                    } else if (id == 1003) {
                        if (assetPacker == null) {
                            assetPacker = new LevelPack(this, 1203);
                        }
                        newScreen = new MemoryNumbersLevel(this,assetPacker, gameState);

                    }  else if (id == 1004) {
                        if (assetPacker == null) {
                            LevelPack levelPack = new LevelPack(this, 1210);
                            assetPacker = levelPack;
                            // Only a newly created Lights pack gets the 4x5 size; a reused pack
                            // keeps the size it already has.
                            levelPack.setSize("4x5");
                        }
                        if (gameState != null) {
                            gameState.combo = 1;
                        }
                        newScreen = new LightsGame(this,assetPacker, gameState);

                    }
                    else if (id == 1005) {
                        if (assetPacker == null) {
                            assetPacker = new LevelPack(this, 1210);
                        }
                        if (gameState != null) {
                            gameState.combo = 1;
                        }
                        newScreen = new DotsGame(this,assetPacker, gameState);

                    }

                    // currentScreen is replaced only when one of the game ids above matched.
                    if (newScreen != null) {
                        currentScreen = newScreen;
                    }

                }
            }

            System.currentTimeMillis();
            // The clear and the render run only when a screen exists, and in that case the first
            // clear color is replaced before glClear.
            GLES20.glClearColor(0.5F, 1.0F, 0.25F, 1.0F);
            if (currentScreen != null) {
                GLES20.glClearColor(250.0F, 244.0F, 227.0F, 0.0F);
                // The buffers are cleared before the current screen renders, so each frame is
                // drawn onto freshly cleared buffers.
                GLES20.glClear(16640);
                currentScreen.render();
            }
        }

        // These calls run on every update, even when the asset check above fails, and sceneGraph
        // starts as null, so it has to be assigned before the first frame.
        sceneGraph.l();
        sceneGraph.s();

    }

    /** Devuelve el recurso del paquete actual, o null si no hay paquete. */
    public c.b.a.l.r.l getViewportRegion() {
        // With no pack, this returns null; otherwise it returns whatever the pack's getPack
        // yields.
        return this.viewport != null ? this.viewport.getPack() : null;
    }

    /**
     * Cierra la pantalla actual y vuelve a su pantalla padre.
     */
    public void popScreen() {
        // The parent is read before dispose, so the link survives. With no parent, only the
        // dispose happens.
        Screen parentScreen = null;
        if (currentScreen != null) {
            parentScreen = currentScreen.getParent();
            currentScreen.dispose();
        }
        if (parentScreen != null) {
            currentScreen = parentScreen;
            // The parent resumes only after the closed screen has been disposed.
            currentScreen.onResume();
        }
    }

    /**
     * Abre la pantalla correspondiente al identificador dado.
     */
    public void openScreen(int id) {
        // The current screen is not disposed here; it stays alive as the parent of the new screen
        // so that popping returns to it.
        Screen parentScreen = currentScreen;
        Screen newScreen;
        if (id == 12) {

            // Id 12 keeps a MainMenu as the selector's parent. From any other screen, all packs
            // are reloaded and the selector opens as a root with no parent.
            if (parentScreen instanceof MainMenu == false) {
                parentScreen = null;
                gameData.loadAllPacks();
            }
            newScreen = new GameSelectScreen(this, "game_selector.tmx", parentScreen);

        } else if (id == 7) {
            newScreen = new PauseMenu(this, id, parentScreen);
        } else if (id == 6) {
            newScreen = new GameOverMenu(this, id, parentScreen);
        } else if (id == 24) {
            newScreen =  new SimonStatsHud(this, "simonGameCompleted.tmx", parentScreen);
        } else if (id == 11) {
            newScreen = new MenuStage(this, "challengeCompleted.tmx", parentScreen);
        } else if (id == 16) {
            newScreen = new SimonStatsHud(this, "challengeKO.tmx", parentScreen);
        } else if (id == 13) {
            newScreen = new MenuStage(this, "simonChallengeCompleted.tmx", parentScreen);
        } else if (id == 14) {
            newScreen = new SimonStatsHud(this, "challengeKO.tmx", parentScreen);
        } else if (id == 47) {
            newScreen = new MultiplayerHud(this, "simonGameCompletedMultiplayer.tmx", parentScreen);
        } else if (id == 10) {
            newScreen = new MenuStage(this, "gameCompleted.tmx", parentScreen);
        } else if (id == 48) {
            newScreen = new MenuStage(this, "gameCompletedMultiplayer.tmx", parentScreen);
        } else if (id == 22) {
            newScreen = new MemoryStartScreen(this, id, parentScreen);
        } else if (id == 25) {
            newScreen = new OptionsMenu(this, "gameMenuOptions.tmx", parentScreen);
        } else if (id == 37 || id == 38) {
            // Ids 37 and 38, and any id with no branch, return without touching currentScreen.
            return;
        } else if (id == 2) {
            newScreen = new ConfirmDialog(this, id, parentScreen);
        } else if (id == 40) {
            newScreen = new PrivacyMenu(this, id, parentScreen);
        }
        else if (id == 42) {
            // Opening the rate screen restarts the rate timer from 0, so the next prompt needs the
            // full threshold again.
            screenState.spacingY = 0.0F;
            newScreen =  new GameRateScreen(this, "ScreenInfoRate.tmx", parentScreen);

        } else {
            return;
        }


        currentScreen = newScreen;

    }


    /**
     * Libera recursos de juego.
     */
    public void disposeResources() {
        // a() is called on all 24 stage fields in order, stage1 to stage24, with no null checks,
        // so every one of them must be set before this runs.
        this.gameData.stage1.a();
        this.gameData.stage2.a();
        this.gameData.stage3.a();

        this.gameData.stage4.a();
        this.gameData.stage5.a();
        this.gameData.stage6.a();
        this.gameData.stage7.a();
        this.gameData.stage8.a();
        this.gameData.stage9.a();
        this.gameData.stage10.a();
        this.gameData.stage11.a();
        this.gameData.stage12.a();
        this.gameData.stage13.a();
        this.gameData.stage14.a();
        this.gameData.stage15.a();
        this.gameData.stage16.a();
        this.gameData.stage17.a();
        this.gameData.stage18.a();
        this.gameData.stage19.a();
        this.gameData.stage20.a();
        this.gameData.stage21.a();
        this.gameData.stage22.a();
        this.gameData.stage23.a();
        this.gameData.stage24.a();
    }


}
