/*
 * Base for the enemies: it holds position, bounds, health and gravity, and runs a state machine
 * keyed by integer state ids that subclasses map to speed and animation in setState. Each update
 * first applies gravity and does nothing else while the creature is airborne. Once grounded, idle
 * state 0 waits out a random cooldown and then walks (state 1), and walking adjusts the vertical
 * offset and turns at minX or stops at hitLine in state 2. State 3 waits for the hurt animation
 * and then calls onHurtEnd. spawn must call initialize first, because update reads the map and
 * creature list that initialize stores.
 */
package app.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import game.GameObject;
import game.ShotInfo;
import game.Unit;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;

public abstract class Creature extends Unit
{
    /**
     * Width of the random range added to the 0.5 base cooldown in initialize; at 0.5 the cooldown
     * falls in [0.5, 1.0).
     */
    public static float speedVariance = 0.5f;
    protected final PanelHost host;
    /** The host under the name the creatures use. */
    protected final PanelHost world;
    protected float height;
    /** Past this x the vertical offset moves toward offset. */
    protected float approachX;
    public float minX;
    protected float maxX;
    /**
     * Raised by subclasses' onLanded and cleared by the next handlePendingTurn call.
     */
    protected boolean pendingTurn;
    protected Array<GameObject> creatures;
    /**
     * Mirrors whether the creature list is non-empty; while false, applyGravity and the shelled
     * checks skip scanning other creatures.
     */
    protected boolean blockedByCreature;
    protected Animation idleAnim;
    protected Animation hurtAnim;
    protected boolean grounded = true;
    private final String key;

    public Creature(PanelHost host, Vector2 size, String key)
    {
        this.host = host;
        this.world = host;
        height = size.y;
        width = size.x;
        this.key = key;
    }

    public boolean containsPoint(float x, float y)
    {
        return false;
    }

    /**
     * Compares the current left edge with each unit's right edge; the first overlap calls
     * turnAround and returns true, and an empty list returns false.
     */
    protected boolean checkBlockers(Array<BaseUnit> units)
    {
        final float nextX = left;

        for (BaseUnit target : units) {
            if (nextX < target.right) {
                turnAround();
                return true;
            }
        }
        return false;
    }

    /**
     * The hit span runs from x minus width to x, shifted a further offset left with kind 8 when
     * stuck and kind 2 otherwise. Vertically it spans y 0 to top 1,000,000. Damage is skill plus a
     * random value below fatigue, so skill 8 and fatigue 9 give 8 to 16.
     */
    protected void setupAttack(ShotInfo shot, int power, int skill, int fatigue)
    {
        if (stuck) {
            shot.kind = 8;
            shot.left = this.x - this.width - offset;
        } else {
            shot.kind = 2;
            shot.left = this.x - this.width;
        }
        shot.source = this;
        shot.top = 1000000.0F;
        shot.damage = skill + BaseGameScreen.random.nextInt(fatigue);
        shot.level = power;
        shot.right = this.x;
        shot.y = 0.0F;
        shot.hit = false;
    }

    /**
     * Returns true while still airborne. A creature counts as falling whenever y differs from the
     * ground height at x. Each step lowers fallSpeed by 1000 × delta and moves y by it; at delta
     * 0.016 the first step gives fallSpeed -16 and moves y by -0.256.
     */
    protected boolean applyGravity(float delta)
    {
        float fallThreshold = map.getHeightAt(x);
        boolean falling =  y != fallThreshold;

        // standing on another creature stops the fall
        if (blockedByCreature) {
            for (int i = creatures.size - 1; i >= 0; --i) {
                if (creatures.get(i).landOn(this)) {
                    falling = false;
                    break;
                }
            }
            // The list is rechecked here, so the scan stops running once no creatures remain.
            blockedByCreature = creatures.size > 0;
        }

        if (falling) {
            fallSpeed -= 1000.0F * delta;
            y += fallSpeed * delta;
            // Reaching or passing the ground snaps y to it and zeroes speed, so onLanded2 runs
            // once per landing. A creature below the ground also snaps up on its first step.
            if (y <= fallThreshold) {
                fallSpeed = 0.0F;
                y = fallThreshold;
                onLanded2();
                falling = false;
            }
        }
        grounded = !falling;
        return falling;
    }

    protected abstract void turnAround();

    public float getCenterY()
    {
        return y + offsetY + height / 2;
    }

    /**
     * The top of the creature: its feet plus its height.
     */
    public float getTopY()
    {
        return y + offsetY + height;
    }

    /**
     * Leaves idle for walking only after the random cooldown from initialize has elapsed in the
     * current animation time.
     */
    protected void wanderIfIdle()
    {
        if (animTime > cooldown) {
            setState(1);
        }
    }

    protected float cooldown;

    public abstract void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures);

    /**
     * Centres the left and right edges on x and puts y on the ground. It also narrows minX inward
     * by twice offset, less a random 0 to 9; minX 100 and offset 20 give 131 to 140.
     */
    protected void initialize(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, int health, Array<GameObject> creatures)
    {
        cooldown = (float)BaseGameScreen.random.nextFloat() * speedVariance + 0.5F;
        this.x = x;
        left = x - width / 2;
        right = left + width;
        this.approachX = approachX;
        this.offsetY = offsetY;
        this.offset = offset;
        this.map = map;
        y = map.getHeightAt(x);
        this.minX = minX + (float)(offset * 2) - (float)BaseGameScreen.random.nextInt(10);
        this.maxX = maxX;
        stuck = false;
        this.health = maxHealth = health;
        this.creatures = creatures;
        blockedByCreature = creatures.size > 0;
    }

    public boolean isGrounded()
    {
        return grounded;
    }

    protected abstract void onHurtEnd();

    protected void onLanded2(){}

    /**
     * With a turn pending, it clears the flag and resumes walking unless checkBlockers finds a
     * blocker, which has already turned it. With nothing pending, it turns around immediately.
     */
    protected void handlePendingTurn(Array<BaseUnit> nearby)
    {
        if (pendingTurn) {
            pendingTurn = false;
            if (!checkBlockers(nearby)) {
                setState(1);
            }
        } else {
            turnAround();
        }
    }

    public abstract boolean tryAttack(Array<BaseUnit> units, ShotInfo shot);

    protected void updateWalking(float delta)
    {
        // move the vertical offset towards its target once past approachX
        if (offsetY != offset && x < approachX) {
            float step = delta * 5.0F;

            // Steps of delta × 5 are clamped at offset, so the approach never overshoots in either
            // direction.
            if (offsetY < offset) {
                offsetY += step;
                if (offsetY > offset) {
                    offsetY = offset;
                }
            } else {
                offsetY -= step;
                if (offsetY < offset) {
                    offsetY = offset;
                }
            }
        }

        // Setting stuck makes later attacks use the wider kind 8 span and stops onLanded from
        // queuing turns. Otherwise a positive hitLine stops the creature (state 2) when its
        // leading edge reaches the line in the current direction.
        if (left < minX) {
            stuck = true;
            turnAround();
        } else {
            if (hitLine > 0) {
                if (speed > 0.0F) {
                    if (right >= hitLine) {
                        setState(2);
                    }
                } else if (left <= hitLine) {
                    setState(2);
                }
            }
        }
    }

    @Override
    public void update(float delta)
    {
        // Gravity runs after the base update, and an early return while falling skips all state
        // handling.
        super.update(delta);

        if (applyGravity(delta)) {
            return;
        }

        switch (stateId) {
            case 0:
                wanderIfIdle();
                break;

            case 1:
                updateWalking(delta);
                break;

            case 3:
                if (animTime > hurtAnim.getAnimationDuration()) {
                    onHurtEnd();
                }
                break;

            case 4:
                break;
        }
    }

    @Override
    public void die()
    {
        super.die();
        // The key given at construction goes to the host, which hands it to the enemy base.
        host.playSound(key);
    }

    /**
     * The battle screen's name for tryAttack.
     */
    public boolean fight(Array<BaseUnit> units, ShotInfo shot)
    {
        return tryAttack(units, shot);
    }

    /**
     * Kills the creature when the battle is won.
     */
    public void kill()
    {
        die();
    }
}
