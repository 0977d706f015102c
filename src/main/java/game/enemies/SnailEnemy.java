/*
 * Runs a ShelledCreature enemy that walks, strikes at close range and fires a spike projectile.
 * Each numeric state chooses speed and animation in setState before the base setState runs.
 * tryAttack acts once per frame change: states 1 and 2 check blockers, and state 10 returns a
 * strike when its animation ends, then drops to state 5. State 100 spawns a SpikeTrap on frame
 * index 5 and, when done, queues a turn and waits in state 101. States 5 and 101 resolve the
 * pending turn once animTime passes 1.
 */
package game.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.enemies.ShelledCreature;
import app.enemy.EnemyAnimations;
import com.badlogic.gdx.utils.Array;
import game.ShotInfo;
import game.SpikeTrap;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class SnailEnemy extends ShelledCreature {
   public SnailEnemy(BaseGameScreen screen) {
      super(screen, EnemyAnimations.getUlitkaEmptyFrame(), "ulitka", 480, "game3/ulitka/ulitka_attack_ball.png");
      this.idleAnim = EnemyAnimations.getUlitkaIdleAnimation();
      this.riseAnim = EnemyAnimations.getUlitkaWalkAnimation();
      this.waitAnim = EnemyAnimations.getUlitkaFightAnimation();
      this.shootAnim = EnemyAnimations.getUlitkaFireAnimation();
      this.hurtAnim = EnemyAnimations.getUlitkaDeathAnimation();
   }

   @Override
   protected void turnAround() {
      this.setState(10);
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      this.world.setGrid(animDurations);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot) {
      // frameChanged is cleared below, so the body runs at most once per animation frame.
      if(!this.frameChanged) {
         return false;
      } else {
         this.frameChanged = false;
         int state = this.stateId;
         if(state != 1 && state != 2) {
            if(state != 5) {
               if(state != 10) {
                  if(state == 100) {
                     // Checked before the frame test, so the frame on which the animation reports
                     // done fires no ball, only the switch to state 101 with a turn queued.
                     if(this.animDone) {
                        this.pendingTurn = true;
                        this.setState(101);
                        return false;
                     }

                     // The ball leaves on frame index 5 of the shooting animation; the
                     // frameChanged gate keeps it to one ball per cast.
                     if(this.frameIndex == 5) {
                        this.spawnBall();
                     }

                     return false;
                  } else if(state != 101) {
                     return false;
                  }
               } else {
                  if(this.animDone) {
                     // Returns true once when the state-10 animation finishes, having filled the
                     // shot via setupAttack, then pauses in state 5.
                     this.setupAttack(shot, 20, 18, 5);
                     this.setState(5);
                     return true;
                  }

                  return false;
               }
            }

            // States 5 and 101 both reach this point and resolve the pending turn after animTime
            // passes 1.
            if(this.animTime > 1.0F) {
               this.handlePendingTurn(units);
            }
         } else {
            this.checkBlockers(units);
         }

         return false;
      }
   }

   protected void spawnBall() {
      // The first numeric argument is 14 plus nextInt(7), from 14 to 20.
      this.world.addProjectile(new SpikeTrap(this.sprite, 14 + BaseGameScreen.random.nextInt(7), 20, this.left, this.y, this.offsetY, 10, this.x - this.reach - this.width, this.edgeRatio, this.minX));
   }

   @Override
   protected int getLevel() {
      return 100;
   }

   @Override
   public int getThreshold() {
      return 10;
   }

   @Override
   public void onLanded() {
      if(!this.stuck) {
         switch(this.stateId) {
         case 5:
         case 10:
            // Falls through to empty cases, so only states 5 and 10 mark a pending turn, and only
            // when not stuck.
            this.pendingTurn = true;
         case 6:
         case 7:
         case 8:
         case 9:
         default:
         }
      }
   }

   @Override
   public void setState(int state) {
      switch(state) {
      case 0:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 1:
         // State 1 is the only moving state, heading toward lower x at speed 60.
         this.speed = -60.0F;
         this.animation = this.riseAnim;
         break;
      case 2:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 3:
         this.speed = 0.0F;
         this.animation = this.hurtAnim;
         this.y -= 0.0F;
         this.offsetY += 0.0F;
         break;
      case 4:
      case 7:
      case 8:
      case 9:
      default:
         break;
      case 5:
      case 6:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 10:
         this.speed = 0.0F;
         this.animation = this.waitAnim;
         break;
      case 100:
         this.speed = 0.0F;
         this.animation = this.shootAnim;
         break;
      case 101:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
      }

      // The base setState runs for every state; states with no case keep the current speed and
      // animation.
      super.setState(state);
   }

   private static final int[] animDurations = new int[]{50, 0, 0};
   private Animation<TextureRegion> riseAnim;
   private Animation<TextureRegion> waitAnim;
   private Animation<TextureRegion> shootAnim;
}
