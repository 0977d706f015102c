/*
 * A stationary unit that heals and fights, placed with placeAt and then stepped by updateLogic
 * with the friendly units, the enemies and a shot record. Each step acts only while frameChanged
 * is set: state 0 looks for a damaged unit left of healLimit and otherwise scans for enemies,
 * state 10 fills the shot on frame 3, state 100 heals on frame 2, and state 5 waits a second
 * before choosing between another heal check and another attack. onLanded and pendingHeal link a
 * landed hit to that heal check.
 */
package app.game.sprite;

import app.animation.EnemyAnimations;
import app.enemies.Creature;

import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.GamePrefs;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.ShotInfo;
import game.Unit;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.utils.Array;

import stage.BaseUnit;

import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A stationary healer that heals damaged units below its heal limit and
 * strikes enemies in reach.
 * 
 *
 */
public class SpiderTower extends Unit
{

    private final Animation<TextureRegion> healAnim;

    private final Animation<TextureRegion> idleAnim;

    private final Animation<TextureRegion> fightAnim;
    
    /** reference to the detected critter to heal. */
    private BaseUnit healTarget;

    /**
     * Set when a heal ends or a hit lands; state 5 then rechecks healing instead of attacking
     * again.
     */
    private boolean pendingHeal;

    private final int baseDamage;

    private final int level;

    /**
     * Read from GamePrefs at each placement; when false the tower never starts healing from state
     * 0.
     */
    private boolean canHeal;
    
    private int healLimit;

    public SpiderTower()
    {
        // Body width and label offset come from the healer's empty frame.
        Vector2 ra = EnemyAnimations.getHealerEmpty();
        width = ra.x;
        labelOffset = ra.y;

        idleAnim = EnemyAnimations.healer2Idle();
        fightAnim = EnemyAnimations.healer2Fight();
        healAnim = EnemyAnimations.healer2Heal();
        BaseGameScreen.preloadSound("healing.wav");
        baseDamage = GameProgress.healer2Bonus.damage + 10 + GameProgress.getTotalDamage();
        level = GameProgress.healer2Bonus.attack + 10 + GameProgress.getTotalAttack();
    }

    private boolean scanEnemies(Array<Creature> list) {
        // start attacking when an enemy is in reach
        float right = this.right;
        for (Creature e : list) {
            if (right > e.left && this.x <= e.x) {
                setState(10);
                return true;
            }
        }
        return false;
    }

    public void placeAt(float x, TrackLayout map, int healLimit)
    {
        this.map = map;
        y = map.getBaseY();
        offsetY = 0f;
        left = x;
        right = x + width;
        // x is the centre: placing at 100 with width 40 gives left 100, right 140 and x 120.
        this.x = x + width / 2;
        this.healLimit = healLimit;
        canHeal = GamePrefs.canHealerHeal();
        setState(0);
    }

    public boolean updateLogic(Array<BaseUnit> units, Array<Creature> enemies,
            ShotInfo out)
    {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 0:
                    if (canHeal) {
                        for (BaseUnit e : units) {
                            // First damaged unit whose left edge is strictly below healLimit.
                            if (e.isDamaged() && e.left < healLimit) {
                                healTarget = e;
                                setState(100);
                                return false;
                            }
                        }
                    }
                    scanEnemies(enemies);
                    break;
                case 10:
                    if (!animDone) {
                        if (frameIndex != 3) break;
                        out.source = this;
                        // The hit runs from half a width left of the right edge to a sixth beyond
                        // it, so width 60 and right 160 give 130 to 170; damage adds 0 to 10.
                        out.left = right - width / 2;
                        out.top = 1000000f;
                        out.right = right + width / 6;
                        out.y = 0f;
                        out.hit = false;
                        out.kind = 1;
                        out.damage = baseDamage + BaseGameScreen.random.nextInt(11);
                        out.level = level;
                        // true reports that out was filled; every other path returns false.
                        return true;
                    }
                    setState(5);
                    break;
                case 5:
                    if (animTime > 1f) {
                        if (pendingHeal) {
                            pendingHeal = false;
                            // Unlike state 0, a target whose left edge equals healLimit still
                            // passes here.
                            if (healTarget != null && healTarget.isDamaged() && !(healTarget.left > healLimit)) {
                                setState(100);
                            } else {
                                healTarget = null;
                                setState(0);
                            }
                        } else {
                            // Without a pending heal the tower keeps attacking.
                            setState(10);
                        }
                    }
                    break;
                case 100:
                    if (animDone) {
                        pendingHeal = true;
                        setState(5);
                    } else if (frameIndex == 2) {
                        if (healTarget != null && healTarget.isDamaged()) {
                            // Heals a flat 60 on frame 2; a target no longer damaged is dropped.
                            healTarget.heal(60);
                        } else {
                            healTarget = null;
                        }
                    }
                    break;
            }
        }
        return false;
    }
    
    @Override
    public int getThreshold() {
        return GameProgress.healer2Bonus.defence + 50 + GameProgress.getTotalDefence();
    }
    
    @Override
    public void onLanded() {
        // Only a landing during the fight state queues the heal check.
        if (stateId == 10) pendingHeal = true;
    }

    @Override
    public void setState(int newState) {
        // Only the animation changes and speed is never set; state 3 keeps the current animation.
        switch (newState) {
            case 0:
            case 2:
                animation = idleAnim;
                break;
            case 5:
            case 6:
                animation = idleAnim;
                break;
            case 10:
                animation = fightAnim;
                break;
            case 100:
                animation = healAnim;
                break;
            case 3:
                break; // nothing done
        }
        super.setState(newState);
    }

    /**
     * The battle screen's name for placeAt.
     */
    public void spawn(float x, TrackLayout map, int healLimit) {
        placeAt(x, map, healLimit);
    }

    /**
     * The battle screen's name for updateLogic.
     */
    public boolean tryAttack(Array<BaseUnit> units, Array<Creature> enemies, ShotInfo out) {
        return updateLogic(units, enemies, out);
    }
}
