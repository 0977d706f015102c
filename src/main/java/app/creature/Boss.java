/*
 * Enemy that sits beside a throne until it is struck, then goes through the state-100 animation,
 * idles, and attacks with one of two randomly chosen swings. spawn places the throne and the body,
 * and checkHit wakes the creature from its seated state. tryAttack advances the state machine once
 * per animation frame change and fills the shared ShotInfo when a swing lands. setState picks the
 * animation and speed for each numeric state before passing the id to the base class. render
 * paints only the fixed throne, while draw paints the animated body.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;
import com.badlogic.gdx.Gdx;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public class Boss extends Creature implements Combatant {
    /**
     * Passed to world.addReward in onHurtEnd; only the first of its three slots is non-zero.
     */
    private static final int[] reward = new int[]{10000, 0, 0};
    private final Texture sprite;
    private final Texture throneSprite;

    private final Animation<TextureRegion> sittingAnim;
    private final Animation<TextureRegion> leapAnim;
    private final Animation<TextureRegion> attackAnim1;
    private final Animation<TextureRegion> attackAnim2;
    private final Animation<TextureRegion> deathAnim;

    /**
     * Left edge of the throne, fixed at spawn; render draws the throne here and spawn derives the
     * starting x from it.
     */
    private float baseX;
    /**
     * Throne draw height, captured once at spawn after y has been lowered by 7.
     */
    private float topY;


    public Boss(BaseGameScreen screen, Texture s) {
        super(screen, EnemyAnimations.getNBossEmpty(), "nboss");
        sprite = s;
        sittingAnim = EnemyAnimations.nBossSitting();
        idleAnim = EnemyAnimations.nBossIdle();
        deathAnim = EnemyAnimations.nBossStandUp();
        leapAnim = EnemyAnimations.nBossWalk();
        attackAnim1 = EnemyAnimations.nBossFight1();
        attackAnim2 = EnemyAnimations.nBossFight2();
        hurtAnim = EnemyAnimations.nBossDeath();
        throneSprite = new Texture(Gdx.files.internal("game2/nboss/nboss_throne.png"));
    }

    @Override
    public boolean checkHit(ShotInfo shot) {
        // A hit landed while still seated (state 0) starts the state-100 animation; when that
        // finishes, tryAttack moves to idle with a pending turn.
        boolean hit = super.checkHit(shot);
        if (hit && stateId == 0) setState(100);
        return hit;
    }

    @Override
    protected boolean checkBlockers(Array<BaseUnit> blockers) {
        // If any blocker's right edge lies past this creature's left edge, it attacks instead of
        // stopping; an empty array returns false.
        float startX = left;
        for (BaseUnit blocker : blockers) if (startX < blocker.right) {
            turnAround();
            return true;
        }
        return false;
    }

    @Override
    protected void setupAttack(ShotInfo out, int hitRange, int baseDamage, int randomDamage) {
        out.source = this;
        // The box runs from a fifth of the width beyond the left half up to the centre, so with
        // width 100 it spans x - 70 to x.
        out.left = x - width / 2 - width / 5;
        out.top = y + height / 2;
        out.right = x;
        out.y = y;
        // While stuck, the shot is a non-hit of kind 8; otherwise it is a hit of kind 2.
        out.hit = !stuck;
        out.kind = stuck ? 8 : 2;
        // nextInt excludes its bound, so the 50 and 71 passed from tryAttack give damage from 50
        // to 120.
        out.damage = baseDamage + BaseGameScreen.random.nextInt(randomDamage);
        out.level = hitRange;
    }

    @Override
    protected void turnAround() {
        // Turning is replaced by attacking: nextInt(2) + 10 picks state 10 or 11 with equal odds.
        setState(BaseGameScreen.random.nextInt(2) + 10);
    }

    @Override
    public float getCenterY() {
        // offsetY is included because draw paints the body at y + offsetY.
        return y + offsetY + height / 2;
    }

    @Override
    protected void wanderIfIdle() {
        // Once animTime exceeds 200, the creature replays the state-100 animation.
        if (animTime > 200) setState(100);
    }

    @Override
    public void spawn(float dx, float dy, float minX, float maxX, TrackLayout layout, float s0, float s1, float s2,
                      Array<GameObject> created) {
        kind = 150;
        float left = dx;
        // the boss stands to the left of its throne
        baseX = left - throneSprite.getWidth() - getWidth();
        // With dx 1000, a throne 200 wide and getWidth 150, baseX is 650 and the starting x is
        // 750, the middle of the throne's drawn span.
        super.initialize(baseX + (throneSprite.getWidth() >> 1), baseX, minX, maxX, layout, s0, s1, 10000, created);

        // y is lowered by 7 first, so the throne height includes that shift plus offsetY; the
        // creature then starts seated.
        topY = (y += -7) + offsetY;
        setState(0);
    }

    @Override
    public boolean isGrounded() {
        return true;
    }

    @Override
    protected void onHurtEnd() {
        setState(4);
        world.addReward(reward);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> blockers, ShotInfo reusableShot) {
        // Logic runs once per frame change and then clears the flag, so a frame that lasts several
        // updates cannot emit the same swing twice.
        if (frameChanged) {
            frameChanged = false;
            switch (stateId) {
                case 1:
                case 2:
                    checkBlockers(blockers);
                    break;
                case 5:
                    // Idle waits until animTime passes 1 before resolving a pending turn against
                    // the blockers.
                    if (animTime > 1f) handlePendingTurn(blockers);
                    break;
                case 10:
                    // Each swing fills the shot on one frame only (frame 2 here, frame 3 for state
                    // 11) and returns true; when the swing ends the creature idles without setting
                    // pendingTurn.
                    if (animDone) {
                        setState(5);
                    } else if (frameIndex == 2) {
                        setupAttack(reusableShot, 80, 50, 71);
                        return true;
                    }
                    break;
                case 11:
                    if (animDone) {
                        setState(5);
                    } else if (frameIndex == 3) {
                        setupAttack(reusableShot, 80, 50, 71);
                        return true;
                    }
                    break;
                case 100:
                    if (animDone) {
                        // Idle starts with a pending turn, so handlePendingTurn runs once animTime
                        // passes 1.
                        pendingTurn = true;
                        setState(5);
                    }
                    break;
                default:
                    break;
            }
        }
        // True only when reusableShot was filled on this call.
        return false;
    }

    @Override
    public void render(Batch canvas, float dx, float dy) {
        if (throneSprite != null) {
            // The throne is drawn at fixed coordinates, so it does not move with the creature.
            canvas.draw(throneSprite, baseX + dx, topY + dy);
        }
    }

    @Override
    public float getSpeed() {
        return baseX;
    }

    @Override
    public void setName(String s) {

    }

    @Override
    public int getLevel() {
        return maxHealth;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Texture getSprite() {
        return sprite;
    }

    @Override
    public int getWidth2() {
        return health;
    }

    @Override
    public boolean isDestroyed() {
        return health == 0;
    }

    @Override
    public void draw(Batch canvas, float dx, float dy) {
        // The cast requires every frame of the current animation to be an OffsetFrame.
        TextureRegion f = animation.getKeyFrame(animTime);
        ((OffsetFrame) f).drawSpriteMirrored(canvas, x + dx, y + offsetY + dy, flipped);
    }


    @Override
    public int getThreshold() {
        return 40;
    }

    @Override
    public void onLanded() {
        // Landing while idle or mid-swing queues a turn, unless the creature is stuck.
        if (!stuck && (stateId == 5 || stateId == 10 || stateId == 11)) pendingTurn = true;
    }

    @Override
    public void setState(int s) {
        // Ids without a case, such as 4 from onHurtEnd, keep the current animation and speed.
        Animation<TextureRegion> newAnim = null;
        switch (s) {
            case 10:
                speed = 0;
                newAnim = attackAnim1;
                break;
            case 11:
                speed = 0;
                newAnim = attackAnim2;
                break;
            case 2:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 5:
            case 6:
                speed = 0;
                newAnim = idleAnim;
                break;
            case 0:
                speed = 0;
                newAnim = sittingAnim;
                break;
            case 1:
                // State 1 is the only state with a non-zero speed.
                speed = -70;
                newAnim = leapAnim;
                break;
            case 3:
                speed = 0;
                newAnim = hurtAnim;
                // y drops by 10 while offsetY rises by 10, so the drawn position y + offsetY stays
                // where it was.
                y -= 10;
                offsetY += 10;
                break;
            case 100:
                speed = 0;
                newAnim = deathAnim;
                break;
        }
        if (newAnim != null) animation = newAnim;
        // The animation is swapped before the base class records the new id.
        super.setState(s);
    }
}
