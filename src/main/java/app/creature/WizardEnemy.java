/*
 * A ranged enemy built on ShelledCreature with two attack states. State 10 plays the cast
 * animation, fills the shot when it ends and drops to state 5. State 100 launches a Fireball on
 * frame index 4, then sets a pending turn and enters state 101 when its animation ends. States 5
 * and 101 call handlePendingTurn once more than one second has passed. State 1 walks at -80, and
 * the end of the hurt sequence enters state 4 and passes the step table to the world.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.animation.Fireball;
import app.enemies.ShelledCreature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class WizardEnemy extends ShelledCreature
{
    private final Animation<TextureRegion> walkAnim;
    private final Animation<TextureRegion> castAnim;
    private final Animation<TextureRegion> fireAnim;
    /**
     * Step table handed to the world when the hurt sequence ends.
     */
    private static final int[] frameSteps = { 40, 0, 0 };

    public WizardEnemy(final BaseGameScreen world) {
        super(world, EnemyAnimations.getNWizzardEmpty(), "n_wizzard", 345, "game2/n_wizzard/n_wizzard_fireball.png");
        this.idleAnim = EnemyAnimations.nWizzardIdle();
        this.walkAnim = EnemyAnimations.nWizzardWalk();
        this.castAnim = EnemyAnimations.nWizzardFight();
        this.fireAnim = EnemyAnimations.nWizzardFire();
        this.hurtAnim = EnemyAnimations.nWizzardDeath();
    }

    @Override
    protected void turnAround() {
        this.setState(10);
    }

    @Override
    protected void onHurtEnd() {
        this.setState(4);
        this.world.setFrameSteps(WizardEnemy.frameSteps);
    }

    @Override
    public boolean tryAttack(final Array<BaseUnit> enemies, final ShotInfo shot) {
        if (this.frameChanged) {
            this.frameChanged = false;
            switch (this.stateId) {
                case 10: {
                    if (this.animDone) {
                        // Unlike state 100, this path does not set pendingTurn itself; onLanded
                        // sets it for states 5 and 10.
                        this.setupAttack(shot, 16, 30, 21);
                        this.setState(5);
                        return true;
                    }
                    break;
                }
                case 100: {
                    // animDone is checked first, so a fire animation that is already finished goes
                    // to 101 without reaching the launch frame.
                    if (this.animDone) {
                        this.pendingTurn = true;
                        this.setState(101);
                        break;
                    }
                    // the fireball leaves on the fifth frame of the cast
                    if (this.frameIndex == 4) {
                        this.shootFireball();
                        break;
                    }
                    break;
                }
                case 5:
                case 101: {
                    if (this.animTime > 1.0f) {
                        this.handlePendingTurn(enemies);
                        break;
                    }
                    break;
                }
                case 1:
                case 2: {
                    this.checkBlockers(enemies);
                    break;
                }
            }
        }
        return false;
    }

    protected void shootFireball() {
        // The random value passed to the Fireball ranges from 30 to 50, and the remaining
        // arguments come from the creature's edges and range fields.
        this.world.addProjectile(new Fireball(this.sprite, 30 + BaseGameScreen.random.nextInt(21), 16, this.left, this.y, this.offsetY, 10, this.x - this.reach - this.width, this.edgeRatio, this.minX));
    }

    @Override
    protected int getLevel() {
        return 50;
    }

    @Override
    public int getThreshold() {
        return 6;
    }

    @Override
    public void onLanded() {
        // onLanded adds a pending turn when not stuck and in state 5, 10 or 11.
        if (!this.stuck) {
            switch (this.stateId) {
                case 5:
                case 10:
                case 11: {
                    this.pendingTurn = true;
                    break;
                }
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
                this.speed = -80.0f;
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
                this.animation = this.castAnim;
                break;
            }
            case 100: {
                this.speed = 0.0f;
                this.animation = this.fireAnim;
                break;
            }
            case 101: {
                this.speed = 0.0f;
                this.animation = this.idleAnim;
                break;
            }
        }
        super.setState(state);
    }
}
