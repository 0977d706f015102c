/*
 * A melee enemy with one attack. turnAround enters state 10; when that animation finishes,
 * tryAttack fills the shot, sets a pending turn and drops to state 5. Once more than one second
 * has passed, state 5 calls handlePendingTurn. The hit therefore lands at the end of the animation
 * rather than on a chosen frame. State 1 walks at -140; states 0, 2, 5 and 6 idle. When the hurt
 * sequence ends, the class enters state 4 and gives the world its step table.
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

public class PterEnemy extends Creature
{
    private final Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> fightAnim;
    /**
     * Static step table shared by all instances and passed to the world in onHurtEnd.
     */
    private static final int[] frameSteps = { 100, 0, 0 };

    public PterEnemy(final BaseGameScreen world) {
        super(world, EnemyAnimations.getPterMagentaEmpty(), "pter_magenta");
        this.idleAnim = EnemyAnimations.pterMagentaIdle();
        this.walkAnim = EnemyAnimations.pterMagentaWalk();
        this.fightAnim = EnemyAnimations.pterMagentaFight1();
        this.hurtAnim = EnemyAnimations.pterMagentaDeath();
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    public void spawn(final float x, final float y, final float speed, final float speed2, final TrackLayout sector, final float spin, final float width, final float height, final Array<GameObject> monsters) {
        // The caller's height is replaced by 600 before initialize runs.
        super.initialize(x, y, speed, speed2, sector, spin, width, 600, monsters);
        this.setState(0);
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        this.world.setFrameSteps(PterEnemy.frameSteps);
    }

    @Override
    public boolean tryAttack(final Array<BaseUnit> enemies, final ShotInfo shot) {
        if (this.frameChanged) {
            this.frameChanged = false;
            switch (this.stateId) {
                case 10: {
                    if (this.animDone) {
                        // The shot is filled only once the whole fight animation is done; the
                        // pending turn set here is acted on after the state 5 pause.
                        this.setupAttack(shot, 40, 25, 11);
                        this.pendingTurn = true;
                        this.setState(5);
                        return true;
                    }
                    break;
                }
                case 5: {
                    // The one-second wait ends on the first frame change after animTime passes
                    // 1.0.
                    if (this.animTime > 1.0f) {
                        this.handlePendingTurn(enemies);
                        break;
                    }
                    break;
                }
                case 1:
                case 2: {
                    // Only in walking and standing states are units checked; the result is not
                    // used.
                    this.checkBlockers(enemies);
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public int getThreshold() {
        return 12;
    }

    @Override
    public void onLanded() {
        // onLanded adds a pending turn only when the creature is not stuck and is attacking.
        if (!this.stuck) {
            final int stateId = this.stateId;
            if (stateId == 10) {
                this.pendingTurn = true;
            }
        }
    }

    @Override
    public void setState(final int state) {
        // Codes without a case, such as 4, keep the current speed and animation; super.setState
        // runs last for every code.
        switch (state) {
            case 0: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
            case 1: {
                this.speed = -140.0f;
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
                this.animation = this.fightAnim;
                break;
            }
        }
        super.setState(state);
    }
}
