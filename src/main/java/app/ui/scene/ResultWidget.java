/*
 * Shows one challenge's result as a panel: a background, a label image, a success mark, the
 * challenge description and, when present, the record time, rounds and fails, each with an icon.
 * onHide loads the "_off" label image, the background and the font, and creates position and
 * bounds the first time. For that reason the constructor calls onHide before scaling those sizes
 * with ScreenScale and running step. step places the label in the parent grid and derives
 * fallbackPosition, which anchors all text. handleDrag swaps in the "_on" image while an unlocked
 * panel is under the pointer, and contains reports hits and drops that highlight.
 */
package app.ui.scene;

import app.challenge.ChallengeConfig;
import app.util.Formatter;
import app.util.ScreenScale;
import app.settings.GameResources;
import c.b.a.l.r.l;
import c.b.a.l.r.m;
import c.b.a.n.j;

public class ResultWidget extends Widget{
    public ChallengeConfig challenge;
    public m successRegion;
    public m clockRegion;
    public m roundsRegion;
    public m failsRegion;
    public m backgroundRegion;
    public j successBounds;
    public j clockBounds;
    public j roundsBounds;
    public j failsBounds;
    public j bounds;
    public String description;
   
    
    public ResultWidget(Hud parent, HudItem item,GameResources effect, ChallengeConfig challenge, String label, l drawable
    		, Integer id, boolean locked) {
		super(parent, item);
		this.challenge = challenge;
		this.label = label;
		this.id = id;
		this.drawable = drawable;
		this.effect = effect;
		this.fallbackPosition = new j();
		this.locked = locked;
		// A locked panel starts invisible, and both contains and handleDrag return false for it.
		this.visible = !locked;
		this.description = this.challenge.getDescription(effect.getLanguageId());
		// onHide must run first because it creates type, backgroundRegion, position and bounds,
		// which the next lines read.
		onHide();
		// Sizes are scaled per axis; for example, type.f 200 with ScreenScale.scaleX 1.5 gives
		// position.c_4 300.
		float w = type.f * ScreenScale.scaleX;
		float h = type.g * ScreenScale.scaleY;
		this.position.c_4 = w;
		this.position.d = h;
		this.bounds.c_4 = backgroundRegion.f * ScreenScale.scaleX;
		this.bounds.d = backgroundRegion.g * ScreenScale.scaleY;
		// step runs after sizing because several alignments subtract position.c_4 or position.d.
		this.step();
		// Each icon region is copied from the drawable lookup. Its bounds start at the label's
		// position, and draw adds fixed offsets to them.
		m reg = this.drawable.n("success", -1);
       	this.successRegion = new m(reg.a,reg.b, reg.c_4, reg.d, reg.e);
       	if (successBounds == null) {
    		this.successBounds = new j((position != null?position.a:0), (position != null?position.b:0), this.successRegion.f, this.successRegion.g);
    	}
       	reg = this.drawable.n("reloj", -1);
       	this.clockRegion = new m(reg.a,reg.b, reg.c_4, reg.d, reg.e);
       	if (this.clockBounds == null) {
    		this.clockBounds = new j((position != null?position.a:0), (position != null?position.b:0), this.clockRegion.f, this.clockRegion.g);
    	}
       	reg = this.drawable.n("rounds", -1);
       	this.roundsRegion = new m(reg.a,reg.b, reg.c_4, reg.d, reg.e);
       	if (this.roundsBounds == null) {
       		this.roundsBounds = new j((position != null?position.a:0), (position != null?position.b:0), this.roundsRegion.f, this.roundsRegion.g);
       	}
       	reg = this.drawable.n("fails", -1);
       	this.failsRegion = new m(reg.a,reg.b, reg.c_4, reg.d, reg.e);
       	if (this.failsBounds == null) {
       		this.failsBounds = new j((position != null?position.a:0), (position != null?position.b:0), this.failsRegion.f, this.failsRegion.g);
       	}
	}
    
    @Override
	public void draw(c.b.a.l.r.k batch) {
		if ( track == null ||  !track.hidden ) {
			this.updatePath();
			//pinta su fondo (challenge_background)
			batch.r(this.backgroundRegion,
		   		            this.bounds.a, 
		   		            this.bounds.b,
	                        0, 0, // origin x,y
	                        this.bounds.c_4, // size x
	                        this.bounds.d, // size y
	                        1, 1, // width,height scale
	                        this.track.rotation);
        	//pinta su etiqueta
	   		batch.r(this.type,
	   		            	this.position.a, 
	   	                    this.position.b,
                          0, 0, 
                          this.position.c_4, 
                          this.position.d, 
                          1, 1, 
                          this.track.rotation);
	   		// The success mark is drawn only when the challenge reports success.
	   		if (this.challenge != null && this.challenge.isSuccess()) {
	   			batch.r(this.successRegion,
       		            this.successBounds.a + 90, 
       		            this.successBounds.b + 50,
                          0, 0, 
                          this.successBounds.c_4, 
                          this.successBounds.d, 
                          1, 1, 
                          this.track.rotation);
	   		}
	   		// The description is drawn at fallbackPosition, which step recomputes from the label
	   		// position.
	   		this.shape.l(batch,this.description, this.fallbackPosition.a, this.fallbackPosition.b);
	   		// The time and its clock icon appear only for a positive record time. The icon is
	   		// drawn at half scale and the formatted text sits 175 units below the description
	   		// anchor.
	   		if (this.challenge != null && this.challenge.getRecordTime() != null && this.challenge.getRecordTime() > 0) {
		   		batch.r(this.clockRegion,
			            	this.clockBounds.a + 340, 
			                this.clockBounds.b + 35,
	                      0, 0, 
	                      clockBounds.c_4, 
	                      clockBounds.d, 
	                      0.5f, 0.5f, 
	                      this.track.rotation);
		   		this.shape.l(batch,Formatter.formatTime(this.challenge.getRecordTime()), this.fallbackPosition.a +50, this.fallbackPosition.b - 175);
	   		}
	   		if (this.challenge != null && this.challenge.getRecordRounds() != null && this.challenge.getRecordRounds() > 0) {
		   		batch.r(this.roundsRegion,
			            	this.roundsBounds.a + 540, 
			                this.roundsBounds.b + 35,
	                      0, 0, 
	                      roundsBounds.c_4, 
	                      roundsBounds.d, 
	                      0.5f, 0.5f, 
	                      this.track.rotation);
		   		this.shape.l(batch,this.challenge.getRecordRounds().toString(), this.fallbackPosition.a+260, this.fallbackPosition.b - 175);
	   		}
	   		// Fails use >= 0, so a record of zero fails is still shown, unlike time and rounds,
	   		// which need a value above zero.
	   		if (this.challenge != null && this.challenge.getRecordFails() != null && this.challenge.getRecordFails() >= 0) {
		   		batch.r(this.failsRegion,
			            	this.failsBounds.a + 680, 
			                this.failsBounds.b + 35,
	                      0, 0, 
	                      failsBounds.c_4, 
	                      failsBounds.d, 
	                      0.5f, 0.5f, 
	                      this.track.rotation);
		   		this.shape.l(batch,this.challenge.getRecordFails().toString(), this.fallbackPosition.a+385, this.fallbackPosition.b - 175);
	   		}

		}
	}
    
    @Override
	public void step() {
		if (track.absolute || parent == null) {
     		position.a = track.origin.a;
     		position.b = track.origin.b;
     		// bounds follows the track origin only in this branch; in the grid branch it keeps its
     		// previous coordinates.
     		bounds.a = track.origin.a;
     		bounds.b = track.origin.b;
     	}
		else {
			int rows = parent.layout.rows;
			int columns = parent.layout.columns - (track.span - 1);
			int row = track.row;
			int column = track.column - 1;
			// When fallbackPosition.c_4 exceeds type.f, the centring subtracts half of (1.25 ×
			// fallbackPosition.c_4 + cell width) from the cell's far edge instead of using
			// position.c_4.
			if (fallbackPosition.c_4 > type.f) {
				position.a = (column % columns + 1) * parentBounds.c_4 / columns + parentBounds.a - (fallbackPosition.c_4 / 4 + fallbackPosition.c_4 + parentBounds.c_4 / columns) / 2;
			}
			else {
				if (track.horizontalAlign.equals(0)) {
					position.a = parentBounds.c_4 * (column % columns + 1) / columns + parentBounds.a;
				}
				else if (track.horizontalAlign.equals(1)) {
					position.a = (column % columns + 1) * parentBounds.c_4 / columns + parentBounds.a - (parentBounds.c_4 / columns + position.c_4) / 2;
				}
				else if (track.horizontalAlign.equals(2)) {
					position.a = parentBounds.c_4 - position.c_4 + parentBounds.a;
				}
				else if (track.horizontalAlign.equals(3)) {
					position.a = parentBounds.a;
				}
				else if (track.horizontalAlign.equals(4)) {
					position.a = parentBounds.c_4 - position.c_4 + parentBounds.a;
				}
			}	
			if (track.verticalAlign.equals(3)) {
				position.b = parentBounds.b + parentBounds.d - track.margin - position.d;
			}
			else if (track.verticalAlign.equals(4)) {
				position.b = parentBounds.b;
			}
			else {
				position.b = (rows - row + 1) * parentBounds.d / rows + parentBounds.b - (parentBounds.d / rows + position.d) / 2;
			}
	   	}
		// the description text sits to the right of the label
		fallbackPosition.a = position.a + 340;
		// The anchor sits three quarters of the way up the label: with position.b 100 and
		// position.d 80 it is 100 + 80 - 20 = 160.
		fallbackPosition.b = position.d - position.d / 4 + position.b;

	}
    
    
	@Override
	public void reset() {
		
	}

	@Override
	public float getWidth() {
		return bounds.c_4;
	}

	@Override
	public float getHeight() {
		return bounds.d;
	}

	@Override
	public boolean handleDrag(float screenX, float screenY) {
		// A hit needs a track that is not hidden and bounds.a to accept the point; locked then
		// forces the result to false.
		boolean res = (track == null || !track.hidden) && bounds.a(screenX, screenY); 
		res = locked? false:res;
		// if it is actived and pointer not contains then desactive it
		if (res && !active && id != null) {
			active = true;
			m reg = drawable.n(label + "_on", -1);
			if (reg == null) {
				reg = drawable.n(label, -1);
			}
			this.type = new m(reg.a, reg.b, reg.c_4, reg.d, reg.e);
		}			
		else if (!res && active) {
			// Leaving the panel while highlighted restores the "_off" image through onHide.
			onHide();
		}
		return res;
	}

	@Override
	public boolean contains(float screenX, float screenY) {
		boolean res =  (track == null || !track.hidden) && bounds.a(screenX, screenY);
		res = locked? false:res;
		// Any active highlight is dropped even when the point hits, so a hit through contains ends
		// in the unhighlighted state.
		if (active)
			onHide();
		return res;
	}

	@Override
	public void onHide() {
		// The label image comes from label + "_off", or the plain label when that is missing. The
		// font is "verdana" at track.fontSize, which requires a track.
		active = false;
		m reg = drawable.n(label + "_off", -1);
		if (reg == null) {
			reg = drawable.n(label, -1);
		}
		this.shape = effect.getFont("verdana", track.fontSize);
		this.type =  new m(reg.a, reg.b, reg.c_4, reg.d, reg.e);
       	reg = drawable.n("challenge_background", -1);
       	this.backgroundRegion = new m(reg.a,reg.b, reg.c_4, reg.d, reg.e);
       	// position and bounds are created only when null, so later calls keep their coordinates
       	// and scaled sizes.
       	if (this.position == null) {
    		this.position = new j((position != null?position.a:0), (position != null?position.b:0), this.type.f, this.type.g);
    	}
    	if ( this.bounds == null) {
    		this.bounds = new j((bounds != null?bounds.a:0), (bounds != null?bounds.b:0), this.backgroundRegion.f, this.backgroundRegion.g);
    	}
	}
	
	@Override
	public void dispose() {
		// The track is refreshed before step so the panel is laid out again from the refreshed
		// values.
		if (track != null)
			track.refresh();
		this.step();
	}
	 
	@Override
	public void setData(Object data) {
		this.data = data;
	}

}
