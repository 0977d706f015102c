/*
 * A melee unit on the track, run as a state machine over numeric codes that setState maps to
 * speed, body animation and an overlaid hand animation. attack advances one step each time
 * frameChanged is set: walking and idle states call findTarget, which starts one of two fight
 * states at random, and either fight state reports a hit on frame 3 and plays a sound, then rests
 * in state 5. Damage and level figures come from the shared dendroidStats plus GameProgress totals
 * when each unit is built.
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
 * A melee unit that walks along the track and strikes enemies in reach.
 * While idle or walking a separate hand animation is drawn over the body.
 * 
 *
 */
public class DendroidTower extends BaseUnit
{
    /**
     * Shared by every dendroid and by dendroidSpec; baseDamage and level copy it at construction.
     */
    public static GameProgress.Stats dendroidStats = new GameProgress.Stats();

    public static final Recipe dendroidSpec = new Recipe(6, 35, 10, 360, 0, new ItemCost[] {
            new ItemCost(BattleScreen.ACORN_SLOT, 1)
    }, dendroidStats, 4f);
    
    private final Animation<TextureRegion> idleAnim;
    private final Animation<TextureRegion> idleHandAnim;
    private final Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> walkHandAnim;
    private final Animation<TextureRegion> fight1Anim;
    private final Animation<TextureRegion> fight2Anim;
    private final Animation<TextureRegion> deathAnim;
    
    private Animation<TextureRegion> offsetAnim;

    private final int baseDamage;
    private final int level;

    public DendroidTower()
    {
        super(EnemyAnimations.getDendroidEmpty());
        
        // Preloaded here because attack and the death state play these sounds.
        BaseGameScreen.preloadSound("dubina_hit_object.wav");
        BaseGameScreen.preloadSound("dendroid_death.wav");

        idleAnim = EnemyAnimations.dendroidIdle();
        idleHandAnim = EnemyAnimations.dendroidIdleHand();
        walkAnim = EnemyAnimations.dendroidWalk();
        walkHandAnim = EnemyAnimations.dendroidWalkHand();
        fight1Anim = EnemyAnimations.dendroidFight1();
        fight2Anim = EnemyAnimations.dendroidFight2();
        deathAnim = EnemyAnimations.dendroidDeath();

        // The same flag mirrors the hand overlay in draw.
        flipped = true;
        
        baseDamage = dendroidStats.damage + 25 + GameProgress.getTotalDamage();
        level = dendroidStats.attack + 35 + GameProgress.getTotalAttack();
    }

    @Override
    protected boolean findTarget(Array<Creature> list) {
        float right = this.right;
        for (Creature e : list) {
            // An enemy is in reach when its left edge is before this unit's right edge and its x
            // is not behind this unit's x; the first such enemy starts a fight.
            if (right > e.left && this.x <= e.x) {
                startAttack();
                return true;
            }
        }
        // An idle unit resumes walking when no hit line is set (0) or its right edge has not
        // reached it.
        if (stateId == 2 && (hitLine == 0 || right < hitLine)) {
            setState(1);
            return true;
        }
        return false;
    }

    @Override
    protected void startAttack() {
        // nextInt(2) gives 0 or 1, so the fight state is 10 or 11 with equal odds.
        setState(BaseGameScreen.random.nextInt(2) + 10);
    }

    @Override
    public void spawn(float x, float y, float tx, float ty,
            TrackLayout map, float dwidth, float dheight, float dy,
            Array<GameObject> entries) {

        // Health is (hp + total) * 360 / 100 + 360; a total of 10 gives 396.
        super.setup(x, y, tx, ty, map, dwidth,
                (dendroidStats.hp + GameProgress.getTotalHp()) * 360 / 100 + 360, entries);
        setState(0);
    }
    
    @SuppressWarnings("fallthrough")
    @Override
    public int attack(Array<Creature> list, ShotInfo out) {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    findTarget(list);
                    break;
                case 11:
                    if (animDone) {
                        setState(5);
                        break;
                    }
                    // Falls into case 10 on frame 3, whose checks then pass, so both fight
                    // variants strike the same way.
                    if (frameIndex != 3) break;
                case 10:
                    if (animDone) {
                        setState(5);
                        break;
                    }
                    if (frameIndex != 3) break;
                    // Passes level, baseDamage and 21 to the inherited fillProjectile; returning 1
                    // reports that out was filled.
                    fillProjectile(out, level, baseDamage, 21);
                    BaseGameScreen.playSound2("dubina_hit_object.wav");
                    return 1;
                case 5:
                    if (animTime > 1f) onAttackTick(list);
                    break;
            }
        }
        return 0;
    }
    
    @Override
    public void draw(Batch b, float dx, float dy) {
        super.draw(b, dx, dy);
        // The hand frame is taken at the body's animTime and mirrored like it; fight and death
        // states clear offsetAnim so nothing is overlaid.
        if (offsetAnim != null) {
            GameAssets.OffsetFrame frame = (GameAssets.OffsetFrame) offsetAnim.getKeyFrame(animTime);
            frame.drawSpriteMirrored(b, x + dx, y + offsetY + dy, flipped);
        }
    }

    @Override
    public int getThreshold() {
        return dendroidStats.defence + 10 + GameProgress.getTotalDefence();
    }
    
    @Override
    public void onLanded() {
        // A landing in either fight state queues a follow-up unless the unit is stuck.
        if (!stuck && (stateId == 10 || stateId == 11)) {
            pendingAttack = true;
        }
        engaged = false;
    }

    @Override
    public void setState(int newState) {
        switch (newState) {
            case 1:
                speed = 140f;
                animation = walkAnim;
                offsetAnim = walkHandAnim;
                break;
            case 0:
            case 2:
                speed = 0f;
                animation = idleAnim;
                offsetAnim = idleHandAnim;
                break;
            case 5:
            case 6:
                speed = 0f;
                animation = idleAnim;
                offsetAnim = idleHandAnim;
                break;
            case 10:
            case 11:
                speed = 0f;
                animation = newState == 10 ? fight1Anim : fight2Anim;
                offsetAnim = null;
                break;
            case 3:
                speed = 0f;
                animation = deathAnim;
                offsetAnim = null;
                y -= 0f;
                offsetY += 0f;
                BaseGameScreen.playSound2("dendroid_death.wav");
                break;
        }
        super.setState(newState);
    }
}
