/*
 * Drives the hero as a state machine whose attack, damage and defence values come from the static
 * baseStats plus totals in GameProgress. spawn sets it up with a computed value and idle state 0,
 * and startAttack picks one of three attack states, 10 to 12. attack is called with the creatures
 * and a ShotInfo; it fills the shot at each attack's strike frame and returns 1, otherwise 0. When
 * an attack animation ends the hero rests in state 5, where onAttackTick runs after animTime
 * passes 1.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import app.enemies.Creature;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.GameObject;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import com.badlogic.gdx.utils.Array;

import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * The Main Hero.
 */
public class Hunter extends BaseUnit {
    public static GameProgress.Stats baseStats = new GameProgress.Stats();
    /**
     * Built during class initialisation from baseStats, which must stay declared above it; if it
     * were moved below, baseStats would still be null here.
     */
    public static final Recipe DEFAULT_CONFIG = new Recipe(
            0, 4, 6, 40, 0, new ItemCost[]{
            new ItemCost(0, 50)}, baseStats, 0.5f);


    private final Animation<TextureRegion> idleAnim, runAnim, jumpAnim, fight2Anim, throwAnim, hurtAnim, fallAnim;
    /**
     * Fixed at construction from baseStats and the GameProgress totals, so later changes to those
     * values reach only a Hunter built afterwards.
     */
    private final int attackRow, attackCol;

    /**
     * Construct the hero.
     */
    public Hunter() {
        super(GameAssets.getRunnerEmpty());

        idleAnim = GameAssets.getRunnerIdle();
        runAnim = GameAssets.getRunnerRun();
        jumpAnim = GameAssets.getRunnerFight1();
        fight2Anim = GameAssets.getRunnerFight2();
        throwAnim = GameAssets.getRunnerFight3();
        hurtAnim = GameAssets.getRunnerIdleAfterHit();
        fallAnim = GameAssets.getRunnerDeath();

        // With damage 2 and a GameProgress total of 5, attackRow is 2 + 3 + 5 = 10.
        this.attackRow = baseStats.damage + 3 + GameProgress.getTotalDamage();
        this.attackCol = baseStats.attack + 4 + GameProgress.getTotalAttack();
    }

    @Override
    protected void startAttack() {
        // nextInt(3) gives 0 to 2, choosing state 10, 11 or 12.
        int r = 10 + BaseGameScreen.random.nextInt(3);
        setState(r);
    }

    @Override
    public void spawn(float x, float y, float width, float height, TrackLayout layout, float scrollSpeed,
                      float backgroundW, float backgroundH, Array<GameObject> objects) {
        // Integer arithmetic drops fractions: hp 10 and total 5 give 15 * 40 = 600, then 600 / 100
        // = 6, plus 40 is 46.
        super.setup(x, y, width, height, layout, scrollSpeed,
                (baseStats.hp + GameProgress.getTotalHp()) * 40 / 100 + 40, objects);

        setState(0);
    }

    @Override
    public int attack(Array<Creature> creatures, ShotInfo shotInfo) {
        if (frameChanged) {
            frameChanged = false;

            switch (stateId) {
                case 1:
                case 2:
                    findTarget(creatures);
                    break;
                case 5:
                    if (animTime > 1) {
                        onAttackTick(creatures);
                    }
                    break;
                case 10:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        // States 10 and 11 strike on frame index 3 and state 12 on frame index 2;
                        // fillProjectile takes attackCol before attackRow.
                        if (frameIndex == 3) {
                            fillProjectile(shotInfo, attackCol, attackRow, 4);

                            return 1;
                        }
                    }

                    break;
                case 11:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        if (frameIndex == 3) {
                            fillProjectile(shotInfo, attackCol, attackRow, 4);

                            return 1;
                        }
                    }

                    break;
                case 12:
                    // Check the attack results
                    if (animDone) {
                        setState(5);
                    } else {
                        if (frameIndex == 2) {
                            fillProjectile(shotInfo, attackCol, attackRow, 4);

                            return 1;
                        }
                    }

                    break;
            }
        }

        return 0;
    }

    @Override
    public int getThreshold() {
        // With defence 1 and total 2, the threshold is 1 + 6 + 2 = 9.
        return baseStats.defence + 6 + GameProgress.getTotalDefence();
    }

    @Override
    public void onLanded() {
        // Resume the attack
        if (!stuck) {
            switch (stateId) {
                case 10:
                case 11:
                case 12:
                    pendingAttack = true;
                    break;
            }
        }

        // Cleared on every landing, whatever the state or the stuck flag.
        engaged = false;
    }

    @Override
    public void setState(int stateId) {
        // Check if the new state changes velocity
        switch (stateId) {
            case 0:
            case 2:
                speed = 0;
                animation = idleAnim;
                break;
            case 1:
                // The only positive speed here; creatures walk with negative speeds.
                speed = 160;
                animation = runAnim;
                break;
            case 10:
                speed = 0;
                animation = jumpAnim;
                break;
            case 11:
                speed = 0;
                animation = fight2Anim;
                break;
            case 12:
                speed = 0;
                animation = throwAnim;
                break;
            // Unlike the creatures' state 3, the hero's state 3 plays no sound.
            case 3:
                speed = 0;
                animation = fallAnim;
                offsetX -= 0;
                offsetY += 0;
                break;
            // The rest state after an attack shows the idle-after-hit animation held in hurtAnim.
            case 5:
                speed = 0;
                animation = hurtAnim;
                break;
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
