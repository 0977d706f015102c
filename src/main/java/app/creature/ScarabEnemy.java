/*
 * A scarab enemy built on ShelledCreature that attacks only by spitting fireballs. setState pairs
 * each state number with an animation and a horizontal speed before handing the number to the base
 * class. tryAttack advances the state machine once per animation frame change: walking (state 1)
 * or idling (state 2) runs the inherited checkBlockers scan. A turn request enters state 100,
 * whose fire animation ends by launching a Fireball and moving to state 101, where the inherited
 * handlePendingTurn takes over. Landing in states 5, 10 or 11 marks a turn as pending.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.animation.Fireball;
import app.enemies.ShelledCreature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class ScarabEnemy extends ShelledCreature {
    /**
     * Values handed to world.setGrid when the hurt sequence ends.
     */
    private static final int[] frameDurations = {60, 0, 0};
    private final Animation<TextureRegion> attackAnim;
    private final Animation<TextureRegion> flyAnim;

    public ScarabEnemy(BaseGameScreen scene) {
        super(scene, EnemyAnimations.getScarabEmpty(), "scarab", 345, "game2/scarab/fireball.png");
        this.idleAnim = EnemyAnimations.scarabIdle();
        this.flyAnim = EnemyAnimations.scarabWalk();
        this.attackAnim = EnemyAnimations.scarabFire();
        this.hurtAnim = EnemyAnimations.scarabDeath();
    }

    @Override
    protected void turnAround() {
        // A turn starts the fire sequence in state 100 rather than a melee windup, and the
        // projectile is launched only when that animation finishes.
        setState(STATE_HURT_CEILING);
    }

    @Override
    protected void onHurtEnd() {
        // State 4 has no case in setState here, so the current animation and speed stay as they
        // are and only the base class records the change.
        setState(4);
        world.setGrid(frameDurations);
    }

    private static final int STATE_HURT_CEILING = 100;
    private static final int STATE_HURT_TURN = 101;

    @Override
    public boolean tryAttack(Array<BaseUnit> creatures, ShotInfo shotInfo) {
        // Work happens only once per frame change, and clearing the flag keeps the same frame from
        // being handled twice. Every branch returns false, so the scarab never reports a melee hit
        // through shotInfo.
        if (!this.frameChanged) return false;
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
            case STATE_HURT_TURN:
                if (this.animTime > 1) {
                    this.handlePendingTurn(creatures);
                }
                return false;
            case STATE_HURT_CEILING:
                // The order is fire, flag the turn, then enter 101, where handlePendingTurn runs
                // once animTime passes 1.
                if (this.animDone) {
                    this.spawnFireball();
                    this.pendingTurn = true;
                    this.setState(STATE_HURT_TURN);
                }
                return false;
        }
    }

    protected void spawnFireball() {
        float projectileY = this.y;
        int damage = 16;
        // nextInt(21) gives 0 to 20, so ammo falls between 30 and 50 inclusive.
        int ammo = BaseGameScreen.random.nextInt(21) + 30;
        // Left limit for the shot: for example, x 500, reach 200 and width 40 give 260.
        float minX = this.x - this.reach - this.width;
        this.world.addProjectile(new Fireball(this.sprite, ammo, damage, this.left, projectileY, this.offsetY, 10, minX, 0.0f, this.minX));
    }

    @Override
    protected int getLevel() {
        return 60;
    }

    @Override
    public int getThreshold() {
        return 10;
    }

    @Override
    public void onLanded() {
        if (this.stuck) return;
        switch (this.stateId) {
            default:
                return;
            case 5:
            case 10:
            case 11:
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
                // Both height and dyTop are zero, so entering state 3 leaves y and offsetY
                // unchanged. TerranosaurusEnemy uses 10 for both.
                float gridY = this.y;
                float height = 0;
                float dyTop = 0;
                this.y = gridY - height;
                this.offsetY += dyTop;
                this.animation = this.hurtAnim;
                this.speed = 0;
                break;
            case 5:
            case 6:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 1:
                this.animation = this.flyAnim;
                // The negative speed makes walking move toward decreasing x.
                this.speed = -80;
                break;
            case STATE_HURT_CEILING:
                this.animation = this.attackAnim;
                this.speed = 0;
                break;
            case STATE_HURT_TURN:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
        }
        // Animation and speed are assigned before this call, so they are already in place when the
        // base setState runs.
        super.setState(newState);
    }
}
