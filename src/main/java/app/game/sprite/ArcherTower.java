/*
 * A tower unit run as a state machine over numeric codes: setState picks speed and animation for a
 * code, and attack, given the enemies and a shot record, advances the current state each time
 * frameChanged is set. In the fight state it fills the shot record on frame 3 and returns 1; in
 * states 100 to 102 it launches a Hazard through level.setTarget once the animation ends. Damage
 * and attack figures come from the shared archerStats plus GameProgress totals, read once when
 * each tower is built.
 */
package app.game.sprite;

import app.animation.BattleScreen;
import app.animation.EnemyAnimations;
import app.enemies.Creature;

import com.oblanix.inancienttimes.GameProgress;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.Hazard;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import com.badlogic.gdx.utils.Array;

import stage.AttackingUnit;

import ui.BaseGameScreen;
import ui.PanelHost;

/**
 * The archer tower shoots arrows at enemies.
 * 
 *
 */
public class ArcherTower extends AttackingUnit
{
    /**
     * Shared by every archer and by archerSpec; instance figures copy it at construction, so later
     * edits reach only towers built afterwards.
     */
    public static GameProgress.Stats archerStats = new GameProgress.Stats();

    public static final Recipe archerSpec = new Recipe(7, 30, 10, 300, 0, new ItemCost[] {
            new ItemCost(BattleScreen.MEAT_SLOT, 350),
    },  archerStats, 3.0f);

    private final Animation<TextureRegion> idleAnim = EnemyAnimations.dinoPinkIdle();
    private final Animation<TextureRegion> drawAnim = EnemyAnimations.dinoPinkWalk();
    private final Animation<TextureRegion> attackAnim = EnemyAnimations.dinoPinkFight();
    private final Animation<TextureRegion> hitAnim = EnemyAnimations.dinoPinkFire();
    private final Animation<TextureRegion> deathAnim = EnemyAnimations.dinoPinkDeath();

    /**
     * Own damage stat plus the GameProgress damage total; the next field does the same with
     * attack.
     */
    private final int spawnOffsetY = archerStats.damage + GameProgress.getTotalDamage();
    private final int spawnOffsetX = archerStats.attack + GameProgress.getTotalAttack();

    public ArcherTower(PanelHost h) {
        super(h, EnemyAnimations.getDinoPinkEmpty(), 300, "game2/dino_pink/archer_arrow.png", false);
    }

    @Override
    protected void startAttack() {
        setState(10);
    }

    @Override
    public int attack(Array<Creature> list, ShotInfo out) {
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    findTarget(list);
                    break;
                case 100:
                case 101:
                case 102:
                    // Waits for the hit animation to end, then launches once, marks pendingAttack
                    // and rests in state 5.
                    if (!animDone) return 0;                    
                    fireArrow();
                    pendingAttack = true;
                    setState(5);
                    break;
                case 10:
                    if (!animDone) {
                        // Only frame 3 of the fight animation emits a shot, passing the
                        // attack-derived value plus 30, the damage-derived value plus 20 and 21;
                        // returning 1 reports that out was filled.
                        if (frameIndex != 3) return 0;
                        fillProjectile(out, spawnOffsetX + 30, spawnOffsetY + 20, 21);
                        return 1;
                    }
                    setState(5);
                    break;
                case 5:
                    // After more than one second of rest, onAttackTick decides the next move.
                    if (animTime > 1f) onAttackTick(list);
                    break;
            }
        }
        return 0;
    }

    protected void fireArrow() {
        Texture bg = sprite;
        // Damage-derived value plus 10 plus a random 0 to 6; the y figure is the attack-derived
        // value plus 10.
        int startX = spawnOffsetY + 10 + BaseGameScreen.random.nextInt(7);
        int startY = spawnOffsetX + 10;

        float y = this.y, dy = offsetY;
        float x = this.x + 32f;

        // State 101 gives hazard type 1 and states 100 and 102 give type 5; the limit below is
        // edgeX for 102, maxX for 101 and attackRange otherwise.
        int type = stateId == 101 ? 1 : 5;
        float maxX = this.x + range + width;

        float scaleX = attackScale;

        float tmaxX = stateId == 102 ? edgeX :
            (stateId == 101 ? this.maxX : attackRange);

        level.setTarget(new Hazard(bg, startX, startY, x, y, dy,
                type, maxX, scaleX, tmaxX));
    }

    @Override
    protected int getCooldown() {
        // Integer math: with hp totals of 10, 300 + 10 * 300 / 100 = 330.
        return 300 + (archerStats.hp + GameProgress.getTotalHp()) * 300 / 100;
    }

    @Override
    public int getThreshold() {
        return archerStats.defence + 10 + GameProgress.getTotalDefence();
    }

    @Override
    public void onLanded() {
        // A landing during the fight state queues a follow-up unless the tower is stuck; engaged
        // is cleared either way.
        if (!stuck && stateId == 10) {
            pendingAttack = true;
        }
        engaged = false;
    }

    @Override
    public void setState(int newState) {
        switch (newState) {
            case 0:
            case 2:
                speed = 0f;
                animation = idleAnim;
                break;
            case 1:
                speed = 165f;
                animation = drawAnim;
                break;
            case 5:
            case 6:
                speed = 0f;
                animation = idleAnim;
                break;
            case 10:
                speed = 0f;
                animation = attackAnim;
                break;
            case 100:
            case 101:
            case 102:
                speed = 0f;
                animation = hitAnim;
                break;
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
