/*
 * A green spider enemy built directly on Creature that fights in melee only and has no projectile
 * states. spawn initializes the spider and starts it idle in state 0. tryAttack runs once per
 * frame change. It scans for blockers while walking or idling and lets handlePendingTurn act in
 * idle state 5. At the end of the fight animation (state 10), it fills shotInfo through
 * setupAttack, flags a turn and returns to 5.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class SpiderGreenEnemy extends Creature {
    private static final int[] frameDurations = {30, 0, 0};
    private final Animation<TextureRegion> attackAnim;
    private final Animation<TextureRegion> walkAnim;

    public SpiderGreenEnemy(BaseGameScreen scene) {
        super(scene, EnemyAnimations.getSpiderGreenEmpty(), "spider_green");
        this.idleAnim = EnemyAnimations.spiderGreenIdle();
        this.walkAnim = EnemyAnimations.spiderGreenWalk();
        this.attackAnim = EnemyAnimations.spiderGreenFight1();
        this.hurtAnim = EnemyAnimations.spiderGreenDeath();
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    public void spawn(float x, float y, float width, float height, TrackLayout plan, float velocityX, float velocityY, float createdAt, Array<GameObject> objects) {
        // createdAt is ignored and 60 goes in its slot, where StumpEnemy passes 100 and
        // TerranosaurusEnemy 3000.
        super.initialize(x, y, width, height, plan, velocityX, velocityY, 60, objects);
        // State 0 has no branch in tryAttack, so the spider does nothing there until another state
        // is entered.
        this.setState(0);
    }

    @Override
    protected void onHurtEnd() {
        // State 4 has no setState case here, so the animation and speed are kept.
        this.setState(4);
        this.world.setGrid(frameDurations);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> creatures, ShotInfo shotInfo) {
        // Frame-change gate: each new frame is handled once.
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
            case 10:
                if (this.animDone) {
                    this.setupAttack(shotInfo, 16, 8, 9);
                    // Unlike the shelled spiders, this spider sets the turn flag right after
                    // striking, so state 5 can act on it once animTime passes 1.
                    this.pendingTurn = true;
                    this.setState(5);
                    return true;
                }
                return false;
        }
    }

    @Override
    public int getThreshold() {
        return 4;
    }

    @Override
    public void onLanded() {
        if (this.stuck) return;
        // Only a landing during the fight animation flags a turn.
        if (this.stateId != 10) return;
        this.pendingTurn = true;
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
                // height and dyTop are zero, so y and offsetY do not move on death.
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
            case 10:
                this.animation = this.attackAnim;
                this.speed = 0;
                break;
            case 1:
                this.animation = this.walkAnim;
                // Walking speed of 60 toward decreasing x.
                this.speed = -60;
                break;
        }
        super.setState(newState);
    }
}
