/*
 * A stationary boss made of a body animation and three arms, each an AttackSlot with its own clock
 * and state. update advances the body, all three arm clocks and the cooldown. tryAttack, on each
 * body frame change, steps every arm; when any arm is at rest it calls checkBlockers, which starts
 * a random arm strike against a unit in melee range or a stone throw with waveAttack against a
 * unit further off. Striking arms fill the shared ShotInfo through setupAttack on frame 6; the
 * throw calls shootStone on frame 6. draw layers stoneAttack behind the body and the other two
 * arms in front, and render draws the cave texture at drawX.
 */
package app.creature;

import com.badlogic.gdx.Gdx;
import app.animation.EnemyAnimations;
import app.animation.Stone;
import app.enemies.ShelledCreature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.RandomXS128;
import com.oblanix.inancienttimes.GameAssets;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class OctopusEnemy extends ShelledCreature implements Combatant {
    /**
     * Loaded from an internal file in the constructor; its width positions the boss in spawn.
     */
    private final Texture texture;
    private final Texture shadowTexture;
    private final Animation<TextureRegion> fireAnim;
    private float drawX;
    /**
     * Set to a random 0 to 0.4 after each melee choice and counted down in update; checkBlockers
     * starts nothing while it is positive.
     */
    private float attackCooldown;
    private final AttackSlot biteAttack;
    private final AttackSlot waveAttack;
    private final AttackSlot stoneAttack;
    private static final int[] frameSteps;

    public OctopusEnemy(final BaseGameScreen world, final Texture shadowTexture) {
        super(world, EnemyAnimations.getOctopusEmpty(), "octopus", 600, "game2/octopus/octop_stone.png");
        this.texture = new Texture(Gdx.files.internal("game2/octopus/octop_cave.png"));
        this.shadowTexture = shadowTexture;
        this.idleAnim = EnemyAnimations.octopusBossIdle();
        this.hurtAnim = EnemyAnimations.octopusBossDeath();
        this.fireAnim = EnemyAnimations.octopusDeathDruid();
        this.biteAttack = new AttackSlot(EnemyAnimations.octopusBossHand1Idle(), EnemyAnimations.octopusBossHand1Fight(), null);
        this.waveAttack = new AttackSlot(EnemyAnimations.octopusBossHand2Idle(), EnemyAnimations.octopusBossHand2Fight(), EnemyAnimations.octopusBossHand2Fire());
        this.stoneAttack = new AttackSlot(EnemyAnimations.octopusBossHand3Idle(), EnemyAnimations.octopusBossHand3Fight(), null);
    }

    @Override
    public boolean checkHit(final ShotInfo shot) {
        // Shots already marked as hit are rejected before the superclass test.
        return !shot.hit && super.checkHit(shot);
    }

    @Override
    protected boolean checkBlockers(final Array<BaseUnit> enemies) {
        if (this.attackCooldown > 0.0f) {
            return false;
        }
        // left minus reach is the far end of throwing range; waveReady is read once, before the
        // melee loop can change the arm.
        final float v0 = this.left - this.reach;
        final boolean waveReady = this.waveAttack.isActive();
        // a unit in melee range: strike with a random free arm
        for (final BaseUnit unit : enemies) {
            // The first unit whose right edge passes the boss's left edge counts as in melee
            // range. nextInt(6) gives 0 to 5; only 0, 1 and 2 start an arm, and only if that arm
            // is at rest. For 3 to 5 nothing starts, yet the cooldown is still set and true is
            // returned.
            if (this.left < unit.right) {
                final RandomXS128 rng = BaseGameScreen.random;
                switch (rng.nextInt(6)) {
                    case 1: {
                        if (this.waveAttack.isActive()) {
                            this.waveAttack.setState(10);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.stoneAttack.isActive()) {
                            this.stoneAttack.setState(10);
                            break;
                        }
                        break;
                    }
                    case 0: {
                        if (this.biteAttack.isActive()) {
                            this.biteAttack.setState(10);
                            break;
                        }
                        break;
                    }
                }
                this.attackCooldown = rng.nextFloat() * 0.4f;
                return true;
            }
        }
        // a unit in throwing range with no creature in between: throw a stone
        for (final BaseUnit unit : enemies) {
            // A unit beyond the range limit is a target only if no solid creature's edge lies
            // strictly between it and the boss; that check runs only when blockedByCreature is
            // set. The first clear unit starts the throw, which uses state 100, so it applies only
            // to waveAttack, the one arm given a third animation.
            if (waveReady && v0 < unit.x) {
                boolean clear = true;
                if (this.blockedByCreature) {
                    for (final GameObject creature : this.creatures) {
                        if (creature.isSolid() && creature.getEdge() > unit.x && creature.getEdge() < this.x) {
                            clear = false;
                            break;
                        }
                    }
                }
                if (clear) {
                    this.waveAttack.setState(100);
                    this.updateEdgeRatioFor(unit);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void setupAttack(final ShotInfo shot, final int level, final int damageMin, final int damageRange) {
        shot.source = this;
        // The hit box spans x minus seven tenths of width up to x, and y up to half of labelOffset
        // above y; a width of 100 starts it 70 units left of x.
        shot.left = this.x - this.width / 2.0f - this.width / 5.0f;
        shot.top = this.labelOffset / 2.0f + this.y;
        shot.right = this.x;
        shot.y = this.y;
        shot.hit = !this.stuck;
        shot.kind = 2;
        // The damage is damageMin plus 0 to damageRange-1, so the arm call (25, 10, 7) gives 10 to
        // 16.
        shot.damage = damageMin + BaseGameScreen.random.nextInt(damageRange);
        shot.level = level;
    }

    @Override
    protected void turnAround() {
        // setState has no case for 10, so the body animation is kept and only the superclass sees
        // the code.
        this.setState(10);
    }

    @Override
    public float getCenterY() {
        return this.y + this.offsetY + this.labelOffset / 2.0f;
    }

    @Override
    public void spawn(final float x, final float y, final float speed, final float speed2, final TrackLayout sector, final float spin, final float width, final float height, final Array<GameObject> monsters) {
        // Example: a texture width of 400 at x=1000 gives drawX 600, and x and y are each reduced
        // by 200 before reaching the superclass. The width argument becomes that shifted x minus
        // half of getWidth(). State 2 then idles.
        this.kind = 130;
        this.drawX = x - this.texture.getWidth();
        super.spawn(x - (this.texture.getWidth() >> 1), y - (this.texture.getWidth() >> 1), speed, speed2, sector, spin, x - (this.texture.getWidth() >> 1) - this.getWidth() / 2.0f, height, monsters);
        this.setState(2);
    }

    @Override
    public boolean isGrounded() {
        return true;
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        this.world.setFrameSteps(OctopusEnemy.frameSteps);
    }

    @Override
    public boolean tryAttack(final Array<BaseUnit> enemies, final ShotInfo shot) {
        boolean result = false;
        if (this.frameChanged) {
            this.frameChanged = false;
            // Each arm is stepped into a local before the results are combined with ||, so all
            // three advance even after an earlier one struck. If two arms strike on the same
            // frame, the later setupAttack overwrites the shot.
            final boolean biteAttack = this.biteAttack.updateState(this, shot);
            final boolean waveAttack = this.waveAttack.updateState(this, shot) || biteAttack;
            final boolean stoneAttack = this.stoneAttack.updateState(this, shot) || waveAttack;
            // New actions are considered only while at least one arm is at rest.
            if (this.biteAttack.isActive() || this.waveAttack.isActive() || this.stoneAttack.isActive()) {
                this.checkBlockers(enemies);
            }
            result = stoneAttack;
        }
        return result;
    }

    protected void shootStone() {
        // The random value passed to the Stone ranges from 14 to 18.
        this.world.addProjectile(new Stone(this.sprite, 14 + BaseGameScreen.random.nextInt(5), 25, this.left, this.y, this.offsetY, 10, this.x - this.reach - this.width, this.edgeRatio, this.minX));
    }

    public float getDrawX() {
        return this.drawX;
    }

    @Override
    public void render(final Batch canvas, final float x, final float y) {
        if (this.texture != null) {
            // The ground height is sampled at drawX, so the texture sits on the map at its own
            // left position.
            canvas.draw(this.texture, x + this.drawX, y + this.map.getHeightAt(this.drawX));
        }
    }

    @Override
    public void setName(final String name) {
    }

    @Override
    public float getSpeed() {
        return this.maxX;
    }

    @Override
    public boolean isDestroyed() {
        return this.health == 0;
    }

    @Override
    public int getWidth2() {
        return this.health;
    }

    @Override
    public int getLevel() {
        return 500;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Texture getSprite() {
        return this.shadowTexture;
    }

    @Override
    public void draw(final Batch canvas, final float x, final float y) {
        // The fire overlay in states 3 and 4 shares the body's animTime, so it stays in step with
        // the death animation.
        final float drawX = this.x + x;
        final float drawY = this.y + this.offsetY + y;
        this.stoneAttack.draw(canvas, drawX, drawY);
        ((GameAssets.OffsetFrame)this.animation.getKeyFrame(this.animTime)).drawSpriteMirrored(canvas, this.x + x, this.y + this.offsetY + y, false);
        this.waveAttack.draw(canvas, drawX, drawY);
        this.biteAttack.draw(canvas, drawX, drawY);
        if (this.stateId == 3 || this.stateId == 4) {
            ((GameAssets.OffsetFrame)this.fireAnim.getKeyFrame(this.animTime)).drawSpriteMirrored(canvas, this.x + x, this.y + this.offsetY + y, false);
        }
    }

    @Override
    public void update(final float delta) {
        // The arm clocks advance after the body. The cooldown may go below zero; only the sign is
        // checked.
        super.update(delta);
        this.biteAttack.advance(delta);
        this.waveAttack.advance(delta);
        this.stoneAttack.advance(delta);
        if (this.attackCooldown > 0.0f) {
            this.attackCooldown -= delta;
        }
    }

    @Override
    public int getThreshold() {
        return 10;
    }

    @Override
    public void onLanded() {
    }

    @Override
    public void setState(final int state) {
        // Codes without a case here, including 10, keep the current animation; super.setState runs
        // for every code.
        switch (state) {
            case 0:
            case 2:
            case 101: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 3: {
                this.speed = 0.0f;
                this.animation = this.hurtAnim;
                // y drops by 10 while offsetY rises by 10, so the drawn height y+offsetY stays the
                // same.
                this.y = this.y - 10.0f;
                this.offsetY += 10.0f;
                break;
            }
            case 5:
            case 6: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
        }
        super.setState(state);
    }

    static {
        // Step table handed to the world when the hurt sequence ends.
        frameSteps = new int[] { 1, 0, 0 };
    }

    /**
     * One arm's state machine. State 2 is at rest and available. State 10 strikes on frame 6 and
     * goes to 5 when finished; 100 throws on frame 6 and goes to 101 when finished. States 5 and
     * 101 return to 2 once their clock passes one second.
     */
    static class AttackSlot {
        private int state;
        private Animation<TextureRegion> anim;
        private final Animation<TextureRegion> restAnim;
        private final Animation<TextureRegion> strikeAnim;
        private final Animation<TextureRegion> recoilAnim;
        private float stateTime;
        private boolean finished;
        private int frame;

        AttackSlot(final Animation<TextureRegion> restAnim, final Animation<TextureRegion> strikeAnim, final Animation<TextureRegion> recoilAnim) {
            this.restAnim = restAnim;
            this.strikeAnim = strikeAnim;
            this.recoilAnim = recoilAnim;
            // Every arm starts at rest.
            this.setState(2);
        }

        public boolean isActive() {
            return this.state == 2;
        }

        void draw(final Batch canvas, final float x, final float y) {
            ((GameAssets.OffsetFrame)this.anim.getKeyFrame(this.stateTime)).drawSpriteMirrored(canvas, x, y, false);
        }

        /**
         * Every change resets the clock, frame and finished flag, so each state plays from its
         * start. Entering 100 needs a non-null recoil animation.
         */
        public void setState(final int newState) {
            switch (newState) {
                case 0: {
                    this.anim = this.restAnim;
                    break;
                }
                case 2:
                case 3:
                case 5:
                case 6: {
                    this.anim = this.restAnim;
                    break;
                }
                case 10: {
                    this.anim = this.strikeAnim;
                    break;
                }
                case 100: {
                    this.anim = this.recoilAnim;
                    break;
                }
                case 101: {
                    this.anim = this.restAnim;
                    break;
                }
            }
            this.state = newState;
            this.stateTime = 0.0f;
            this.frame = 0;
            this.finished = false;
        }

        // returns true when a melee hit was set up in shot
        boolean updateState(final OctopusEnemy owner, final ShotInfo shot) {
            switch (this.state) {
                case 10: {
                    if (!this.finished) {
                        // frame is read on body frame changes, so true is returned on every such
                        // change while the arm's own frame index stays 6.
                        if (this.frame == 6) {
                            owner.setupAttack(shot, 25, 10, 7);
                            return true;
                        }
                        break;
                    }
                    this.setState(5);
                    break;
                }
                case 100: {
                    if (!this.finished) {
                        if (this.frame == 6) {
                            owner.shootStone();
                            break;
                        }
                        break;
                    }
                    this.setState(101);
                    break;
                }
                case 5:
                case 101: {
                    // The pause is timed on the arm's clock but checked only when tryAttack runs.
                    if (this.stateTime > 1.0f) {
                        this.setState(2);
                        break;
                    }
                    break;
                }
            }
            return false;
        }

        void advance(final float delta) {
            this.stateTime += delta;
            // A looping animation never counts as finished, so an arm in state 10 or 100 leaves
            // that state only through a non-looping animation.
            this.finished = (this.anim.getPlayMode() != Animation.PlayMode.LOOP && this.anim.isAnimationFinished(this.stateTime));
            this.frame = this.anim.getKeyFrameIndex(this.stateTime);
        }
    }
}
