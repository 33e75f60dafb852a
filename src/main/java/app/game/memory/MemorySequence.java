package app.game.memory;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import game.pack.PackSource;
import game.sprite.LocalizedSprite;
import app.util.Drawing;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import c.b.a.m.i.h;
import core.Globals;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Sequence puzzle
 *
 */
public class MemorySequence extends BaseScreen {

	/**
	 * NOTHING resets and moves to LOAD_SEQUENCE. LOAD_SEQUENCE adds a step, PLAY_SEQUENCE shows
	 * the steps, READ_SEQUENCE reads taps, and KO_SEQUENCE ends the puzzle.
	 */
	public enum SequenceState {
		NOTHING,
		LOAD_SEQUENCE,
		PLAY_SEQUENCE,
		READ_SEQUENCE,
		OK_SEQUENCE,
		KO_SEQUENCE,
	}

	public Vector<Integer> sequence;
	public Vector<Integer> inputSequence;

	public SequenceState state;
	public float stepDuration;
	public float elapsed;

	public int index;

	public boolean showing;

	/**
	 * Instantiates a new MemorySequence screen.
	 *
	 * @param host the game flow manager
	 * @param source the pack whose id is reported, may be null
	 * @param state the game state
	 */
	public MemorySequence(GameFlowManager host, PackSource source, GameState state) {
		super(host, source, state);

		sequence = new Vector<Integer>();
		inputSequence = new Vector<Integer>();
		this.state = SequenceState.NOTHING;
		stepDuration = 0.75f;
		elapsed = 0;
		index = 0;

		showing = false;

		ActivityHost platformHandler = GameFlowManager.platformHandler;
		if (platformHandler != null) {
			// Uses the pack id, or "0" when no pack is given.
			String trackingId = "MemorySequence_" + (source != null ? (Object) source.getPackId() : "0");

			((Preferences)platformHandler).trackScreen(trackingId);
		}
	}

	/**
	 * Loads the assets used in the game.
	 * Here, the only asset is the stage.
	 */
	@Override
	public void loadAssets() {
		stage = new h().l("maps/fase6.tmx");
	}

	/**
	 * Creates the level.
	 * This puzzle uses no overlay.
	 */
	@Override
	public void createLevel() {
		overlay = null;
	}

	/**
	 * Builds the game scene by starting with a new sequence step.
	 */
	@Override
	public void buildScene() {
		state = SequenceState.LOAD_SEQUENCE;
	}

	/**
	 * Updates the game logic.
	 * Extends and plays the sequence, then reads the player's taps and
	 * compares them with it. Going back or a wrong tap ends the puzzle.
	 *
	 * @param delta the interval time, in seconds
	 * @return the exit code, or null while the puzzle goes on
	 */
	@Override
	public Integer update(float delta) {
		Integer exitCode = null;

		boolean back = sceneHandler.inputHandler.consumeBack();

		if(state.equals(SequenceState.NOTHING)) {

			elapsed = 0;
			index = 0;
			state = SequenceState.LOAD_SEQUENCE;

		} else if(state.equals(SequenceState.LOAD_SEQUENCE)) {

			int option = 0;
			// Values 0 to 3 are sprite positions, the same order that showStep uses.
			option = new Random().nextInt(4);

			sequence.addElement(option);

			// longer sequences are played faster
			if(sequence.size()>5) {
				// Once the sequence is longer than 5, each new step cuts 25% while the duration is
				// at least 0.25: 0.75, 0.5625, 0.421875, 0.3164, 0.2373, then no further cuts.
				if(stepDuration>=0.25f) stepDuration = stepDuration - (0.25f * stepDuration);
			}

			state = SequenceState.PLAY_SEQUENCE;

		} else if(state.equals(SequenceState.PLAY_SEQUENCE)) {

			elapsed += delta;

			// Each step takes an unlit pause longer than stepDuration, then stays lit for
			// stepDuration. After the last step comes one more pause, then input starts with index
			// back at 0.
			if (!showing && (elapsed > stepDuration)) {
				if(index < sequence.size()) {
					showStep(sequence.get(index));
					showing = true;
					index++;
				} else {
					showStep(-1);
					index = 0;
					state = SequenceState.READ_SEQUENCE;
				}
				// Resetting here stops the check below from turning the step off in the same
				// frame.
				elapsed = 0;
			}

			if (showing && (elapsed > stepDuration)) {
				showing = false;
				showStep(-1);
				elapsed = 0;
			}

		} else if(state.equals(SequenceState.READ_SEQUENCE)) {

			if (running) {

				boolean confirm = sceneHandler.inputHandler.consumeTap();

				// This local shadows the field; this.index refers to the field. -1 means no sprite
				// was hit.
				int index = -1;
				if ((sceneHandler.inputHandler.touchDown || confirm) && showScore) {
					scale += Globals.deltaTimer.b();

					// calculate coordinate in camera
					c.b.a.n.l point = Drawing.obtainPoint();
					int x = Globals.gameInput.b();
					int y = Globals.gameInput.c();
					c.b.a.n.n.b_2 position = camera.a(x, y);

					point.a = Math.round(position.a.a);
					point.b = Math.round(position.a.b);
					point.c_4 = Math.round(position.a.c_4);

					List<LocalizedSprite> sprites = actorStage.r(LocalizedSprite.class);
					for(int i = 0; i < sprites.size(); i++) {
						LocalizedSprite sprite = sprites.get(i);
						// The hit sprite is lit, and its list position becomes the answer.
						if(sprite.getBounds().a(point.a, point.b)) {
							sprite.replaceSprite(sprite.textureName);
							index = i;
						} else {
							sprite.replaceSprite(sprite.labelKey);
						}
					}
					Drawing.releasePoint(point);
				}

				// A confirm that hits no sprite is ignored.
				if(confirm) {
					if(index != -1) {
						inputSequence.addElement(index);

						boolean order = true;

						for(int i=0; i < inputSequence.size();i++) {
							if(inputSequence.get(i) == sequence.get(i)) {
								order = true;
								this.index++;
							} else {
								this.index = 0;
								order = false;
							}
						}

						// A fully matched sequence clears the input and goes back to add a step.
						if(order){
							if(inputSequence.size() == sequence.size()) {
								elapsed = 0;
								this.index = 0;
								inputSequence.removeAllElements();
								state = SequenceState.LOAD_SEQUENCE;
							}
						} else {
							state = SequenceState.KO_SEQUENCE;
						}
					}
					showStep(-1);
				}
			}
		} else if(state.equals(SequenceState.KO_SEQUENCE)) {
			// A wrong sequence exits the same way as going back, with -4.
			back = true;
		}

		showScore = true;

		if (back) {
			showScore = false;
			exitCode = -4;

			Globals.gameInput.g(true);

		}

		if(exitCode != null && exitCode.equals(10008)) {
			showScore = false;
			exitCode = 10008;

			Globals.gameInput.g(true);
		}

		return exitCode;
	}

	/**
	 * Shows the given step in the sequence.
	 *
	 * @param index the sprite to highlight, or -1 to highlight none
	 */
	public final void showStep(int index) {
		// With -1 no position matches, so every sprite shows labelKey.
		List<LocalizedSprite> sprites = actorStage.r(LocalizedSprite.class);
		for(int i = 0; i < sprites.size(); i++) {
			LocalizedSprite sprite = sprites.get(i);
			if(i == index) {
				sprite.replaceSprite(sprite.textureName);
			} else {
				sprite.replaceSprite(sprite.labelKey);
			}
		}
	}
}
