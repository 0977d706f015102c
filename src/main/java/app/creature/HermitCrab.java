/*
 * Melee enemy that idles, moves at speed -80 in state 1, and answers any turnAround with a single
 * fight animation. tryAttack runs once per frame change. During a fight it fills the shared
 * ShotInfo on frame 1 and again when the animation ends, then returns to idle with a pending turn.
 * setState chooses the animation and speed per numeric state before passing the id to the base
 * class.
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

public class HermitCrab extends Creature {

    private static final int[] reward = new int[]{15, 0, 0};
    private final Animation<TextureRegion> leapAnim;
    private final Animation<TextureRegion> fightAnim;


    public HermitCrab(BaseGameScreen screen) {
        super(screen, EnemyAnimations.getHcrabEmpty(), "hcrab");
        this.idleAnim = EnemyAnimations.hcrabIdle();
        this.leapAnim = EnemyAnimations.hcrabWalk();
        this.fightAnim = EnemyAnimations.hcrabFight1();
        this.hurtAnim = EnemyAnimations.hcrabDeath();
    }

    @Override
    protected void turnAround() {
        setState(10);
    }
    
    @Override
    public void spawn(float dx, float dy, float minX, float maxX, TrackLayout layout, float s0, float s1, float s2,
                      Array<GameObject> created) {
        super.initialize(dx, dy, minX, maxX, layout, s0, s1, 40, created);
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
                    // Idle resolves a pending turn only after animTime passes 1.
                    if (animTime > 1f) {
                        handlePendingTurn(blockers);
                    }
                    break;
                case 10:
                    if (animDone) {
                        // Each fight deals two hits, one on frame 1 and one as the animation ends;
                        // going by the setupAttack signature, the arguments are hit range 4, base
                        // damage 6 and random spread 5.
                        setupAttack(reusableShot, 4, 6, 5);
                        // The pending turn makes the following idle state call handlePendingTurn.
                        pendingTurn = true;
                        setState(5);
                        return true;
                    } else if (frameIndex == 1) {
                        setupAttack(reusableShot, 4, 6, 5);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public int getThreshold() {
        return 10;
    }

    @Override
    public void onLanded() {
        // Landing mid-fight queues a turn, unless the creature is stuck.
        if (!stuck && stateId == 10) pendingTurn = true;
    }

    @Override
    public void setState(int s) {
        Animation<TextureRegion> newAnim = null;
        // Ids without a case, such as 4 from onHurtEnd, keep the current animation and speed.
        switch (s) {
            case 10:
                speed = 0;
                newAnim = fightAnim;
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
                speed = -80;
                newAnim = leapAnim;
                break;
            case 3:
                speed = 0;
                newAnim = hurtAnim;
                y -= 0;
                offsetY += 0;
                break;
        }
        if (newAnim != null) animation = newAnim;
        super.setState(s);
    }
}
