/*
 * Melee enemy with three attack animations that moves at speed -110 in state 1. turnAround enters
 * state 10, 11 or 12. tryAttack runs once per frame change and fills the shared ShotInfo on a
 * single frame of the chosen attack: frame 3 for states 10 and 11, frame 2 for state 12. When the
 * attack ends, tryAttack returns to idle. Finishing an attack does not set pendingTurn; only
 * landing mid-attack does. setState chooses the animation and speed per state before handing the
 * id to the base class.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public class Kachok extends Creature {

    /**
     * Given to world.addReward when the hurt animation ends; only the first slot is non-zero.
     */
    static final int[] reward = new int[]{100, 0, 0};
    private Animation<TextureRegion> leapAnim;
    private Animation<TextureRegion> attackAnim1;
    private Animation<TextureRegion> attackAnim2;
    private Animation<TextureRegion> attackAnim3;

    public Kachok(BaseGameScreen screen) {
        super(screen, EnemyAnimations.getKachokEmpty(), "kachok");
        idleAnim = EnemyAnimations.kachokIdle();
        leapAnim = EnemyAnimations.kachokWalk();
        attackAnim1 = EnemyAnimations.kachokFight1();
        attackAnim2 = EnemyAnimations.kachokFight2();
        attackAnim3 = EnemyAnimations.kachokFight3();
        hurtAnim = EnemyAnimations.kachokDeath();
    }

    @Override
    protected void turnAround() {
        // picks one of the three attack states
        setState(BaseGameScreen.random.nextInt(3) + 10);
    }

    @Override
    public void spawn(float dx, float dy, float minX, float maxX, TrackLayout layout, float s0, float s1, float s2,
                      Array<GameObject> created) {
        super.initialize(dx, dy, minX, maxX, layout, s0, s1, 600, created);
        setState(0);
    }

    @Override
    protected void onHurtEnd() {
        setState(4);
        world.addReward(reward);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> blockers, ShotInfo reusableShot) {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    checkBlockers(blockers);
                    break;
                case 5:
                    // Idle waits until animTime passes 1 before resolving a pending turn.
                    if (animTime > 1f) handlePendingTurn(blockers);
                    break;
                case 10:
                case 11:
                    // Attacks 10 and 11 share their timing: the shot is filled on frame 3 and true
                    // is returned, and on completion the creature idles without queueing a turn.
                    if (animDone) {
                        setState(5);
                    } else if (frameIndex == 3) {
                        // Going by the setupAttack signature, the arguments are hit range 40, base
                        // damage 40 and random spread 21.
                        setupAttack(reusableShot, 40, 40, 21);
                        return true;
                    }
                    break;
                case 12:
                    // Attack 12 strikes one frame earlier, on frame 2.
                    if (animDone) {
                        setState(5);
                    } else if (frameIndex == 2) {
                        setupAttack(reusableShot, 40, 40, 21);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // True only when the shot was filled on this call.
        return false;
    }

    @Override
    public int getThreshold() {
        return 12;
    }

    @Override
    public void onLanded() {
        // Landing during any of the three attacks queues a turn, unless the creature is stuck.
        if (!stuck && (stateId == 10 || stateId == 11 || stateId == 12)) pendingTurn = true;
    }

    @Override
    public void setState(int s) {
        Animation<TextureRegion> newAnim = null;
        // Ids without a case, such as 4 from onHurtEnd, keep the current animation and speed.
        switch (s) {
            case 10:
                speed = 0;
                newAnim = attackAnim1;
                break;
            case 2:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 5:
            case 6:
            case 0:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 1:
                speed = -110;
                newAnim = leapAnim;
                break;
            case 3:
                speed = 0;
                newAnim = hurtAnim;
                y -= 0;
                offsetY += 0;
                break;
            case 11:
                speed = 0;
                newAnim = attackAnim2;
                break;
            case 12:
                speed = 0;
                newAnim = attackAnim3;
                break;
        }
        if (newAnim != null) animation = newAnim;
        super.setState(s);
    }
}
