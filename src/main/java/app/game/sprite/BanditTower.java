/*
 * A walking healer that also fights, run as a state machine over numeric codes. attack advances
 * the state each time frameChanged is set: idle and walking states look for a damaged unit through
 * findHealTarget, state 100 heals on frame 4, states 101 and 102 pause before rechecking, and
 * state 10 fills a shot on frame 4. findHealTarget shares nearbyUnit and fallback with attack,
 * chooseAction and setState, which clears both on entering 101. onDeath enters state 13, which
 * cannot be hit, draws a web overlay and ends through chooseAction once update has counted
 * effectTimer down.
 */
package app.game.sprite;

import app.animation.BattleScreen;
import app.animation.EnemyAnimations;
import app.enemies.Creature;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

import game.GameObject;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import com.badlogic.gdx.utils.Array;

import stage.BaseUnit;

import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A healer unit that moves along the track and heals nearby damaged units.
 * It also strikes enemies in reach.
 * 
 *
 */
public class BanditTower extends BaseUnit
{

    public static final Recipe banditSpec = new Recipe(5, 16, 6, 50, 20, new ItemCost[] {
            new ItemCost(BattleScreen.LEAF_SLOT, 1)
    }, GameProgress.doctorBonus, 6f);
    
    /**
     * Source of the unit list scanned by findHealTarget.
     */
    private final BaseGameScreen screen;

    private final Animation<TextureRegion> idleAnim;
    private final Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> fightAnim;
    private final Animation<TextureRegion> healAnim;
    private final Animation<TextureRegion> deathAnim;

    /**
     * Heal reach, seven widths either side of x; with width 20 that is 140.
     */
    private final float scanRange;

    /**
     * doctorBonus damage + 30 + the GameProgress total; attackBase below is attack + 16 + total
     * and is passed as the shot level.
     */
    private final int damageBase;
    
    private final int attackBase;
    
    /** reference to the detected critter to heal. */
    private BaseUnit nearbyUnit;

    /**
     * Farthest unit ahead and beyond scanRange, or null; when set, chooseAction walks (state 1)
     * instead of pausing in 101.
     */
    private BaseUnit fallback;

    public BanditTower(BaseGameScreen screen)
    {
        super(EnemyAnimations.getDoctorEmpty());
        this.screen = screen;
        
        idleAnim = EnemyAnimations.doctorIdle();
        walkAnim = EnemyAnimations.doctorWalk();
        fightAnim = EnemyAnimations.doctorFight1();
        healAnim = EnemyAnimations.doctorHeal();
        deathAnim = EnemyAnimations.doctorDeath();
        
        scanRange = width * 7f;

        damageBase = GameProgress.doctorBonus.damage + 30 + GameProgress.getTotalDamage();
        attackBase = GameProgress.doctorBonus.attack + 16 + GameProgress.getTotalAttack();
    }

    /**
     * Find a damaged unit within range of {@link #scanRange}. Otherwise
     * remembers the farthest unit ahead as {@link #fallback}.
     */
    private boolean findHealTarget()
    {
        Array<BaseUnit> list = screen.getEntries();
        float left = this.x;

        fallback = null;

        float maxDx = 0f;

        for (BaseUnit e : list)
        {
            float dx = e.x - left;
            float adx = Math.abs(dx);

            // the nearby critter is in range scanRange
            if (adx <= scanRange)
            {
                // The first damaged unit in reach wins and drops any fallback; undamaged units in
                // reach are skipped and never become the fallback.
                if (e.isDamaged())
                {
                    fallback = null;
                    nearbyUnit = e;
                    return true;
                }
            }
            else if (dx > maxDx)
            {
                // Only units ahead qualify, since maxDx starts at 0: with units out of reach at dx
                // 200 and 300, the one at 300 is kept.
                fallback = e;
                maxDx = dx;
            }
        }
        // nearbyUnit keeps its earlier value when nothing is found.
        return false;
    }

    @Override
    public boolean canBeHit() {
        // State 13 is the webbed pause that onDeath starts.
        return stateId != 13;
    }

    @Override
    public void fillProjectile(ShotInfo out, int speed, int damageBase, int rndMax) {
        ShotInfo b = out;
        b.source = this;
        b.left = b.right = this.x;
        b.right += width;
        // The hit spans x to x + width with an effectively unlimited top.
        b.top = 1000000f;
        b.y = 0f;
        b.hit = false;
        b.kind = 1;
        // The random part is 0 to rndMax - 1, so rndMax must be positive; damageBase 30 with
        // rndMax 11 gives 30 to 40.
        b.damage = damageBase + BaseGameScreen.random.nextInt(rndMax);
        b.level = speed;
    }

    @Override
    protected void startAttack() {
        setState(10);
    }

    @Override
    public void spawn(float x, float y, float tx, float ty,
            TrackLayout map, float dwidth, float dheight, float dy,
            Array<GameObject> entries) {

        // Health is (doctorBonus hp + total) * 50 / 100 + 50, so a total of 20 gives 60; dheight
        // and dy are not used.
        super.setup(x, y, tx, ty, map, dwidth,
                (GameProgress.doctorBonus.hp + GameProgress.getTotalHp()) * 50 / 100 + 50, entries);
        setState(0);
    }

    @Override
    protected void onAttackTick(Array<Creature> list) {
        // A follow-up queued by onLanded sends the unit to the pause state 101, which also clears
        // its targets; otherwise it strikes again.
        if (pendingAttack) {
            pendingAttack = false;
            setState(101);
        } else {
            startAttack();
        }
    }
    
    @SuppressWarnings("fallthrough")
    @Override
    public int attack(Array<Creature> list, ShotInfo out) {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2: {
                    // Keeps healing the current target while it is still damaged and in reach,
                    // without a rescan.
                    if (nearbyUnit != null && nearbyUnit.isDamaged() &&
                            Math.abs(x - nearbyUnit.x) <= scanRange) {
                        setState(100);
                        break;
                    }
                    // Rescans only on frame 0; with no heal target but a fallback ahead, the state
                    // is left unchanged.
                    if (frameIndex != 0) break;
                    if (findHealTarget()) {
                        setState(100);
                    } else {
                        if (fallback != null) break;
                        setState(101);
                    }
                    break;
                }
                case 100:
                    if (!animDone) {
                        // Heals once, on frame 4 of the heal animation; a target that is no longer
                        // damaged is dropped.
                        if (frameIndex != 4) return 0;
                        if (nearbyUnit != null && nearbyUnit.isDamaged()) {
                            nearbyUnit.heal(GameProgress.doctorBonus.heal + 20 + GameProgress.getTotalHeal());
                            return 0;
                        }
                        nearbyUnit = null;
                        return 0;
                    }
                    // With a target left, 102 holds it for one second before rechecking; without
                    // one the unit pauses in 101.
                    setState(nearbyUnit != null ? 102 : 101);
                    break;
                case 101:
                    if (animTime > 0.5f)
                        chooseAction();
                    break;
                case 102:
                    if (animTime > 1f) {
                        setState(nearbyUnit != null && nearbyUnit.isDamaged() &&
                                Math.abs(x - nearbyUnit.x) <= scanRange ?
                                        100 : 101);
                    }
                    break;
                case 13:
                    // effectTimer is set to 4 on entering 13 and counted down in update.
                    if (effectTimer <= 0f) {
                        chooseAction();
                    }
                    break;
                case 10:
                    if (!animDone) {
                        // The strike is reported on frame 4, with attackBase as level and rndMax
                        // 11.
                        if (frameIndex == 4) {
                            fillProjectile(out, attackBase, damageBase, 11);
                            return 1;
                        }
                        return 0;
                    }
                    setState(5);
                    break;
                case 5:
                    if (animTime > 1f) onAttackTick(list);
                    break;
            }
        }
        return 0;
    }

    @Override
    public void onDeath() {
        setState(13);
    }

    /**
     * Heals if findHealTarget succeeds; otherwise walks toward a fallback, or pauses in 101 when
     * there is none.
     */
    protected void chooseAction() {
        if (findHealTarget()) {
            setState(100);
        } else {
            setState(fallback == null ? 101 : 1);
        }
    }

    private GameAssets.OffsetFrame effectFrame;

    private float effectTimer;

    @Override
    public void draw(Batch batch, float dx, float dy) {
        super.draw(batch, dx, dy);
        if (stateId == 13) {
            // The web frame is drawn over the body, unmirrored, only while in state 13.
            effectFrame.drawSpriteMirrored(batch, x + dx, y + offsetY + dy, false);
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (stateId == 13) effectTimer -= dt;
    }
    
    @Override
    public int getThreshold() {
        return GameProgress.doctorBonus.defence + 6 + GameProgress.getTotalDefence();
    }
    
    @Override
    public void onLanded() {
        // A landing during the fight state queues the pause that onAttackTick applies.
        if (stateId == 10) pendingAttack = true;
        engaged = false;
    }

    @Override
    public void setState(int newState) {
        switch (newState) {
            case 1: {
                speed = 70f;
                animation = walkAnim;
                break;
            }
            case 5:
            case 6:
                speed = 0f;
                animation = idleAnim;
                break;
            case 2:
                speed = 0f;
                animation = idleAnim;
                break;
            case 10: {
                speed = 0f;
                animation = fightAnim;
                break;
            }
            case 13:
                // Loads the web frame only on the first entry to 13, then starts the four-second
                // timer and falls through to the idle setup below.
                if (effectFrame == null) {
                    effectFrame = (GameAssets.OffsetFrame) EnemyAnimations.webbedDoctor().getKeyFrame(0f);
                }
                effectTimer = 4f;
            case 0:
            case 101:
            case 102: {
                // Entering 101 forgets both the heal target and the fallback.
                if (newState == 101) nearbyUnit = fallback = null;
                speed = 0f;
                animation = idleAnim;
                break;
            }
            case 100: {
                speed = 0f;
                animation = healAnim;
                break;
            }
            case 3:
                speed = 0f;
                animation = deathAnim;
                y -= 0f;
                offsetY += 0f;
                break;
        }
        super.setState(newState);
    }
}
