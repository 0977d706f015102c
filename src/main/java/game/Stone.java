/*
 * A projectile with three states: 0 held (drawn but not moved), 1 flying after launch, and 2
 * exploding. In flight, update applies gravity of 300 and a horizontal deceleration of 50, then
 * checks blockers and the ground height plus groundOffset; land explodes the stone and sets ready.
 * collide reports a wide splash once after landing, or an immediate hit on the cart when flag 0x10
 * is set. Otherwise it adds the stone's position to cache and returns false. isFinished turns true
 * when the explosion particle ends.
 */
package game;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class Stone extends Actor {
	int frameX;
	int frameY;
	public float velocityX;
	public float velocityY;
	public float rotation;
	int state;
	private TrackLayout ground;
	private float groundOffset;
	/** set when the stone lands; the next collide reports its splash hit */
	private boolean ready;
	/**
	 * The same Vector2 is added to cache on every call, so its contents change with the next call.
	 */
	private Vector2 hitBox = new Vector2();
	Particle explosion;
	int flags;
	private Array<GameObject> blockers;
	private TextureRegion texture;
	private boolean hasBlockers;

	public Stone(int damage, int level, Array<GameObject> blockers) {
		this("game/stone_20.png", damage, level, blockers);
	}
	
	Stone(String textureName, int damage, int level, Array<GameObject> blockers) {
		texture = new TextureRegion(GameAssets.loadSharedTexture(textureName));
		width = texture.getRegionWidth();
		labelOffset = texture.getRegionHeight();
		this.frameX = damage;
		this.frameY = level;
		this.blockers = blockers;
		this.hasBlockers = blockers.size > 0;
		BaseGameScreen.preloadSound("stone_boom.wav");
	}
	
	private void land() {
		explode();
		// Folds offsetY into y so the drawn height is unchanged and later checks use y alone.
		y += offsetY;
		offsetY = 0;
		ready = true;
	}
 	
	@Override
	public void draw(Batch g, float cameraX, float cameraY) {
		if (state == 2) {
			explosion.render(g, cameraX, cameraY);
		} else {
			g.draw(texture, x - width / 2f + cameraX, y + offsetY  - labelOffset / 2f + cameraY, width / 2f, labelOffset / 2f, width, labelOffset, 1, 1, rotation);
		}
	}

	@Override
	public void update(float dt) {
		if (state == 1) {
			velocityY -= 300 * dt;
			velocityX += (velocityX > 0 ? -50 : 50) * dt;
			x += velocityX * dt;
			y += velocityY * dt;
			if (hasBlockers) {
				// Blockers are scanned from last to first and the scan stops at the first hit. The
				// size is re-read afterwards, so an emptied list stops the scan on later frames.
				for (int i = blockers.size - 1; i >= 0; i--) {
					final GameObject object = blockers.get(i);
					if (object.collide(this)) {
						land();
						break;
					}
				}
				hasBlockers = blockers.size > 0;
			}
			// The ground check clamps y to the surface before landing.
			if (y <= ground.getHeightAt(x) + groundOffset) {
				y = ground.getHeightAt(x) + groundOffset;
				land();
			}
		} else if (state == 2) {
			explosion.update(dt);
		}
	}
	
	public void explode() {
		state = 2;
		explosion = Particle.createFlash();
		explosion.reset(x, y + offsetY);
		BaseGameScreen.playSound2("stone_boom.wav");
	}
	
	public boolean isFinished() {
		return state == 2 && explosion.finished;
	}
	
	public void launch(float x, float y, float offsetY, TrackLayout ground, float groundOffset, int flags, float speed) {
		// Lowers y and raises offsetY by the same amount, so the drawn height y + offsetY stays
		// where the caller placed it.
		y -= labelOffset / 5f;
		offsetY += labelOffset / 5f;
		this.x = x;
		this.y = y;
		this.offsetY = offsetY;
		this.ground = ground;
		this.groundOffset = groundOffset;
		state = 1;
		// A small downward start speed; Catapult's fall-time formula assumes this -20 together
		// with the gravity of 300.
		velocityY = -20;
		this.flags = flags;
		velocityX = speed;
	}
	
	public boolean collide(ShotInfo info, Array<Vector2> cache, Cart cart) {
		if (state == 2) {
			if (ready) {
				ready = false;
				info.source = null;
				// The splash covers four widths on each side and four heights upward; a width of
				// 20 gives an area 160 wide. Bit 0x10 is cleared from the reported kind.
				info.left = x - width * 4;
				info.right = x + width * 4;
				info.top = info.y = y + this.offsetY;
				info.top += labelOffset * 4;
				info.hit = true;
				info.kind = flags & ~0x10;
			} else {
				return false;
			}
		} else if (state == 1 && (flags & 0x10) != 0 && cart != null && 
				x > (cart.position.x) && x < (cart.position.x + cart.width) &&
				y + this.offsetY > (cart.position.y) && y + this.offsetY < (cart.position.y + cart.height)) {
			// A direct cart hit ends the flight immediately with a spark and reports a smaller
			// area, one width on each side, with kind 16.
			state = 2;
			explosion = Particle.createSpark();
			explosion.reset(x, y + this.offsetY);
			info.source = null;
			info.left = x - width;
			info.right = x + width;
			info.top = y + this.offsetY + labelOffset;
			info.y = y + this.offsetY;
			info.hit = false;
			info.kind = 16;
		} else {
			hitBox.set(x, y + this.offsetY);
			cache.add(hitBox);
			return false;
		}
		// Both hit branches report the damage and level given to the constructor.
		info.damage = frameX;
		info.level = frameY;
		return true;
	}

	/** The battle screen's name for collide. */
	public boolean fly(ShotInfo info, Array<Vector2> cache, Cart cart) {
		return collide(info, cache, cart);
	}

	/** The flyers' name for launch. */
	public void start(float x, float y, float offsetY, TrackLayout ground, float groundOffset, int flags, float speed) {
		launch(x, y, offsetY, ground, groundOffset, flags, speed);
	}
}
