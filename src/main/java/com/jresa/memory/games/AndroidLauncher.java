/*
 * The activity Android starts, which also serves as the libGDX application listener passed to
 * initialize. create builds the platform services first and then the GameFlowManager with its
 * stores. It loads the language texts, queues the menu pack and nine game packs, and makes a
 * loading screen current. From then on render drives flow.update every frame. onCreate lays the ad
 * banner view over the game's view, and the remaining lifecycle callbacks are empty.
 */
package com.jresa.memory.games;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AdHandler;
import app.ads.AdManager;
import app.billing.BillingManager;
import app.challenges.ChallengeRepository;
import app.game.GameFlowManager;
import app.game.stage.LoadingScreen;
import app.launcher.ActivityLauncher;
import app.launcher.AdSettings;
import app.map.MapAssets;
import app.platform.Preferences;
import app.settings.ChallengeStore;
import app.settings.GameResources;
import app.settings.RemoteConfig;
import app.settings.StatsStore;
import c.b.a.j.a.AndroidApplication;
import c.b.a.l.r.b_2;
import c.b.a.l.r.k;
import c.b.a.p.l.a.d_2;
import c.c.b.a.a.h;
import c.c.b.a.a.l;
import c.c.d.c_2;
import game.pack.MenuPack;

import com.badlogic.gdx.ApplicationListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The activity Android starts. It sets up the platform side (analytics, remote data, ads,
 * billing), then the game: its stores, texts, menu atlas, fonts and the loading screen, which
 * gives way to the main menu once the queued packs are loaded. Each frame runs the game's update.
 */
public class AndroidLauncher extends AndroidApplication implements ActivityLauncher, ApplicationListener {
    public Preferences platform;
    public ChallengeRepository platformService;
    public AdManager adManager;
    public AdHandler adHandler;
    public AdSettings adsConfig = new AdSettings();
    public BillingManager billingManager;
    public GameFlowManager flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(this);
        // the banner lies over the bottom of the game's view
        addContentView(adManager.bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    public void create() {
        // The platform side first: GameFlowManager copies it, the stores query the repository and
        // AdHandler copies adManager.
        c_2.f(this);
        platform = new Preferences(this, new FirebaseAnalytics());
        platformService = new ChallengeRepository(this);
        adManager = new AdManager(this);
        adManager.bannerView = new h(this);
        adManager.adSession = new l();
        adHandler = new AdHandler(this);
        adManager.loadAds();
        // ready is set only after loadAds has been called on the fully wired manager.
        adsConfig.ready = true;
        billingManager = new BillingManager(this, new d_2());

        // MapAssets and RemoteConfig are reached through static instance fields, which are set
        // here before the loading screen is created.
        MapAssets.instance = new MapAssets();
        flow = new GameFlowManager(this);
        flow.sceneGraph = new k();
        flow.camera = new b_2();
        flow.assetLoader = new StatsStore();
        // screenState points to the same statistics object the StatsStore holds, so a change made
        // through either is seen by the other.
        flow.screenState = flow.assetLoader.statistics;
        flow.audioManager = new ChallengeStore();
        RemoteConfig.instance = new RemoteConfig();

        // data is flow.gameData, so everything loaded or queued below lands in the
        // GameFlowManager's resources.
        GameResources data = flow.gameData;
        data.loadLanguageBundle();
        // The menu pack is queued before MenuPack is built from flow and before the game packs
        // below.
        data.queueAsset("data/menu.pack");
        data.assets.p();
        flow.viewport = new MenuPack(flow);
        // Sizes 5, 10, and so on up to 150 give 30 entries in each of the three font maps.
        for (int size = 5; size <= 150; size += 5) {
            data.defaultFonts.put(size, new b_2());
            data.redFonts.put(size, new b_2());
            data.verdanaFonts.put(size, new b_2());
        }
        // Chained assignment: all 28 stage fields refer to one and the same b_2 instance.
        data.stage1 = data.stage2 = data.stage3 = data.stage4 = data.stage5 = data.stage6 = data.stage7
                = data.stage8 = data.stage9 = data.stage10 = data.stage11 = data.stage12 = data.stage13
                = data.stage14 = data.stage15 = data.stage16 = data.stage17 = data.stage18 = data.stage19
                = data.stage20 = data.stage21 = data.stage22 = data.stage23 = data.stage24 = data.stage25
                = data.stage26 = data.stage27 = data.stage28 = new b_2();
        // Each name becomes a path such as "data/simon.pack"; all nine are queued before the
        // loading screen exists.
        for (String pack : new String[] {"simon", "numbers", "colors", "letters", "fruits", "animals",
                "vehicles", "insects", "lights"}) {
            data.queueAsset("data/" + pack + ".pack");
        }
        // The loading screen becomes current last, after everything it is meant to wait for has
        // been queued.
        flow.currentScreen = new LoadingScreen(flow, "loading.tmx");
    }

    @Override
    public void render() {
        // Every frame goes through flow.update; nothing else runs here.
        flow.update();
    }

    // The rest of libGDX's lifecycle: the world is a fixed 1080x1920, and the game saves on its own exit.
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
