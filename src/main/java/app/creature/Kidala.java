/*
 * Enemy that walks and bites but can also ride a cart. collide attaches it when its body crosses a
 * point near the cart's side. setBounds then carries it rotated about the cart's centre. contains,
 * or an addRider that refuses it, drops it back into the world in falling state 104. onLanded2
 * resolves that fall by removing it from the screen, killing it and paying the reward. tryAttack
 * runs once per frame change and handles the bite (state 10) and a state-100 animation that
 * releases a SpikeTrap. Entering state 105 and attachTo write the offset fields; setBounds and
 * detachFromCart read them.
 */
package app.creature;

import app.animation.BattleScreen;
import app.animation.EnemyAnimations;
import app.enemies.ShelledCreature;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;
import game.Cart;
import game.Interactive;
import game.ShotInfo;
import game.SpikeTrap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import stage.BaseUnit;
import ui.BaseGameScreen;
import com.badlogic.gdx.utils.Array;

public class Kidala extends ShelledCreature implements Interactive {
    private static final int[] reward = new int[]{30, 0, 0};
    /**
     * Position relative to the cart centre at attach time, together with offsetY3; setBounds
     * rotates this pair.
     */
    private float offsetX2;
    private float offsetY3;
    /**
     * Allocated in attachTo, so setBounds must not run before the first attach.
     */
    private Vector2 offset2;
    /**
     * offsetY saved on entering state 105 and restored by detachFromCart.
     */
    private float savedY;
    private Animation<TextureRegion> biteAnim;
    private Animation<TextureRegion> rollAnim;
    private Animation<TextureRegion> idleAnim2;

    /**
     * Cart angle in degrees from the latest setBounds, used when drawing in state 105.
     */
    private float rotation;
    private Animation<TextureRegion> bounceAnim;
    private Animation<TextureRegion> fallAnim;
    /**
     * Set by collide from the direction of travel; decides which way the 10-unit nudges go on
     * attach and detach.
     */
    private boolean facingLeft;

    public Kidala(BaseGameScreen screen) {
        super(screen, EnemyAnimations.getKidalaEmpty(), "kidala", 322, "game2/kidala/kidala_stone.png");
        idleAnim = EnemyAnimations.kidalaIdle();
        idleAnim2 = EnemyAnimations.kidalaWalk();
        biteAnim = EnemyAnimations.kidalaFight();
        rollAnim = EnemyAnimations.kidalaFire();
        hurtAnim = EnemyAnimations.kidalaDeath();
        bounceAnim = EnemyAnimations.neanFly();
        fallAnim = EnemyAnimations.neanCatchHelicopter();
    }


    @Override
    protected void turnAround() {
        setState(10);
    }

    @Override
    protected void onHurtEnd() {
        setState(4);
        world.addReward(reward);
    }

    @Override
    protected void onLanded2() {
        // Only falling state 104 resolves on landing. The creature is removed from the screen,
        // placed at its right or left edge according to flipped, and killed. Its animation time is
        // then set to the full duration before onHurtEnd pays the reward.
        if (stateId == 104) {
            ((BattleScreen) world).removeMonster(this);
            health = 0;
            x = flipped ? right : left;
            die();
            animTime = animation.getAnimationDuration();
            onHurtEnd();
        }
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> blockers, ShotInfo reusableShot2) {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    checkBlockers(blockers);
                    break;
                case 10:
                    // The bite fills the shot on frame 2 only; going by the setupAttack signature,
                    // the arguments are hit range 10, base damage 6 and spread 5.
                    if (animDone) {
                        setState(5);
                    } else if (frameIndex == 2) {
                        setupAttack(reusableShot2, 10, 6, 5);
                        return true;
                    }
                    break;
                case 100:
                    // This animation spawns a projectile on frame 4 without returning a shot, then
                    // moves to waiting state 101 with a pending turn.
                    if (animDone) {
                        pendingTurn = true;
                        setState(101);
                    } else if (frameIndex == 4) {
                        fireProjectile();
                    }
                    break;
                case 5:
                case 101:
                    // States 5 and 101 both wait until animTime passes 1 before resolving a
                    // pending turn.
                    if (animTime > 1f) handlePendingTurn(blockers);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    protected int getLevel() {
        return 60;
    }

    protected void fireProjectile() {
        // nextInt(5) + 6 yields a value from 6 to 10 for the second argument; the spike starts
        // from the left edge at the current y and offsetY.
        world.addProjectile(new SpikeTrap(sprite,
                BaseGameScreen.random.nextInt(5) + 6,
                10,
                left,
                y,
                offsetY,
                10,
                x - reach - width,
                maxX,
                minX
        ));
    }

    @Override
    public boolean isFacingLeft() {
        return facingLeft;
    }

    @Override
    public void update2(float newX) {
        // Moves to the given x and enters idle state 5, which also zeroes speed.
        x = newX;
        setState(5);
    }

    @Override
    public boolean contains(float x1, float y1, float x2, float y2) {
        // Tests the given rectangle against a box width wide centred on x and height tall above y;
        // any overlap detaches the creature from the cart, whatever its state.
        if (x1 < width / 2f + x && x2 > x - width / 2f && y2 < height + y && y1 > y) {
            detachFromCart();
            return true;
        }
        return false;
    }


    @Override
    public void reset() {
        // State 103 is never drawn and has no case in setState, so the animation and speed stay as
        // they were.
        setState(103);
    }


    @Override
    public void spawn(float mx, float my, float m_dx, float m_dy, boolean flipped) {
        // Launches the creature with the given position, speeds and facing, in falling state 104
        // until onLanded2 resolves it.
        x = mx;
        y = my;
        speed = m_dx;
        velocity = m_dy;
        this.flipped = flipped;
        setState(104);
    }


    @Override
    public int getThreshold() {
        return 4;
    }

    @Override
    public void onLanded() {
        // Landing while idle or biting queues a turn, unless the creature is stuck.
        if (!stuck && (stateId == 5 || stateId == 10))
            pendingTurn = true;
    }

    @Override
    public void setState(int s) {
        Animation<TextureRegion> newAnim = null;
        switch (s) {
            case 10:
                speed = 0;
                newAnim = biteAnim;
                break;
            case 100:
                speed = 0;
                newAnim = rollAnim;
                break;
            case 2:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 5:
            case 6:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 0:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 1:
                speed = -130;
                newAnim = idleAnim2;
                break;
            case 3:
                speed = 0;
                newAnim = hurtAnim;
                y -= 0;
                offsetY += 0;
                break;
            case 104:
                // The size follows the first frame; speed is left alone, so the launch speed set
                // by spawn survives.
                TextureRegion f1 = (newAnim = bounceAnim).getKeyFrame(0);
                width = f1.getRegionWidth();
                height = f1.getRegionHeight();
                break;
            case 105:
                // Entering the cart: offsetY is parked in savedY and zeroed, motion stops, the
                // size follows the first frame, x moves 10 toward the facing side and y rises by
                // half the new height. detachFromCart reverses these shifts.
                savedY = offsetY;
                offsetY = 0;
                speed = velocity = 0;
                TextureRegion f0 = (newAnim = fallAnim).getKeyFrame(0);
                width = f0.getRegionWidth();
                height = f0.getRegionHeight();
                x += facingLeft ? -10 : 10;
                y += height / 2f;
                break;
            case 101:
            // State 102, set by containsPoint, and waiting state 101 both idle in place.
            case 102:
                speed = 0;
                newAnim = idleAnim;
                break;
        }
        if (newAnim != null) animation = newAnim;
        super.setState(s);
    }

    @Override
    public void draw(Batch canvas, float dx, float dy) {
        // State 105 draws rotated by the cart angle without offsetY, which is zero there; state 4
        // draws mirrored at y + offsetY; state 103 is hidden.
        if (stateId == 105) {
            OffsetFrame f1 = (OffsetFrame) animation.getKeyFrame(animTime);
            f1.drawSpriteFlipped(canvas, x + dx, y + dy, rotation, flipped);
        } else if (stateId == 4) {
            OffsetFrame f = (OffsetFrame) animation.getKeyFrame(animTime);
            f.drawSpriteMirrored(canvas, x + dx, y + offsetY + dy, flipped);
        } else if (stateId != 103) super.draw(canvas, dx, dy);
    }

    @Override
    public void setBounds(float mx, float my, float angle, float m_dx, float m_dy) {
        // The stored offset is rotated about the pivot: an offset of (20, 0) at angle 90 places
        // the creature at (mx, my + 20).
        offset2.set(offsetX2, offsetY3);
        offset2.rotateDeg(angle);
        x = mx + offset2.x;
        y = my + offset2.y;
        rotation = angle;

        speed = m_dx;
        velocity = m_dy;

    }

    @Override
    public boolean containsPoint(float l, float r) {
        // Only a creature strictly between l and r and in state 0, 1, 2, 5, 10, 100 or 101 is
        // caught; it switches to state 102 and true is returned.
        if (x > l && x < r &&
                (stateId == 0 || stateId == 1 || stateId == 2 || stateId == 5 ||
                stateId == 10 || stateId == 100 || stateId == 101)
        ) {
            setState(102);
            return true;
        } else return false;
    }

    @Override
    public boolean collide(Cart cart, ShotInfo shot) {
        // The upper half of the body, measured from 5 below y + offsetY, must lie within the
        // cart's vertical span.
        float top = y + offsetY - 5;
        if (top + height / 2f > cart.position.y && top + height < cart.position.y + cart.height) {
            // With negative speed the creature attaches only when the point 10 inside the cart's
            // right side lies between its left edge and its centre; otherwise the mirror test uses
            // the point 10 inside the left side.
            if (speed < 0) {
                if (left < cart.position.x + cart.width - 10
                        && x > cart.position.x + cart.width - 10
                ) {
                    facingLeft = true;
                } else return false;
            } else {
                if (right > cart.position.x + 10 && x < cart.position.x + 10) {
                    facingLeft = false;
                } else return false;
            }
            attachTo(cart, shot);
            return true;
        } else return false;
    }

    // Rides on the cart, keeping the offset from its centre.
    private void attachTo(Cart cart, ShotInfo shot) {
        shot.source = this;
        // The shot sits at the leading edge: right with positive speed, left otherwise.
        shot.left = shot.right = speed > 0 ? right : left;
        float bodyTop = y + height / 4f;
        // Shot height is the middle of the overlap between the body band (y + h/4 to y + 3h/4) and
        // the cart's span. With y 100, h 40 and a cart at 120 with height 30, the overlap is 120
        // to 130, giving 125.
        shot.top = shot.y = (Math.max(bodyTop, cart.position.y) +
                Math.min(bodyTop + height / 2f, cart.position.y + cart.height)) / 2f;
        shot.hit = false;
        shot.kind = 16;
        shot.damage = 6;
        // Computed before setState(105) zeroes speed, so it reflects the speed at contact.
        shot.velocity.set(kind * speed, 0);

        float px = cart.position.x + (cart.width >> 1), py = cart.position.y + (cart.height >> 1);
        // setState(105) runs before the offsets are taken, so they include its x nudge and
        // half-height lift.
        setState(105);
        offsetX2 = x - px;
        offsetY3 = y - py;
        offset2 = new Vector2();
        setBounds(px, py, cart.spin, 0, 0);
        // A rider that addRider refuses is dropped straight back into the world.
        if (!cart.addRider(this)) detachFromCart();
    }

    private void detachFromCart() {
        // Undoes the state-105 nudges. height is still the riding frame's height here, because
        // setState(104) resets it only afterwards.
        x += (facingLeft ? 10 : -10);
        y -= height / 2f;
        offsetY = savedY;
        ((BattleScreen) world).addActor(this);
        setState(104);
    }
}
