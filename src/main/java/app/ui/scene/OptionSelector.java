/*
 * A widget that shows one option at a time between a back button and a next button. The
 * constructor reads the preferences of its track. For each key that is present ("IDIOMA", "SKINS",
 * "CHUNKS", "SIMON_MODE", "PLAYER_MODE") it appends combo buttons to options and picks a
 * selection. The widget's position is then taken from the selected button and laid out by step,
 * and the two arrow buttons are placed at fixed offsets from the item origin. contains does the
 * hit test and also moves the selection, wrapping around at both ends, and publishes the chosen
 * button's id through this widget's id. draw paints the selected button and then both arrows.
 */
package app.ui.scene;

import app.settings.GameResources;
import c.b.a.l.r.l;
import c.b.a.m.g;
import c.b.a.n.k;
import java.util.ArrayList;
import java.util.List;

public class OptionSelector extends Widget {
	/**
	 * Buttons in the order they were added. contains keeps selected equal to
	 * options.get(selectedIndex) after each arrow hit.
	 */
	public List<Widget> options;
	public Widget selected;
	public Button backButton;
	public Button nextButton;
	public int selectedIndex;
	
	public OptionSelector(Hud hud,  HudItem item,GameResources effect, l drawable) {
		super( hud, item);
		options = new ArrayList<Widget>();
		selected = null;
		backButton = null;
		nextButton = null;
		selectedIndex = 0;
		this.label = this.label;
		this.text = this.text;
		this.id = this.id;
		this.drawable = drawable;
		this.effect = effect;
		// Taken from parentBounds.c_4, or 0 when the widget has no parent bounds.
		this.scale = new Float((parentBounds != null? parentBounds.c_4:0));
		if(track != null) {
			// The stored language id is compared with the ids given to the language buttons (26,
			// 27, 28, 29, 50, 51, 52) to preselect the current language.
			Integer language = this.effect.getLanguageId();
			g preferences = track.preferences;
			String idiomas =  (String) preferences.a.f("IDIOMA");
			if (idiomas != null) {
				// The "IDIOMA" value is split on ';' and each entry is matched exactly; an entry
				// that matches no branch adds no button.
				String[] language_items = idiomas.split(";");
				for(int i = 0; i < language_items.length; i++)		        {
					String llaves = language_items[i];
					Button option = null;
					if (llaves.equals("spanish")) {
						 option = new Button(parent, track, effect, "combo", drawable , 26,parent.bundle.getString("game.main.menu.option.spanish.language"), false);
					     options.add(option);
					     // Spanish is also chosen when no language id is stored. For example,
					     // "spanish;english" with id 27 selects the english button at
					     // selectedIndex 1, but with a null id it selects spanish at 0.
					     if (language == null || language.equals(26)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else  if (llaves.equals("english")) {
						option = new Button(parent, track, effect, "combo", drawable , 27,parent.bundle.getString("game.main.menu.option.english.language"), false);
					     options.add(option);
					     if (language != null && language.equals(27)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else   if (llaves.equals("catalan")) {
						option = new Button(parent, track, effect, "combo", drawable , 28,parent.bundle.getString("game.main.menu.option.catalan.language"), false);
					     options.add(option);
					     if (language != null && language.equals(28)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else   if (llaves.equals("french")) {
						option = new Button(parent, track, effect, "combo", drawable , 29,parent.bundle.getString("game.main.menu.option.french.language"), false);
					     options.add(option);
					     if (language != null && language.equals(29)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else   if (llaves.equals("italian")) {
						option = new Button(parent, track, effect, "combo", drawable , 50,parent.bundle.getString("game.main.menu.option.italian.language"), false);
					     options.add(option);
					     if (language != null && language.equals(50)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else   if (llaves.equals("portuguese")) {
						option = new Button(parent, track, effect, "combo", drawable , 51,parent.bundle.getString("game.main.menu.option.portuguese.language"), false);
					     options.add(option);
					     if (language != null && language.equals(51)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
					else   if (llaves.equals("german")) {
						option = new Button(parent, track, effect, "combo", drawable , 52,parent.bundle.getString("game.main.menu.option.german.language"), false);
					     options.add(option);
					     if (language != null && language.equals(52)) {
					    	 selected = option;
					    	 selectedIndex = i;
					     }
					}
				}	
			}
			// Only the presence of "SKINS" matters; its value is not parsed. Eight fixed buttons
			// are added, the first becomes the selection, and this replaces any selection made by
			// an earlier key.
			String skins =  (String) preferences.a.f("SKINS");
			if (skins != null) {
				selected = new Button(parent, track, effect, "combo", drawable , 1201,parent.bundle.getString("game.main.menu.option.skin.random"), false);
			    options.add(selected);
			    selectedIndex = 0;
				options.add(new Button(parent, track, effect, "combo", drawable , 1205,parent.bundle.getString("game.main.menu.option.skin.fruits"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1206,parent.bundle.getString("game.main.menu.option.skin.animals"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1203,parent.bundle.getString("game.main.menu.option.skin.colors"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1204,parent.bundle.getString("game.main.menu.option.skin.letters"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1202,parent.bundle.getString("game.main.menu.option.skin.numbers"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1208,parent.bundle.getString("game.main.menu.option.skin.insects"), false));
				options.add(new Button(parent, track, effect, "combo", drawable , 1207,parent.bundle.getString("game.main.menu.option.skin.vehicles"), false));
			}
          // The "CHUNKS" entries are split and matched like the language entries, each known entry
          // adding one button with its own id.
          String chunks =  (String) preferences.a.f("CHUNKS");
 	      if (chunks != null) {
 	    	 String[] chunk_items = chunks.split(";"); 		
 	    	for(int i = 0; i < chunk_items.length; i++)		        {
				String llaves = chunk_items[i];
				Button option = null;
				if (llaves.equals("chunk2_4")) {
					 option = new Button(parent, track, effect, "combo", drawable , 301,parent.bundle.getString("game.main.menu.option.chunk.2_4"), false);
				     options.add(option);
				}
				else  if (llaves.equals("chunk3_4")) {
					option = new Button(parent, track, effect, "combo", drawable , 302,parent.bundle.getString("game.main.menu.option.chunk.3_4"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk4_5")) {
					option = new Button(parent, track, effect, "combo", drawable , 303,parent.bundle.getString("game.main.menu.option.chunk.4_5"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk5_6")) {
					option = new Button(parent, track, effect, "combo", drawable , 304,parent.bundle.getString("game.main.menu.option.chunk.5_6"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk5_8")) {
					option = new Button(parent, track, effect, "combo", drawable , 305,parent.bundle.getString("game.main.menu.option.chunk.5_8"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk2_2")) {
					option = new Button(parent, track, effect, "combo", drawable , 501,parent.bundle.getString("game.main.menu.option.chunk.2_2"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk2_3")) {
					option = new Button(parent, track, effect, "combo", drawable , 502,parent.bundle.getString("game.main.menu.option.chunk.2_3"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk3_3")) {
					option = new Button(parent, track, effect, "combo", drawable , 503,parent.bundle.getString("game.main.menu.option.chunk.3_3"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk3_4")) {
					option = new Button(parent, track, effect, "combo", drawable , 302,parent.bundle.getString("game.main.menu.option.chunk.3_4"), false);
				     options.add(option);
				}
				else   if (llaves.equals("chunk4_4")) {
					option = new Button(parent, track, effect, "combo", drawable , 505,parent.bundle.getString("game.main.menu.option.chunk.4_4"), false);
				     options.add(option);
				}
				// An unmatched entry leaves option null, so the check stays open and the first
				// recognised entry becomes the selection. For example, "chunk2_4;chunk4_5" selects
				// the chunk2_4 button at index 0.
				if (selected == null ) {
					selected = option;
					selectedIndex = i;
				}
			}	
 	      }
          // The presence of "SIMON_MODE" adds three fixed buttons and selects the first,
          // overriding any earlier selection.
          String simon_mode =  (String) preferences.a.f("SIMON_MODE");
          if (simon_mode != null) {
        	  selected = new Button(parent, track, effect, "combo", drawable , 601,parent.bundle.getString("game.main.menu.simon.mode.incremental"), false);
			  options.add(selected);			  
			  selectedIndex = 0;
			  options.add(new Button(parent, track, effect, "combo", drawable , 602,parent.bundle.getString("game.main.menu.simon.mode.secuencial"), false));
			  options.add(new Button(parent, track, effect, "combo", drawable , 603,parent.bundle.getString("game.main.menu.simon.mode.inverso"), false));
          }
          // "PLAYER_MODE" works the same way with two buttons, and because it is read last its
          // first button wins the selection.
          String player_mode =  (String) preferences.a.f("PLAYER_MODE");
          if (player_mode != null) {
        	  selected = new Button(parent, track, effect, "combo", drawable , 150,parent.bundle.getString("game.main.menu.player.mode.1"), false);
			  options.add(selected);			  
			  selectedIndex = 0;
			  options.add(new Button(parent, track, effect, "combo", drawable , 151,parent.bundle.getString("game.main.menu.player.mode.2"), false));
          }
		}
			
		// Assigning the reference shares the object, so every later step moves the selected
		// button's position as well as this widget's.
		this.position = (selected.position == null? selected.fallbackPosition : selected.position);
		this.step();
		// The arrows have no parent and sit 85 units left and 465 units right of the item origin
		// at the same height, carrying ids 102 and 100.
		backButton = new Button(null, new HudItem(new k(item.origin.a - 85, item.origin.b)), effect, "back_button", drawable , 102,"", false);
		nextButton = new Button(null, new HudItem(new k(item.origin.a + 465, item.origin.b)), effect, "next_button", drawable , 100,"", false);
	}
	
	@Override
	public float getWidth() {
		return position.c_4;
	}

	@Override
	public float getHeight() {
		return position.d;
	}

	@Override
	public boolean contains(float screenX, float screenY) {
		// Both arrows are tested before branching; if a point hits both, back takes priority.
		boolean back = backButton.contains(screenX, screenY);
		boolean next = nextButton.contains(screenX, screenY);
		if (back) {
			// The index moves backwards with wraparound: with 3 options at index 0, back gives -1,
			// which becomes 2.
			selectedIndex--;
			if (selectedIndex<0) {
				selectedIndex = options.size()-1;
			}
			selected = options.get(selectedIndex);
		}
		else if (next) {
			selectedIndex++;
			if (selectedIndex >= options.size()) {
				selectedIndex = 0;
			}
			selected = options.get(selectedIndex);
		}
		else {
			// On a miss id becomes -1, so callers cannot mistake an earlier selection for a new
			// choice.
			this.id = -1;
		}
		
		if (next || back) {
			// After either arrow hit, id mirrors the newly selected button's id, and contains
			// returns true.
			this.id = selected.id;
		}
		return next || back ? true:false;
	}

	@Override
	public void step() {
		// An absolute track, or a widget with no parent, simply copies the track origin and skips
		// grid layout.
		if ( track.absolute || parent == null ) {
     		position.a = track.origin.a;
     		position.b = track.origin.b;
     	}
		else {
			int rows = parent.layout.rows;
			// Columns spanned by the track reduce the usable column count; for example, 4 columns
			// with span 2 leave 3.
			int columns = parent.layout.columns - (track.span - 1);
			int row = track.row;
			int column = track.column - 1;
			if ( track.horizontalAlign.equals(0)) {
				position.a = parentBounds.c_4 * (column % columns + 1) / columns + parentBounds.a;
			}
			else if ( track.horizontalAlign.equals(1)) {
				// Centres the widget in its cell. With parentBounds.c_4 900 at a 0, 3 columns,
				// track.column 2 and width 100: 2*900/3 - (300+100)/2 = 600 - 200 = 400, so the
				// widget spans 400 to 500 inside the cell 300 to 600.
				position.a = (column % columns + 1) * parentBounds.c_4 / columns + parentBounds.a - (parentBounds.c_4 / columns + position.c_4) / 2;
			}
			else if ( track.horizontalAlign.equals(2)) {
				// Alignments 2 and 4 give the same result, with the widget's far edge on the
				// parent's far edge.
				position.a = parentBounds.c_4 - position.c_4 + parentBounds.a;
			}
			else if (track.horizontalAlign.equals(3)) {
				position.a = parentBounds.a;
			}
			else if (track.horizontalAlign.equals(4)) {
				position.a = parentBounds.c_4 - position.c_4 + parentBounds.a;
			}
			
			if (track.verticalAlign.equals(3)) {
				// Alignment 3 places the widget's far edge track.margin inside the parent's b + d
				// edge.
				position.b = parentBounds.b + parentBounds.d - track.margin - position.d;
			}
			else if (track.verticalAlign.equals(4)) {
				position.b = parentBounds.b;
			}
			else {
				// Default vertical centring in the row. With 4 rows, row 1, parentBounds.d 800 at
				// b 0 and height 50: 4*800/4 - (200+50)/2 = 675, centred in the cell 600 to 800.
				position.b = (rows - row + 1) * parentBounds.d / rows + parentBounds.b - (parentBounds.d / rows + position.d) / 2;
			}
	   	}
		
	}

	@Override
	public void reset() {
		
	}	
	
	@Override
	public boolean handleDrag(float screenX, float screenY) {
		// Short-circuit evaluation means back is not tested once next reports true.
		return nextButton.handleDrag(screenX, screenY) || backButton.handleDrag(screenX, screenY);
	}
	
	@Override
	public void onHide() {
	}
	
	@Override
	public void draw( c.b.a.l.r.k batch) {
		if (track == null || !track.hidden) {
			// updatePath runs before painting, and the arrows are drawn after the selection so
			// they appear on top.
			this.updatePath();
			selected.draw(batch);
			backButton.draw(batch);
			nextButton.draw(batch);
			
		}
	}
	

	
	@Override
	public void dispose() {
		// The track is refreshed before step so the layout reads the refreshed values.
		if (track != null)
			track.refresh();
		this.step();
		
	}

	@Override
	public void setData(Object data) {
		this.data = data;
	}
}
