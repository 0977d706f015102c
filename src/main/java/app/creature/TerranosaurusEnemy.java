/*
 * A large enemy built on Creature that also serves as a Combatant. The constructor stores a
 * Texture, which getSprite returns, and preloads three sounds. spawn recenters the enemy and
 * starts it idle. wanderIfIdle plays a one-time start roar after animTime passes 10 and switches
 * to walking after 200, and a hit while idle cuts that wait short. tryAttack, once per frame
 * change, ends the state 10 fight by filling shotInfo through this class's own setupAttack, which
 * builds a hit box from x, width and labelOffset. The Combatant accessors map onto maxX, maxHealth
 * and health.
 */
package app.creature;

import app.enemy.EnemyAnimations;
import app.enemies.Creature;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class TerranosaurusEnemy extends Creature implements Combatant {
    static final int[] frameDurations = {400, 0, 0};
    /**
     * Cleared after the first start roar so it plays only once.
     */
    private boolean startRoarPending = true;
    private final Texture level;
    Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> attackAnim;

    public TerranosaurusEnemy(BaseGameScreen scene, Texture level) {
        super(scene, EnemyAnimations.getBzavrEmptyFrame(), "terranosaurus");
        this.level = level;
        this.idleAnim = EnemyAnimations.getBzavrIdleAnimation();
        this.walkAnim = EnemyAnimations.getBzavrWalkAnimation();
        this.attackAnim = EnemyAnimations.getBzavrFightAnimation();
        this.hurtAnim = EnemyAnimations.getBzavrDeathAnimation();
        BaseGameScreen.preloadSound("bu_death.wav");
        BaseGameScreen.preloadSound("bu_roar.wav");
        BaseGameScreen.preloadSound("bu_start_roar.wav");
    }

    @Override
    public boolean checkHit(ShotInfo shotInfo) {
        // A hit while in idle state 0 skips the remaining wait: the turn is flagged and the enemy
        // goes to state 5, where handlePendingTurn acts once animTime passes 1.
        boolean hit = super.checkHit(shotInfo);
        if (hit && this.stateId == 0) {
            this.pendingTurn = true;
            this.setState(5);
        }
        return hit;
    }

    @Override
    protected void setupAttack(ShotInfo shotInfo, int hitForce, int damageBase, int damageRange) {
        shotInfo.source = this;
        float attackX = this.x;
        float width = this.width;
        // The hit box spans from x minus 0.7 of the width up to x. For example, x 400 and width
        // 100 give left 330 and right 400. The top is half of labelOffset above y.
        shotInfo.left = attackX - width / 2.0f - width / 5f;
        float attackY = this.y;
        shotInfo.top = this.labelOffset / 2.0f + attackY;
        shotInfo.right = attackX;
        shotInfo.y = attackY;
        shotInfo.hit = false;
        // kind is 8 while stuck and 2 otherwise.
        shotInfo.kind = this.stuck ? 8 : 2;
        // nextInt(damageRange) returns 0 to damageRange minus 1, so the 60 and 31 passed from
        // tryAttack give 60 to 90 damage. level takes hitForce, which is 100.
        shotInfo.damage = damageBase + BaseGameScreen.random.nextInt(damageRange);
        shotInfo.level = hitForce;
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    public float getTopY() {
        // The top is drawn height plus half of labelOffset, matching the top used in setupAttack
        // but including offsetY.
        return this.y + this.offsetY + this.labelOffset / 2.0f;
    }

    @Override
    protected void wanderIfIdle() {
        float animTime = this.animTime;
        // The walk check comes first, so a call seen only after animTime passes 200 starts walking
        // with no start roar.
        if (animTime > 200) {
            this.setState(1);
        } else if (this.startRoarPending && animTime > 10) {
            this.startRoarPending = false;
            this.world.setOrigin(0.4f, 6f);
            BaseGameScreen.playSound2("bu_start_roar.wav");
        }
    }

    @Override
    public void spawn(float x, float y, float width, float height, TrackLayout plan, float velocityX, float velocityY, float createdAt, Array<GameObject> objects) {
        // kind is set before initialize.
        this.kind = 150;
        // Both coordinates are shifted by half of getWidth(), and 3000 takes the createdAt slot.
        // The -7 on y is applied after initialize.
        super.initialize(x - this.getWidth() / 2.0f, y - this.getWidth() / 2.0f, width, height, plan, velocityX, velocityY, 3000, objects);
        this.y += -7;
        this.setState(0);
    }

    @Override
    public boolean isGrounded() {
        // Always reports being on the ground.
        return true;
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        // Hands 400, 0, 0 to world.setGrid when the death sequence ends.
        this.world.setGrid(frameDurations);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> creatures, ShotInfo shotInfo) {
        // Each frame is processed once, and the flag is consumed here.
        if (!this.frameChanged) return false;
        this.frameChanged = false;
        switch (this.stateId) {
            default:
                return false;
            case 1:
            case 2:
                this.checkBlockers(creatures);
                return false;
            case 5:
                if (this.animTime > 1) {
                    this.handlePendingTurn(creatures);
                }
                return false;
            case 10:
                if (this.animDone) {
                    this.setupAttack(shotInfo, 100, 60, 31);
                    // After filling shotInfo, the enemy goes idle in state 5 without flagging a
                    // turn. Only a landing (onLanded) or a hit while idle sets one.
                    this.setState(5);
                    return true;
                }
                return false;
        }
    }

    @Override
    public void render(Batch canvas, float offsetX, float offsetY) {
    }

    @Override
    public float getSpeed() {
        // Combatant accessors map onto inherited fields: speed reads maxX, level reads maxHealth
        // and getWidth2 reads health.
        return this.maxX;
    }

    @Override
    public boolean isDestroyed() {
        // Counts as destroyed only when health is exactly 0.
        return this.health == 0;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public int getLevel() {
        return this.maxHealth;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public Texture getSprite() {
        return this.level;
    }

    @Override
    public int getWidth2() {
        return this.health;
    }

    @Override
    public void draw(Batch canvas, float offsetX, float offsetY) {
        // The cast requires every frame of the current animation to be a GameAssets.OffsetFrame. A
        // plain TextureRegion would throw ClassCastException.
        GameAssets.OffsetFrame frame = (GameAssets.OffsetFrame) this.animation.getKeyFrame(this.animTime);
        // Frames are drawn mirrored according to flipped, at y plus offsetY shifted by the camera
        // offsets.
        frame.drawSpriteMirrored(canvas, this.x + offsetX, this.y + this.offsetY + offsetY, this.flipped);
    }

    @Override
    public int getThreshold() {
        return 30;
    }

    @Override
    public void onLanded() {
        // A stuck enemy ignores landings. A landing in state 5 or 10 flags a turn.
        if (this.stuck) return;
        switch (this.stateId) {
            default:
                return;
            case 5:
            case 10:
                this.pendingTurn = true;
        }
    }

    @Override
    public void setState(int newState) {
        switch (newState) {
            default:
                break;
            case 0:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 2:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 3:
                // On death, y drops by 10 while offsetY rises by 10, so y plus offsetY, which draw
                // uses, is unchanged.
                float gridY = this.y;
                float height = 10;
                float dyTop = 10;
                this.y = gridY - height;
                this.offsetY += dyTop;
                this.animation = this.hurtAnim;
                this.speed = 0;
                BaseGameScreen.playSound2("bu_death.wav");
                break;
            case 5:
            case 6:
                this.animation = this.idleAnim;
                this.speed = 0;
                break;
            case 10:
                this.animation = this.attackAnim;
                this.speed = 0;
                break;
            case 1:
                this.animation = this.walkAnim;
                // Walking moves toward decreasing x at 180.
                this.speed = -180;
                break;
        }
        super.setState(newState);
    }
}
