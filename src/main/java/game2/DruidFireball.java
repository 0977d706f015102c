/*
 * Implements a druid unit driven by numeric state ids: it walks, idles, attacks with one of two
 * fire animations, launches a Mine-style fireball and delivers a single area blast. setState picks
 * the speed and animation for a state before delegating. attack acts only on a changed frame: it
 * returns 1 when it fills the shared ShotInfo, -1 when the state-3 animation ends, and 0
 * otherwise. Damage and level bases combine the static stats with global progress bonuses at
 * construction.
 */
package game2;

import app.enemies.Creature;
import com.oblanix.inancienttimes.GameProgress;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.ItemCost;
import game.Mine;
import game.Recipe;
import game.ShotInfo;
import game.battle.CharacterAnimations;
import com.badlogic.gdx.utils.Array;
import stage.AttackingUnit;
import ui.BaseGameScreen;

public class DruidFireball extends AttackingUnit {
    /**
     * Shared by every druid and handed to defaultSpec; the constructor reads it, so later changes
     * only affect druids built afterwards.
     */
    public static GameProgress.Stats stats = new GameProgress.Stats();
    public static final Recipe defaultSpec = new Recipe(4, 16, 6, 50, 0,
            new ItemCost[]{new ItemCost(2, 1)}, stats, 6f);
    /**
     * spawnX holds stats.damage plus the global damage bonus, and spawnY holds stats.attack plus
     * the global attack bonus; both are fixed once constructed.
     */
    private final int spawnX;
    private final int spawnY;
    private final Animation<TextureRegion> lpDruidFightAnim;
    private final Animation<TextureRegion> lpDruidIdleAnim;
    private final Animation<TextureRegion> lpDruidHitAnim;
    private final Animation<TextureRegion> lpDruidDeathAnim;
    private final Animation<TextureRegion> lpDruidWalkAnim;
    private final Animation<TextureRegion> lpDruidSpawnAnim;

    public DruidFireball(BaseGameScreen screen) {
        super(screen, CharacterAnimations.druidEmpty(), 300,
                "game/druid/druid_fireball01.png", true);
        // The loads do not follow the field names: the hit field gets fight2, the death field gets
        // the fire animation used by states 100 to 102, and the spawn field gets the death
        // animation used by state 3.
        lpDruidIdleAnim = CharacterAnimations.druidIdle();
        lpDruidWalkAnim = CharacterAnimations.druidWalk();
        lpDruidFightAnim = CharacterAnimations.druidFight1();
        lpDruidHitAnim = CharacterAnimations.druidFight2();
        lpDruidDeathAnim = CharacterAnimations.druidFire();
        lpDruidSpawnAnim = CharacterAnimations.druidDeath();
        BaseGameScreen.preloadSound("green_boom.wav");
        spawnX = stats.damage + GameProgress.getTotalDamage();
        spawnY = stats.attack + GameProgress.getTotalAttack();
    }

    // Picks one of the two attack states (10 or 11) at random.
    @Override
    protected void startAttack() {
        setState(BaseGameScreen.random.nextInt(2) + 10);
    }

    @Override
    public int attack(Array<Creature> enemies, ShotInfo shotInfo) {
        // Clearing the flag makes each frame's action run once, even if attack is called several
        // times on the same frame.
        if(frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    findTarget(enemies);
                    break;
                case 10:
                    if(!animDone) {
                        // Frame 4 of the first attack animation, or frame 5 of the second, fills
                        // the projectile and returns 1; when the animation ends the unit rests in
                        // state 5.
                        if(frameIndex == 4) {
                            fillProjectile(shotInfo, spawnY + 16, 30 + spawnX, 11);
                            return 1;
                        }
                        break;
                    }
                    setState(5);
                    break;
                case 5:
                    // In the resting state, onAttackTick runs only after more than one second of
                    // animation time.
                    if(animTime > 1f) {
                        onAttackTick(enemies);
                    }
                    break;
                case 11:
                    if(!animDone) {
                        if(frameIndex == 5) {
                            fillProjectile(shotInfo, spawnY + 16, 30 + spawnX, 11);
                            return 1;
                        }
                        break;
                    }
                    setState(5);
                    break;
                case 100:
                case 101:
                case 102:
                    // For the fireball states, frame 5 spawns the Mine and the end of the
                    // animation queues the next attack.
                    if(animDone) {
                        pendingAttack = true;
                        break;
                    }
                    if(frameIndex == 5) {
                        spawnFireball();
                    }
                    break;
                case 3:
                    if(animDone) {
                        return -1;
                    }
                    // On frame 4, state 3 fills one area hit spanning x - width to x + width with
                    // a very tall top. Its damage is spawnX + 40 plus nextInt(11), which is 0 to
                    // 10, so spawnX 20 gives 60 to 70. Its level is spawnY + 20.
                    if(frameIndex == 4) {
                        shotInfo.source = null;
                        shotInfo.left = x - width;
                        shotInfo.top = 1000000f;
                        shotInfo.right = x + width;
                        shotInfo.y = 0f;
                        shotInfo.hit = true;
                        shotInfo.kind = 1;
                        shotInfo.damage = spawnX + 40 + BaseGameScreen.random.nextInt(11);
                        shotInfo.level = spawnY + 20;
                        return 1;
                    }
            }
        }
        return 0;
    }

    /**
     * Called on frame 5 of states 100 to 102; it hands a new Mine placed at right plus the sprite
     * width, at the unit's y, to level.setTarget.
     */
    protected void spawnFireball() {
        // Damage is spawnX + 30 to 40. State 101 passes 1 instead of 5, and the state chooses
        // edgeX, maxX or attackRange.
        level.setTarget(new Mine(sprite, spawnX + 30 + BaseGameScreen.random.nextInt(11),
                spawnY + 16, right + sprite.getWidth(), y, offsetY,
                stateId == 101 ? 1 : 5, right + range + width, attackScale,
                stateId == 102 ? edgeX : stateId == 101 ? maxX : attackRange));
    }

    @Override
    protected int getCooldown() {
        // Integer arithmetic: a combined hp of 30 gives 30 * 50 / 100 + 50 = 65.
        return (stats.hp + GameProgress.getTotalHp()) * 50 / 100 + 50;
    }

    @Override
    public int getThreshold() {
        // The threshold is defence plus 6 plus the global defence bonus.
        return stats.defence + 6 + GameProgress.getTotalDefence();
    }

    @Override
    public boolean isDead() {
        return false;
    }

    @Override
    public void onLanded() {
        // Landing during attack state 10 or 11 queues another attack unless the unit is stuck;
        // engaged is cleared in every case.
        if((!stuck) && (stateId == 10 || stateId == 11)) {
            pendingAttack = true;
        }
        engaged = false;
    }

    @Override
    public void setState(int state) {
        // Only walking, state 1, moves, at speed 80. A state missing from this switch keeps the
        // previous speed and animation.
        switch (state) {
            case 1:
                speed = 80f;
                animation = lpDruidWalkAnim;
                break;
            case 2:
                speed = 0f;
                animation = lpDruidIdleAnim;
                break;
            case 3:
                speed = 0f;
                animation = lpDruidSpawnAnim;
                y = y - 0f;
                offsetY = offsetY + 0f;
                // Entering state 3 plays the sound preloaded in the constructor.
                BaseGameScreen.playSound2("green_boom.wav");
                break;
            case 10:
                speed = 0f;
                animation = lpDruidFightAnim;
                break;
            case 11:
                speed = 0f;
                animation = lpDruidHitAnim;
                break;
            case 100:
            case 101:
            case 102:
                speed = 0f;
                animation = lpDruidDeathAnim;
                break;
            case 0:
            case 5:
            case 6:
                speed = 0f;
                animation = lpDruidIdleAnim;
        }
        super.setState(state);
    }
}
