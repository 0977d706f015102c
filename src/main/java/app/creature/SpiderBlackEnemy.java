/*
 * A black spider enemy on ShelledCreature that can both strike in melee and fire web shots. On
 * each frame change, tryAttack dispatches on the state. Walking or idling runs this class's
 * checkBlockers, which either starts a melee turn (state 10) or calls hide and stores an aim slope
 * in edgeRatio. When the state 10 fight animation finishes, setupAttack fills shotInfo and the
 * spider drops back to idle state 5. State 100 fires a SpiderShot on its second frame, then moves
 * to 101 with a turn pending. setState gives walking a speed of 130 toward decreasing x.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.animation.SpiderShot;
import app.enemies.ShelledCreature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class SpiderBlackEnemy extends ShelledCreature {
    private static final int[] frameDurations = {40, 0, 0};
    private final Animation<TextureRegion> attackAnim;
    private final Animation<TextureRegion> walkAnim;

    public SpiderBlackEnemy(BaseGameScreen scene) {
        super(scene, EnemyAnimations.getSpiderBlackEmpty(), "spider_black", 345, EnemyAnimations.spiderWeb());
        this.idleAnim = EnemyAnimations.spiderBlackIdle();
        this.walkAnim = EnemyAnimations.spiderBlackWalk();
        this.attackAnim = EnemyAnimations.spiderBlackFight();
        this.hurtAnim = EnemyAnimations.spiderBlackDeath();
    }

    @Override
    protected boolean shouldStop() {
        return false;
    }

    // Shoots at the first target in reach unless a solid object lies between it and this spider.
    @Override
    protected boolean checkBlockers(Array<BaseUnit> creatures) {
        // edgeRight sits reach units left of edgeLeft. For example, left 300 and reach 120 give
        // 180, so a target with x above 180 is in range.
        float edgeLeft = this.left;
        float edgeRight = edgeLeft - this.reach;
        if (this.shouldStop()) {
            return true;
        }
        for (BaseUnit target : creatures) {
            // A target whose right edge reaches past this spider's left edge is in contact. The
            // first such target in list order triggers the melee turn and ends the scan.
            if (edgeLeft < target.right) {
                this.turnAround();
                return true;
            }
            if (!(edgeRight < target.x)) continue;
            if (!target.canBeHit()) continue;
            // blocked starts true and is cleared when a solid object's edge lies strictly between
            // the target's x and this spider's x. The object list is consulted only when
            // blockedByCreature is set, and the spider acts only while blocked stays true.
            boolean blocked = true;
            if (this.blockedByCreature)
                for (GameObject go : this.creatures) {
                    if (!go.isSolid() || !(go.getEdge() > target.x) || !(go.getEdge() < this.x)) continue;
                    blocked = false;
                    break;
                }
            if (!blocked) continue;
            // Only the first eligible target is aimed at. Its slope is stored before returning
            // true.
            this.hide();
            this.updateEdgeRatioFor(target);
            return true;
        }
        return false;
    }

    @Override
    protected void updateEdgeRatioFor(BaseUnit target) {
        // The slope is the vertical gap over the horizontal gap, capped at 1. For example, dy 30
        // and dx 60 give 0.5, and dy 90 with dx 60 gives 1. A negative dy gives a negative ratio,
        // such as dy -20 and dx 40 giving -0.5.
        float dy = this.y + this.offsetY - target.y - target.offsetY;
        float dx = this.x - target.x;
        // Flooring dx at 1 keeps a target at or past this x from causing a division by zero or a
        // sign flip in the ratio.
        if (dx < 1.0f) {
            dx = 1.0f;
        }
        float ratio = dy > dx ? dx : dy;
        this.edgeRatio = ratio / dx;
    }

    @Override
    protected void turnAround() {
        // For this spider, a turn is a melee strike: state 10 plays the fight animation.
        this.setState(10);
    }

    @Override
    protected void onHurtEnd() {
        // State 4 falls to setState's default case, so only the base class sees the change.
        this.setState(4);
        this.world.setGrid(frameDurations);
    }

    private static final int STATE_HURT_CEILING = 100;
    private static final int STATE_HURT_TURN = 101;

    @Override
    public boolean tryAttack(Array<BaseUnit> creatures, ShotInfo shotInfo) {
        // Acts once per animation frame change and consumes the flag so that frame is not
        // processed again.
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
                    // A true return tells the caller that shotInfo was just filled by setupAttack.
                    this.setupAttack(shotInfo, 18, 14, 9);
                    this.setState(5);
                    return true;
                }
                return false;
            case STATE_HURT_TURN:
                if (this.animTime > 1) {
                    this.handlePendingTurn(creatures);
                }
                return false;
            case STATE_HURT_CEILING:
                if (this.animDone) {
                    this.pendingTurn = true;
                    this.setState(STATE_HURT_TURN);
                } else if (this.frameIndex == 1) {
                    this.spawnWebShot();
                }
                return false;
        }
    }

    protected void spawnWebShot() {
        float projectileY = this.y;
        // The shot starts halfway between the left edge and x: left 280 and x 300 give 290. It
        // carries edgeRatio from the last updateEdgeRatioFor call.
        float webX = (this.left + this.x) / 2.0f;
        int ammo = BaseGameScreen.random.nextInt(1);
        // Left limit for the shot: x minus reach minus width.
        float minX = this.x - this.reach - this.width;
        this.world.addProjectile(new SpiderShot(this.sprite, ammo, 0, webX, projectileY, this.offsetY, 2, minX, this.edgeRatio, this.minX));
    }

    @Override
    protected int getLevel() {
        return 75;
    }

    @Override
    public int getThreshold() {
        return 6;
    }

    @Override
    public void onLanded() {
        // A stuck spider ignores landings. Otherwise, landing in state 5, 10 or 11 flags a turn
        // for handlePendingTurn.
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
            case 10:
            // States 10 and 100 share the fight animation and differ only in what tryAttack does
            // when it ends.
            case STATE_HURT_CEILING:
                this.animation = this.attackAnim;
                this.speed = 0;
                break;
            case STATE_HURT_TURN:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 1:
                this.animation = this.walkAnim;
                // Walking moves toward decreasing x at 130.
                this.speed = -130;
                break;
        }
        super.setState(newState);
    }
}
