/*
 * A walking enemy that can also latch onto a Cart and ride it. On foot it behaves like the other
 * creatures: states 0, 2 and 5 idle, state 1 walks at -130, and state 10 attacks, striking on
 * frame 4. collide detects its leading edge crossing a cart edge; startGrab then fills the shot,
 * enters state 103, records its offset from the cart centre and asks the cart to take it as a
 * rider, after which setBounds keeps it at that offset scaled by the cart's value. If the cart
 * refuses, or contains reports an overlap, bounceBack returns it to the BattleScreen in flying
 * state 102, and landing in 102 kills it through onLanded2.
 */
package app.creature;

import app.animation.BattleScreen;
import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector2;
import com.oblanix.inancienttimes.GameAssets;
import game.Cart;
import game.GameObject;
import game.Interactive;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class NeanEnemy extends Creature implements Interactive {
    private Animation<TextureRegion> walkAnim;
    private Animation<TextureRegion> attackAnim;
    private Animation<TextureRegion> hitAnim;
    private Animation<TextureRegion> deathAnim;
    /**
     * Scale last passed to setBounds; draw uses it in state 103 instead of offsetY.
     */
    private float baseHeight;
    /**
     * Position minus cart centre, taken just after state 103 is entered, so it includes that
     * state's nudges.
     */
    private float cartOffsetX;
    private float cartOffsetY;
    /**
     * offsetY saved when state 103 zeroes it; bounceBack restores it.
     */
    private float savedDrawY;
    /**
     * Set by collide from the side the cart was met on; it chooses the direction of the 10-unit
     * nudges in state 103 and bounceBack.
     */
    private boolean facingLeft;
    /**
     * Created only in startGrab, so setBounds must not run before a grab has started.
     */
    private Vector2 grabRect;
    private static final int[] frameSteps;

    public NeanEnemy(final BaseGameScreen world) {
        super(world, EnemyAnimations.getNeanEmpty(), "nean");
        this.idleAnim = EnemyAnimations.neanIdle();
        this.walkAnim = EnemyAnimations.neanWalk();
        this.attackAnim = EnemyAnimations.neanFight1();
        this.hurtAnim = EnemyAnimations.neanDeath();
        this.hitAnim = EnemyAnimations.neanFly();
        this.deathAnim = EnemyAnimations.neanCatchHelicopter();
    }

    /**
     * Fills the shot from the leading edge, right when moving right and left otherwise, then
     * attaches the creature to the cart.
     */
    private void startGrab(final Cart cart, final ShotInfo shot) {
        shot.source = this;
        float sx;
        if (this.speed > 0.0f) {
            sx = this.right;
        } else {
            sx = this.left;
        }
        shot.right = sx;
        shot.left = sx;
        final float v2 = this.y + this.labelOffset / 4.0f;
        // shot.y and shot.top are both the midpoint of the overlap between the band
        // v2..v2+labelOffset/2 and the cart's height. Example: y=100 and labelOffset=40 give the
        // band 110..130; a cart at y=120 with height 50 spans 120..170; the overlap 120..130 gives
        // 125.
        shot.y = (shot.top = (Math.max(v2, cart.position.y) + Math.min(v2 + this.labelOffset / 2.0f, cart.position.y + cart.height)) / 2.0f);
        shot.hit = false;
        shot.kind = 16;
        shot.damage = 6;
        // kind is set to 50 in the nine-argument spawn, so it scales the walking speed here.
        shot.velocity.set(this.kind * this.speed, 0.0f);
        // Cart width and height are halved with a shift, so the centre uses integer halves: a
        // width of 75 gives 37.
        final float cartCenterX = cart.position.x + (cart.width >> 1);
        final float cartCenterY = cart.position.y + (cart.height >> 1);
        // State 103 is entered before the offsets are taken, so they include its 10-unit x nudge
        // and its half-frame rise in y.
        this.setState(103);
        this.cartOffsetX = this.x - cartCenterX;
        this.cartOffsetY = this.y - cartCenterY;
        this.grabRect = new Vector2();
        // Snaps to the cart centre plus the offset scaled by cart.spin, with zero speed and
        // velocity. Example: offset (12, -5) and spin 2 place it at centre plus (24, -10); with
        // spin 1 it stays where it is.
        this.setBounds(cartCenterX, cartCenterY, cart.spin, 0.0f, 0.0f);
        if (!cart.addRider(this)) {
            this.bounceBack();
        }
    }

    /**
     * Undoes state 103's placement. The x nudge goes the other way, and labelOffset still holds
     * the full frame height that 103 stored, so subtracting half of it cancels the rise. The
     * creature is then added back to the world, which this cast requires to be a BattleScreen, and
     * enters 102.
     */
    private void bounceBack() {
        this.x += (this.facingLeft ? 10.0f : -10.0f);
        this.y -= this.labelOffset / 2.0f;
        this.offsetY = this.savedDrawY;
        ((BattleScreen)this.world).addActor(this);
        this.setState(102);
    }

    @Override
    public boolean containsPoint(final float px, final float py) {
        // Only a creature whose x lies strictly between px and py passes; a true result also moves
        // it into state 100, and only from states 0, 1, 2, 5 or 10.
        if (this.x <= px || this.x >= py) {
            return false;
        }
        switch (this.stateId) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 10: {
                this.setState(100);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    public void spawn(final float x, final float y, final float speed, final float speed2, final TrackLayout sector, final float spin, final float width, final float height, final Array<GameObject> monsters) {
        // The height argument is replaced by 60. kind is set after setState, which does not read
        // it.
        super.initialize(x, y, speed, speed2, sector, spin, width, 60, monsters);
        this.setState(0);
        this.kind = 50;
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        this.world.setFrameSteps(NeanEnemy.frameSteps);
    }

    @Override
    protected void onLanded2() {
        // Only a creature thrown into state 102 is handled. It is removed from the monster list,
        // its health is zeroed, and x snaps to its right or left edge depending on flipped. After
        // die(), animTime is set to the full duration so the current animation is treated as
        // finished, then onHurtEnd enters state 4.
        if (this.stateId == 102) {
            ((BattleScreen)this.world).removeMonster(this);
            this.health = 0;
            this.x = (this.flipped ? this.right : this.left);
            this.die();
            this.animTime = this.animation.getAnimationDuration();
            this.onHurtEnd();
        }
    }

    @Override
    public boolean tryAttack(final Array<BaseUnit> enemies, final ShotInfo shot) {
        if (this.frameChanged) {
            this.frameChanged = false;
            switch (this.stateId) {
                case 10: {
                    if (this.animDone) {
                        this.setState(5);
                        break;
                    }
                    // With a single attack state, the strike comes on frame index 4; a finished
                    // animation falls back to state 5 first.
                    if (this.frameIndex == 4) {
                        this.setupAttack(shot, 10, 10, 5);
                        return true;
                    }
                    break;
                }
                case 5: {
                    if (this.animTime > 1.0f) {
                        this.handlePendingTurn(enemies);
                        break;
                    }
                    break;
                }
                case 1:
                case 2: {
                    this.checkBlockers(enemies);
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFacingLeft() {
        return this.facingLeft;
    }

    /**
     * Sets x directly and drops to state 5, whatever state the creature was in.
     */
    @Override
    public void update2(final float x) {
        this.x = x;
        this.setState(5);
    }

    @Override
    public boolean collide(final Cart cart, final ShotInfo shot) {
        // The vertical test needs the band attackY..attackY+labelOffset/2 to overlap the cart's
        // height.
        final float attackY = this.y + this.offsetY - 5.0f;
        if (this.labelOffset / 2.0f + attackY <= cart.position.y || attackY >= cart.position.y + cart.height) {
            return false;
        }
        // Moving left, the point 10 units inside the cart's right side must lie between the
        // creature's left edge and its x. Example: a cart at x 200 with width 100 gives 290, so
        // left 280 with x 300 grabs. A speed of zero takes the right-moving branch.
        if (this.speed < 0.0f) {
            final float rightEdge = cart.position.x + cart.width - 10.0f;
            if (!(this.left < rightEdge) || !(this.x > rightEdge)) {
                return false;
            }
            this.facingLeft = true;
        } else {
            final float leftEdge = cart.position.x + 10.0f;
            if (!(this.right > leftEdge) || !(this.x < leftEdge)) {
                return false;
            }
            this.facingLeft = false;
        }
        this.startGrab(cart, shot);
        return true;
    }

    @Override
    public boolean contains(final float dx, final float dy, final float px, final float py) {
        // Treats dx and px as the left and right of another box, and py and dy as its bottom and
        // top, then tests overlap with x±width/2 by y..y+labelOffset; an overlap throws the
        // creature off through bounceBack.
        if (dx < this.x + this.width / 2.0f && px > this.x - this.width / 2.0f && py < this.y + this.labelOffset && dy > this.y) {
            this.bounceBack();
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // setState has no case for 101, so speed and animation are kept, while draw skips state
        // 101 entirely.
        this.setState(101);
    }

    /**
     * Places the creature directly in flying state 102 with the given speed, velocity and facing,
     * without calling initialize.
     */
    @Override
    public void spawn(final float x, final float y, final float speed, final float speed2, final boolean facingLeft) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.velocity = speed2;
        this.flipped = facingLeft;
        this.setState(102);
    }

    @Override
    public void draw(final Batch canvas, final float tx, final float ty) {
        // State 103 draws with the cart scale, state 4 draws mirrored with offsetY, state 101
        // draws nothing, and every other state uses the superclass drawing.
        if (this.stateId == 103) {
            ((GameAssets.OffsetFrame)this.animation.getKeyFrame(this.animTime)).drawSpriteFlipped(canvas, this.x + tx, this.y + ty, this.baseHeight, this.flipped);
            return;
        }
        if (this.stateId == 4) {
            ((GameAssets.OffsetFrame)this.animation.getKeyFrame(this.animTime)).drawSpriteMirrored(canvas, this.x + tx, this.y + this.offsetY + ty, this.flipped);
            return;
        }
        if (this.stateId == 101) {
            return;
        }
        super.draw(canvas, tx, ty);
    }

    @Override
    public void setBounds(final float prevX, final float prevY, final float prevScale, final float newSpeed, final float newVelocity) {
        // keeps the rider at its offset from the cart centre
        this.grabRect.set(this.cartOffsetX, this.cartOffsetY);
        // The stored unscaled offset is scaled on every call, so repeated calls do not compound
        // the scale.
        this.grabRect.scl(prevScale);
        this.x = prevX + this.grabRect.x;
        this.y = prevY + this.grabRect.y;
        this.baseHeight = prevScale;
        this.speed = newSpeed;
        this.velocity = newVelocity;
    }

    @Override
    public int getThreshold() {
        return 6;
    }

    @Override
    public void onLanded() {
        // Sets a pending turn only when not stuck and in state 10 or 11.
        if (!this.stuck) {
            switch (this.stateId) {
                case 10:
                case 11: {
                    this.pendingTurn = true;
                    break;
                }
            }
        }
    }

    @Override
    public void setState(final int state) {
        // Codes without a case, such as 4 and 101, keep the current speed and animation;
        // super.setState always runs last.
        switch (state) {
            case 0: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 1: {
                this.speed = -130.0f;
                this.animation = this.walkAnim;
                break;
            }
            case 2: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 3: {
                this.speed = 0.0f;
                this.animation = this.hurtAnim;
                this.y = this.y - 0.0f;
                this.offsetY += 0.0f;
                break;
            }
            case 5:
            case 6: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 10: {
                this.speed = 0.0f;
                this.animation = this.attackAnim;
                break;
            }
            case 100: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            // Speed and velocity are not touched here, so a thrown creature keeps what spawn or
            // bounceBack left; the size comes from the first frame of hitAnim.
            case 102: {
                this.animation = this.hitAnim;
                final TextureRegion frame = this.animation.getKeyFrame(0.0f);
                this.width = frame.getRegionWidth();
                this.labelOffset = frame.getRegionHeight();
                break;
            }
            // Motion is zeroed and the size comes from the first frame of deathAnim. x moves 10
            // units toward the facing side, and y rises by half the frame height; bounceBack
            // relies on labelOffset holding this height to undo the rise.
            case 103: {
                this.savedDrawY = this.offsetY;
                this.offsetY = 0.0f;
                this.speed = 0.0f;
                this.velocity = 0.0f;
                this.animation = this.deathAnim;
                final TextureRegion frame = this.animation.getKeyFrame(0.0f);
                this.width = frame.getRegionWidth();
                final float frameHeight = frame.getRegionHeight();
                this.labelOffset = frameHeight;
                this.x += (this.facingLeft ? -10.0f : 10.0f);
                this.y += frameHeight / 2.0f;
                break;
            }
        }
        super.setState(state);
    }

    static {
        // Step table handed to the world when the hurt sequence ends.
        frameSteps = new int[] { 30, 0, 0 };
    }
}
