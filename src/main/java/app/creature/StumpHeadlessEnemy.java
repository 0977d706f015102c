/*
 * A headless stump enemy on ShelledCreature with a melee strike and a stone throw. tryAttack is
 * gated to one pass per frame change. Walking or idling scans via checkBlockers. In state 10, it
 * reports the melee hit on frame index 2 and drops to idle when the animation ends. State 100
 * plays a separate throw animation, launches a SpikeTrap stone when that animation finishes, flags
 * a turn and returns to idle state 5. Walking speed is 145, the fastest walk among these shown
 * here apart from TerranosaurusEnemy's 180.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.ShelledCreature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.ShotInfo;
import game.SpikeTrap;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class StumpHeadlessEnemy extends ShelledCreature {
    /**
     * All zeros, which world.setGrid receives when the hurt sequence ends.
     */
    static final int[] frameDurations = {0, 0, 0};
    private final Animation<TextureRegion> attackAnim;
    private final Animation<TextureRegion> deathAnim;
    /**
     * The walk animation used for state 1.
     */
    Animation<TextureRegion> walkAnim;

    public StumpHeadlessEnemy(BaseGameScreen scene) {
        super(scene, EnemyAnimations.getStumpHeadlessEmpty(), "stump_headless", 300, "game2/stump_headless/stone.png");
        this.idleAnim = EnemyAnimations.stumpHeadlessIdle();
        this.walkAnim = EnemyAnimations.stumpHeadlessWalk();
        this.attackAnim = EnemyAnimations.stumpHeadlessFight();
        this.deathAnim = EnemyAnimations.stumpHeadlessFire();
        this.hurtAnim = EnemyAnimations.stumpHeadlessDeath();
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        this.world.setGrid(frameDurations);
    }

    /**
     * This state plays deathAnim and ends with the stone throw in tryAttack.
     */
    private static final int STATE_HURT_ROCK = 100;

    @Override
    public boolean tryAttack(Array<BaseUnit> creatures, ShotInfo shotInfo) {
        if (!this.frameChanged) return false;
        // Each frame change is handled once.
        this.frameChanged = false;
        switch (this.stateId) {
            default:
                return false;
            case 1:
            case 2:
                this.checkBlockers(creatures);
                return false;
            case 5:
                if (this.animTime > 1) {
                    this.handlePendingTurn(creatures);
                }
                return false;
            case 10:
                if (this.animDone) {
                    // No hit is reported at the end of the animation, because the strike was
                    // already handed over on frame 2.
                    this.setState(5);
                    return false;
                } else if (this.frameIndex == 2) {
                    // The hit lands mid-swing on frame index 2. Since this method runs once per
                    // frame change, the strike is reported once.
                    this.setupAttack(shotInfo, 30, 20, 7);
                    return true;
                } else {
                    return false;
                }
            case STATE_HURT_ROCK:
                if (this.animDone) {
                    this.throwStone();
                    // The order is throw, flag the turn, then idle, so handlePendingTurn sees the
                    // flag in state 5.
                    this.pendingTurn = true;
                    this.setState(5);
                }
                return false;
        }
    }

    protected void throwStone() {
        float projectileY = this.y;
        // The stone starts one fifth of the width left of x. For example, x 300 and width 100 give
        // 280.
        float rockX = this.x - this.width / 5f;
        int damage = 10;
        // nextInt(7) gives 0 to 6, so ammo ranges from 20 to 26.
        int ammo = BaseGameScreen.random.nextInt(7) + 20;
        float minX = this.x - this.reach - this.width;
        this.world.addProjectile(new SpikeTrap(this.sprite, ammo, 30, rockX, projectileY, this.offsetY, damage, minX, this.edgeRatio, this.minX, -400.0f));
    }

    @Override
    protected int getLevel() {
        return 200;
    }

    @Override
    public int getThreshold() {
        return 8;
    }

    @Override
    public void onLanded() {
        // Stuck stumps ignore landings. A landing in state 5 or 10 flags a turn.
        if (this.stuck) return;
        switch (this.stateId) {
            default:
                return;
            case 5:
            case 10:
                this.pendingTurn = true;
        }
    }

    @Override
    public void setState(int newState) {
        switch (newState) {
            default:
                break;
            case 0:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 2:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 3:
                float gridY = this.y;
                float height = 0;
                float dyTop = 0;
                this.y = gridY - height;
                // height and dyTop are zero, so entering state 3 moves nothing.
                this.offsetY += dyTop;
                this.animation = this.hurtAnim;
                this.speed = 0;
                break;
            case 5:
            case 6:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 10:
                this.animation = this.attackAnim;
                this.speed = 0;
                break;
            case 1:
                this.animation = this.walkAnim;
                // Walking moves toward decreasing x at 145.
                this.speed = -145;
                break;
            case STATE_HURT_ROCK:
                this.animation = this.deathAnim;
                this.speed = 0;
                break;
        }
        super.setState(newState);
    }
}
