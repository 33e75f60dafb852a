/*
 * Builds a yes/no confirmation overlay with a close button, an info label and two answer buttons,
 * on top of the screen it was opened from.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.ui.scene.Button;
import app.ui.scene.Hud;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.Widget;

public class ConfirmDialog extends Hud {

	public ConfirmDialog(GameFlowManager f,int id, Screen paret) {
		super(f, id, paret);
		parentScreen = paret;
	}
	
	/**
	 * Releases the background and resets every widget, swallowing any exception.
	 */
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
	public void buildButtons() {
		
		// Close and "no" share action -8, so both cancel the same way; "yes" returns -5.
		widgets.add(new Button( this, new HudItem(1,1,2,3,30), flow.gameData, "close", sprite,-8, "", false));
		
		widgets.add(new HudLabel( this, new HudItem(2,1), flow.gameData, -1, bundle.getString("game.button.confirm.info")) );
		
		widgets.add(new Button( this,new HudItem(3,1), flow.gameData, "rectangle", sprite,-8, bundle.getString("game.button.confirm.no"), false));
		
		widgets.add(new Button( this, new HudItem(4,1), flow.gameData, "rectangle", sprite,-5, bundle.getString("game.button.confirm.si"), false));
		
	}
	
}
