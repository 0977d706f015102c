/*
 * Controls the big gorilla enemy through integer states that setState turns into a speed and an
 * animation. After spawn sets idle state 0, turnAround chooses attack 10 or 11 at random. On each
 * frame change, tryAttack fires the heaviest creature attack here, setupAttack with 60, 45 and 31,
 * at frame index 4. It then moves to state 5, where handlePendingTurn runs once animTime exceeds
 * 1. Landing during an attack sets pendingTurn.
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
 * Big Gorilla.
 */
public class BigGorilla extends Creature {
    /**
     * Largest first value among the creature bounds arrays, which run 10, 70, 100 and 150.
     */
    static final int[] bounds = new int[]{150, 0, 0};
    Animation<TextureRegion> walkAnim;
    private Animation<TextureRegion> fightAnim1, hurtAnim2;

    public BigGorilla(BaseGameScreen gameScreen) {
        super(gameScreen, GameAssets.getBgorillaEmpty(), "bgorilla");

        idleAnim = GameAssets.getBgorillaIdle();
        walkAnim = GameAssets.getBgorillaWalk();
        fightAnim1 = GameAssets.getBgorillaFight1();
        hurtAnim2 = GameAssets.getBgorillaFight2();
        hurtAnim = GameAssets.getBgorillaDeath();

        // Same sound file as Gorilla and EliteGorilla, played on entering state 3.
        BaseGameScreen.preloadSound("gorilla_death.wav");
    }

    @Override
    protected void turnAround() {
        int r = 10 + BaseGameScreen.random.nextInt(2);
        setState(r);
    }

    @Override
    public void spawn(float x, float y, float width, float height, TrackLayout layout, float scrollSpeed,
                      float backgroundW, float backgroundH, Array<GameObject> objects) {
        // 1000 is the largest value in this slot across the creature types; Banderlog passes 30.
        super.initialize(x, y, width, height, layout, scrollSpeed, backgroundW, 1000, objects);

        setState(0);
    }

    @Override
    protected void onHurtEnd() {
        // setState(4) changes neither speed nor animation, because 4 has no case there; the grid
        // update follows it.
        setState(4);
        world.setGrid(bounds);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> colliders, ShotInfo shotInfo) {
        // Each frame change is consumed once, because the flag is cleared before the state is
        // examined.
        if (frameChanged) {
            frameChanged = false;

            switch (stateId) {
                case 1:
                case 2:
                    checkBlockers(colliders);
                    break;
                case 5:
                    // Pending turns wait until animTime in the rest state is past 1.
                    if (animTime > 1) {
                        handlePendingTurn(colliders);
                    }
                    break;
                case 10:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        // Frame index 4 is the strike frame; true is returned only after
                        // setupAttack has filled shotInfo.
                        if (frameIndex == 4) {
                            setupAttack(shotInfo, 60, 45, 31);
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
                            setupAttack(shotInfo, 60, 45, 31);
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
        // Highest threshold of the creatures; Banderlog returns 1, Gorilla 10 and EliteGorilla 12.
        return 20;
    }

    @Override
    public void onLanded() {
        // Resume the attack
        if (!stuck && (stateId == 10 || stateId == 11)) {
            pendingTurn = true;
        }
    }

    @Override
    public void setState(int stateId) {
        // Check if the new state changes velocity
        switch (stateId) {
            case 1:
                speed = -70;
                animation = walkAnim;
                break;
            case 10:
                speed = 0;
                animation = fightAnim1;
                break;
            case 11:
                speed = 0;
                animation = hurtAnim2;
                break;
            case 3:
                speed = 0;
                animation = hurtAnim;
                offsetX -= 0;
                offsetY += 0;
                BaseGameScreen.playSound2("gorilla_death.wav");
                break;
            // Banderlog shows its idle-after-hit animation in rest state 5, but this one reuses
            // the idle animation.
            case 5:
                speed = 0;
                animation = idleAnim;
                break;
            case 0:
            case 2:
            case 6:
                speed = 0;
                animation = idleAnim;
                break;
            default:
                break;
        }

        super.setState(stateId);
    }
}
