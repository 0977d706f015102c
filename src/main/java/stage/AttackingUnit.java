/*
 * Adds ranged targeting to BaseUnit. findTarget chooses a close attack when a creature overlaps
 * the unit, and otherwise one of three fire states. Each fire state has its own aim helper that
 * sets attackScale, and state 102 also sets edgeX. spawn must run before findTarget, since it sets
 * maxX and, through setup, the object list.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Texture;

import app.enemies.Creature;

import game.GameObject;

import com.badlogic.gdx.math.Vector2;

import ui.PanelHost;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public abstract class AttackingUnit extends BaseUnit {

	private float limitX;
	private final boolean stopOnTarget;
	
	protected float edgeX;
	protected float maxX;
	protected float range;
	protected float attackScale;
	protected PanelHost level;
	protected Texture sprite;
	
	protected AttackingUnit(PanelHost level, Vector2 size, int range, String sprite, boolean stopOnTarget) {
		super(size);
		this.level = level;
		this.range = range;
		this.sprite = GameAssets.loadSharedTexture(sprite);
		this.stopOnTarget = stopOnTarget;
	}
	
	private void aimAt(Creature enemy) {
		// attackScale is the smaller of the vertical and horizontal gaps, divided by the
		// horizontal gap clamped to at least 1; a creature 200 ahead and 50 higher gives 0.25, and
		// one 300 higher gives 1.
		float maxFixedOffset = enemy.getCenterY() - offsetY - y - sprite.getHeight();
		float minFixedOffset = enemy.x - x;
		if (minFixedOffset < 1) {
			minFixedOffset = 1; 
		}
		float scale = maxFixedOffset > minFixedOffset ? minFixedOffset : maxFixedOffset;
		attackScale = scale / minFixedOffset;		
	}
	
	private void aimAtLimit() {
		// Aims at the midpoint between maxX and attackRange, with limitX standing in for the
		// height.
		float maxFixedOffset = limitX - y - offsetY - sprite.getHeight();
		float minFixedOffset = (maxX + attackRange)/2 - x;
		if (minFixedOffset < 1) {
			minFixedOffset = 1; 
		}
		float scale = maxFixedOffset > minFixedOffset ? minFixedOffset : maxFixedOffset;
		attackScale = scale / minFixedOffset;		
	}
	
	private void aimAtEdge() {
		edgeX = target.getEdge() - 2*offset;
		float maxFixedOffset = target.getTop() - y - offsetY - sprite.getHeight();
		float minFixedOffset = edgeX - x;
		if (minFixedOffset < 1) {
			minFixedOffset = 1; 
		}
		float scale = maxFixedOffset > minFixedOffset ? minFixedOffset : maxFixedOffset;
		attackScale = scale / minFixedOffset;		
	}
	
	@Override
	protected boolean findTarget(Array<Creature> enemies) {
		float x2 = right;
		float attackRangeX = right + range;
		// With no anchor, or one behind the unit, every creature in range counts; otherwise only
		// creatures before anchorY do.
		boolean defense = anchorY == 0 || anchorY < x;
		Creature best = null;
		for (Creature e : enemies) {
			// For each creature this overlap test runs before the range test, so the first
			// matching creature in list order decides between a close attack and a shot.
			if (x2 > e.left && x <= e.x) {
				startAttack();
				return true;
			}
			
			float x3 = e.x;
			if (attackRangeX > x3 && x <= x3 && (defense || anchorY > x3)) {
				best = e;
				break;
			}
		}
		
		if (best != null) {
			// Shoots the creature directly when there is no object target, no live object remains,
			// or the creature stands at or before the object's edge; findNextTarget may replace
			// target along the way.
			if (target == null || (target.isDestroyed() 
					&& !findNextTarget()) || best.x <= target.getEdge()) {			
				setState(101);
				if (stopOnTarget && best.y <= y) {
					attackScale = 0;
				} else {
					aimAt(best);
				}
				return true;
			}
			setState(102);
			aimAtEdge();
			return true;
		}
		if (target != null && (!target.isDestroyed() || findNextTarget()) 
				&& attackRangeX > target.getEdge()) {		
			setState(102);
			aimAtEdge();
			return true;
		}
		if (attackRangeX > maxX && (defense || anchorY > maxX)) {
			setState(100);
			aimAtLimit();
			return true;
		} 
		if (stateId == 2 && (hitLine == 0 || right < hitLine)) {
			setState(1);	
			return true;
		}
		return false;
	}
	
	@Override
	public void spawn(float x, float y, float offset, float minOffset, 
			TrackLayout map, float attackDistance, float speed, float maxX, Array<GameObject> objects) {
		setup(x, y, offset, minOffset, map, attackDistance, getCooldown(), objects);
		// The parameter named speed sets the firing limit: speed 400 with attackRange 460 gives
		// maxX 660.
		this.maxX = speed/2 + attackRange;
		limitX = maxX;
		setState(0);
	}

	protected abstract int getCooldown();
	
	@Override
	public void setAnchor(int targetX) {
		anchorY = targetX;
		hitLine = targetX;
		
		// A new anchor strictly between the unit and its reach stops aiming at a creature and
		// idles in state 2; zero means no anchor.
		if (stateId == 101 && (targetX != 0 && targetX > x && targetX < right + range)) {
			setState(2);
		}
	}
}
