/*
 * Runs the banderlog enemy as a state machine over integer ids, and setState maps each id to a
 * speed and an animation loaded once in the constructor. spawn starts it idle in state 0, and
 * turnAround picks attack state 10 or 11. tryAttack fills the ShotInfo at frame index 4 of that
 * attack. When the attack animation ends it rests in state 5, which calls handlePendingTurn once
 * animTime exceeds 1. onLanded sets pendingTurn when the creature lands mid-attack.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.GameObject;
import game.ShotInfo;

import com.badlogic.gdx.utils.Array;

import stage.BaseUnit;

import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * Banderlog.
 */
public class Banderlog extends Creature {
    /**
     * Shared by every Banderlog; among the creature types only the first value differs.
     */
    static final int[] bounds = new int[]{10, 0, 0};
    Animation<TextureRegion> walkAnim;
    private Animation<TextureRegion> fightAnim1, hurtAnim3, throwAnim;

    public Banderlog(BaseGameScreen gameScreen) {
        super(gameScreen, GameAssets.getBanderlogEmpty(), "banderlog");

        idleAnim = GameAssets.getBanderlogIdle();
        walkAnim = GameAssets.getBanderlogWalk();
        fightAnim1 = GameAssets.getBanderlogFight1();
        hurtAnim3 = GameAssets.getBanderlogFight2();
        throwAnim = GameAssets.getBanderlogIdleAfterHit();
        hurtAnim = GameAssets.getBanderlogDeath();

        BaseGameScreen.preloadSound("banderlog_death.wav");
    }

    @Override
    protected void turnAround() {
        // nextInt(2) yields 0 or 1, so each call picks state 10 or 11.
        int r = 10 + BaseGameScreen.random.nextInt(2);
        setState(r);
    }

    @Override
    public void spawn(float x, float y, float width, float height, TrackLayout layout, float scrollSpeed,
                      float backgroundW, float backgroundH, Array<GameObject> objects) {
        // Passes 30 in the slot after backgroundW, where Gorilla, EliteGorilla and BigGorilla pass
        // 360, 600 and 1000.
        super.initialize(x, y, width, height, layout, scrollSpeed, backgroundW, 30, objects);

        setState(0);
    }

    @Override
    protected void onHurtEnd() {
        // State 4 has no case in setState, so speed and animation stay as they were and only the
        // base setState runs before the grid is set.
        setState(4);
        world.setGrid(bounds);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> colliders, ShotInfo shotInfo) {
        // Acts only when frameChanged is set, and clears it first so that one frame change is
        // handled once.
        if (frameChanged) {
            frameChanged = false;

            switch (stateId) {
                case 1:
                case 2:
                    checkBlockers(colliders);
                    break;
                case 5:
                    // The rest in state 5 lasts until animTime passes 1.
                    if (animTime > 1) {
                        handlePendingTurn(colliders);
                    }
                    break;
                case 10:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        // Fires on frame index 4 only; true tells the caller that setupAttack has
                        // just filled shotInfo.
                        if (frameIndex == 4) {
                            setupAttack(shotInfo, 3, 3, 3);
                            return true;
                        }
                    }
                    break;
                case 11:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        if (frameIndex == 4) {
                            setupAttack(shotInfo, 3, 3, 3);
                            return true;
                        }
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public int getThreshold() {
        return 1;
    }

    @Override
    public void onLanded() {
        // Resume the attack upon landing
        if (!stuck && (stateId == 10 || stateId == 11)) {
            pendingTurn = true;
        }
    }

    @Override
    public void setState(int stateId) {
        // Check new state
        switch (stateId) {
            case 1:
                // Negative, the opposite sign to the hero's run speed of 160.
                speed = -50;
                animation = walkAnim;
                break;
            case 10:
                speed = 0;
                animation = fightAnim1;
                break;
            case 11:
                speed = 0;
                animation = hurtAnim3;
                break;
            case 3:
                speed = 0;
                animation = hurtAnim;
                offsetX -= 0;
                offsetY += 0;
                BaseGameScreen.playSound2("banderlog_death.wav");
                break;
            case 5:
                speed = 0;
                animation = throwAnim;
                break;
            case 0:
            case 2:
            case 6:
                speed = 0;
                animation = idleAnim;
                break;
            // Ids with no case, such as 4, keep speed and animation unchanged.
            default:
                break;
        }

        super.setState(stateId);
    }
}
