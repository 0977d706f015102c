/*
 * A melee enemy driven by integer state codes. spawn initialises it and enters state 0, setState
 * picks speed and animation for each code before passing the code to the superclass, and
 * tryAttack, run on animation frame changes, moves the state machine forward. turnAround picks one
 * of three attack states at random; each fills the shared ShotInfo on a fixed frame and drops to
 * state 5 when its animation ends. State 5 calls handlePendingTurn once more than one second has
 * passed, and onLanded arms that turn while an attack is playing.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class DubinaEnemy extends Creature
{
    private final Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> fight1Anim;
    private final Animation<TextureRegion> hitAnim;
    private final Animation<TextureRegion> deathAnim;
    /**
     * Step table given to world.setFrameSteps when the hurt sequence ends; it is static, so every
     * instance hands over the same array.
     */
    private static final int[] frameSteps = { 150, 0, 0 };

    /**
     * idleAnim and hurtAnim are inherited fields filled after super runs; hitAnim holds the second
     * fight animation, deathAnim the third, and hurtAnim the death animation, matching how
     * setState uses them for states 11, 12 and 3.
     */
    public DubinaEnemy(final BaseGameScreen world) {
        super(world, EnemyAnimations.getNDubinaEmpty(), "n_dubina");
        this.idleAnim = EnemyAnimations.nDubinaIdle();
        this.walkAnim = EnemyAnimations.nDubinaWalk();
        this.fight1Anim = EnemyAnimations.nDubinaFight1();
        this.hitAnim = EnemyAnimations.nDubinaFight2();
        this.deathAnim = EnemyAnimations.nDubinaFight3();
        this.hurtAnim = EnemyAnimations.nDubinaDeath();
    }

    /**
     * Overridden to start an attack rather than change direction, with a fresh random choice on
     * every call.
     */
    @Override
    protected void turnAround() {
        // picks one of the three attack states 10..12
        this.setState(10 + BaseGameScreen.random.nextInt(3));
    }

    @Override
    public void spawn(final float x, final float y, final float speed, final float speed2, final TrackLayout sector, final float spin, final float width, final float height, final Array<GameObject> monsters) {
        // The caller's height is not forwarded; the fixed value 1000 goes in that position to
        // initialize.
        super.initialize(x, y, speed, speed2, sector, spin, width, 1000, monsters);
        this.setState(0);
    }

    @Override
    protected void onHurtEnd() {
        // setState here has no case for 4, so only the superclass handles it before the step table
        // is passed on.
        this.setState(4);
        this.world.setFrameSteps(DubinaEnemy.frameSteps);
    }

    @Override
    public boolean tryAttack(final Array<BaseUnit> enemies, final ShotInfo shot) {
        // The body runs at most once per frame change: the flag is cleared first, so further calls
        // within the same frame return false.
        if (this.frameChanged) {
            this.frameChanged = false;
            switch (this.stateId) {
                case 10: {
                    // animDone is tested before the hit frame, so a finished attack falls back to
                    // state 5 without striking again; returning true tells the caller the shot was
                    // filled this frame.
                    if (this.animDone) {
                        this.setState(5);
                        break;
                    }
                    if (this.frameIndex == 3) {
                        this.setupAttack(shot, 60, 45, 31);
                        return true;
                    }
                    break;
                }
                case 11: {
                    if (this.animDone) {
                        this.setState(5);
                        break;
                    }
                    // Attack 11 strikes on frame index 2, while attacks 10 and 12 strike on index
                    // 3.
                    if (this.frameIndex == 2) {
                        this.setupAttack(shot, 60, 45, 31);
                        return true;
                    }
                    break;
                }
                case 12: {
                    if (this.animDone) {
                        this.setState(5);
                        break;
                    }
                    if (this.frameIndex == 3) {
                        this.setupAttack(shot, 60, 45, 31);
                        return true;
                    }
                    break;
                }
                case 5: {
                    // The one-second wait is checked only on frame changes, so it ends on the
                    // first frame change after animTime passes 1.0.
                    if (this.animTime > 1.0f) {
                        this.handlePendingTurn(enemies);
                        break;
                    }
                    break;
                }
                case 1:
                case 2: {
                    // Only in walking and standing states does the creature look for units; the
                    // result of checkBlockers is not used here.
                    this.checkBlockers(enemies);
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public int getThreshold() {
        return 20;
    }

    @Override
    public void onLanded() {
        // A pending turn is set only when the creature is not stuck and is in one of the three
        // attack states.
        if (!this.stuck) {
            switch (this.stateId) {
                case 10:
                case 11:
                case 12: {
                    this.pendingTurn = true;
                    break;
                }
            }
        }
    }

    @Override
    public void setState(final int state) {
        // Codes with no case here, such as 4, keep the current speed and animation; super.setState
        // runs for every code. Only state 1 moves, at speed -100.
        switch (state) {
            case 0: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 1: {
                this.speed = -100.0f;
                this.animation = this.walkAnim;
                break;
            }
            case 2: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 3: {
                this.speed = 0.0f;
                this.animation = this.hurtAnim;
                this.y = this.y - 0.0f;
                this.offsetY += 0.0f;
                break;
            }
            case 5:
            case 6: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 10: {
                this.speed = 0.0f;
                this.animation = this.fight1Anim;
                break;
            }
            case 11: {
                this.speed = 0.0f;
                this.animation = this.hitAnim;
                break;
            }
            case 12: {
                this.speed = 0.0f;
                this.animation = this.deathAnim;
                break;
            }
        }
        super.setState(state);
    }
}
