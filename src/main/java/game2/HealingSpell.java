/*
 * Implements a healer unit stepped once per changed frame through numeric states. When idle, it
 * picks a damaged ally within reach and casts a heal; otherwise it strikes an overlapping enemy.
 * After a cast or strike it rests in state 5, then either retries the queued heal if the target
 * still qualifies or strikes again. init must run first to place the unit and set the heal range.
 * update returns true only on the frame a strike fills the shared ShotInfo.
 */
package game2;

import app.enemies.Creature;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.GamePrefs;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.ShotInfo;
import game.Unit;
import game.battle.CharacterAnimations;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class HealingSpell extends Unit {
    /**
     * Shared by all healers and read in the constructor, so later changes only apply to new
     * instances.
     */
    public static GameProgress.Stats stats = new GameProgress.Stats();
    /**
     * spawnX is the strike damage base, 10 plus stats and the global damage bonus; spawnY is the
     * strike level, built the same way from attack.
     */
    private final int spawnX;
    private final int spawnY;
    private final Animation<TextureRegion> lpDruidCastAnim;
    private final Animation<TextureRegion> lpDruidFightAnim;
    private final Animation<TextureRegion> lpDruidIdleAnim;
    private BaseUnit target;
    private int targetRange;
    /**
     * Set from GamePrefs in init; when true, damaged allies beyond targetRange can still be chosen
     * from the idle state.
     */
    private boolean seeThrough;
    private boolean healQueued;

    public HealingSpell() {
        lpDruidIdleAnim = CharacterAnimations.healerIdle();
        lpDruidFightAnim = CharacterAnimations.healerFight();
        lpDruidCastAnim = CharacterAnimations.healerHeal();
        // The empty frame's size supplies the width in x and the label offset in y.
        Vector2 rect = CharacterAnimations.healerEmpty();
        width = rect.x;
        labelOffset = rect.y;
        BaseGameScreen.preloadSound("healing.wav");
        spawnX = 10 + HealingSpell.stats.damage + GameProgress.getTotalDamage();
        spawnY = 10 + HealingSpell.stats.attack + GameProgress.getTotalAttack();
    }

    /**
     * Switches to strike state 10 for the first creature whose left edge is before this unit's
     * right edge and whose x is not behind this unit's x, and returns true; it returns false if
     * none matches.
     */
    private boolean checkNearbyAllies(Array<Creature> units) {
        float rightEdge = right;
        for(Creature unit : units) {
            if(rightEdge > unit.left && x <= unit.x) {
                setState(10);
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the left edge at x and the centre at x + width / 2 on the track's base y, keeps base as
     * the heal range and starts idle.
     */
    public void init(float x, TrackLayout map, int base) {
        this.map = map;
        y = map.getBaseY();
        offsetY = 0f;
        left = x;
        right = x + width;
        this.x = x + width / 2f;
        targetRange = base;
        seeThrough = GamePrefs.canHealerHeal();
        setState(0);
    }

    public boolean update(Array<BaseUnit> damaged, Array<Creature> enemies, ShotInfo shotInfo) {
        if(frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 0:
                    for(BaseUnit unit : damaged) {
                        // Allies take priority: the first damaged one that is left of targetRange,
                        // or any damaged one when seeThrough is set, becomes the target. Enemies
                        // are checked only when no ally qualifies.
                        if(!unit.isDamaged() || !(seeThrough || unit.left < targetRange)) continue;
                        target = unit;
                        setState(100);
                        return false;
                    }
                    checkNearbyAllies(enemies);
                    break;
                case 10:
                    if(!animDone) {
                        if(frameIndex == 3) {
                            shotInfo.source = this;
                            // On frame 3 the strike covers right - width / 2 to right + width / 6,
                            // with damage spawnX plus 0 to 10, and is not marked as hit.
                            shotInfo.left = right - width / 2f;
                            shotInfo.top = 1000000f;
                            shotInfo.right = right + width / 6f;
                            shotInfo.y = 0f;
                            shotInfo.hit = false;
                            shotInfo.kind = 1;
                            shotInfo.damage = spawnX + BaseGameScreen.random.nextInt(11);
                            shotInfo.level = spawnY;
                            return true;
                        }
                        break;
                    }
                    setState(5);
                    break;
                case 5:
                    if(animTime > 1f) {
                        if(healQueued) {
                            healQueued = false;
                            // The target is checked again after the rest, because it may be healed
                            // or have moved past targetRange; seeThrough is not consulted at this
                            // point.
                            if(target == null || !target.isDamaged() || target.left > (float) targetRange) {
                                target = null;
                                setState(0);
                                break;
                            }
                            setState(100);
                        } else {
                            setState(10);
                        }
                    }
                    break;
                case 100:
                    if(!animDone) {
                        if(frameIndex == 2) {
                            // The heal is 60 left of targetRange and 10 beyond five times the
                            // range, with a linear drop in between. For example, range 100 and
                            // left 300 give 10 + (500 - 300) * 50 / 400 = 35.
                            if(target != null && target.isDamaged()) {
                                int hp = 10;
                                if(target.left < (float) targetRange) {
                                    hp = 60;
                                } else if(!(target.left > (float) (targetRange * 5))) {
                                    hp += (targetRange * 5 - (int) target.left) * 50 / (targetRange * 4);
                                }
                                target.heal(hp);
                                break;
                            }
                            // A target that is no longer damaged is dropped, so state 5 returns to
                            // idle.
                            target = null;
                        }
                        break;
                    }
                    // Queuing the heal makes the next rest retry the same target instead of
                    // striking.
                    healQueued = true;
                    setState(5);
            }
        }
        return false;
    }

    @Override
    public int getThreshold() {
        // Defence plus 50 plus the global defence bonus.
        return HealingSpell.stats.defence + 50 + GameProgress.getTotalDefence();
    }

    @Override
    public void onLanded() {
        // Landing mid-strike makes the next rest check for a heal.
        if(stateId == 10) {
            healQueued = true;
        }
    }

    @Override
    public void setState(int state) {
        // Only the animation changes here; states 0, 2, 5 and 6 all idle.
        switch (state) {
            case 100:
                animation = lpDruidCastAnim;
                break;
            case 10:
                animation = lpDruidFightAnim;
                break;
            case 0:
            case 2:
                animation = lpDruidIdleAnim;
                break;
            case 5:
            case 6:
                animation = lpDruidIdleAnim;
        }
        super.setState(state);
    }
}
