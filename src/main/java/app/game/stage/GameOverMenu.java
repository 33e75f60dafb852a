/*
 * Game-over overlay with a title, a message built from the parent game's combo count, a retry
 * button and an exit button. The retry action is chosen from the concrete type of the parent
 * screen.
 */
package app.game.stage;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.Screen;
import app.game.lights.DotsGame;
import app.game.memory.twinpairs.TwinPairsGame;
import app.memory.numbers.MemoryNumbersLevel;
import app.memory.screens.LightsGame;
import app.ui.scene.Button;
import app.ui.scene.Hud;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.Widget;
import game.memory.screens.SimonGame;

public class GameOverMenu extends Hud {

	public GameOverMenu(GameFlowManager f,int id, Screen paret) {
		super(f, id, paret);
	}

	@Override
	public void dispose(){
		try{
			
			if(background != null){
				background.a();
			}
			
			for(Widget w: widgets){
				w.reset();
			}
			
		}catch(Exception e){}
	}
	
	@Override
	public Integer getCloseId(){
		
		return 12;
	}
	
	@Override
	public void buildButtons() {
		
		// The retry code depends on the parent game's type; an unknown parent keeps -3, the same
		// code as the exit button.
		int replayId = -3;
		if ( parentScreen instanceof SimonGame )
			replayId = 1001;
		else if ( parentScreen instanceof TwinPairsGame )
			replayId = 46;
		else if ( parentScreen instanceof MemoryNumbersLevel )
			replayId = 1003;
		else if ( parentScreen instanceof LightsGame )
			replayId = 1004;
		else if ( parentScreen instanceof DotsGame )
			replayId = 1005;
		
		// title
		HudItem titleItem = new HudItem( 1 + widgets.size(), 1);
		titleItem.span = 1;
		titleItem.horizontalAlign = 1;
		titleItem.fontSize = 60;
		titleItem.verticalAlign = 1;
		widgets.add(new HudLabel( this, titleItem, flow.gameData, -3, bundle.getString("game.level.over")) );
		
		// description
		int errorsBeforeOver = 0;
		// combo-1 is used only when it is not negative: combo 4 puts "3" in place of ${X}, while
		// combo 0 leaves 0. Parents that are not a BaseScreen also give 0.
		if ( this.parentScreen instanceof BaseScreen )
			if ( ((BaseScreen)this.parentScreen).gameState.combo-1 >= 0 )
				errorsBeforeOver = ((BaseScreen)this.parentScreen).gameState.combo-1;
		String description = this.bundle.getString("game.simon.over").replace("${X}", errorsBeforeOver+"");
		widgets.add(new HudLabel( this, new HudItem(widgets.size()+1,1,1,1,60), flow.gameData, -1, description));
		
		// Each item is numbered one past the current widget count, so every new item takes the
		// next index after those already added.
		widgets.add(new Button( this, new HudItem( widgets.size()+1, 1, 1, 2, 45), flow.gameData, "rectangle", sprite, replayId, bundle.getString("game.memory.retry.button"), false));
		widgets.add(new Button( this, new HudItem( widgets.size()+1, 2, 1, 2, 45), flow.gameData, "rectangle", sprite, -3, bundle.getString("game.main.menu.exit.title"), false));
	}

}
