/*
 * Runs a walking melee enemy as a numeric state machine. setState picks speed and animation for
 * each state code and then defers to the base setState. tryAttack runs at most once per animation
 * frame change: states 1 and 2 check blockers. turnAround switches to state 10; when that fight
 * animation finishes, the shot is filled through setupAttack and the enemy drops to state 5. State
 * 5 waits until animTime exceeds 1, then resolves the pending turn.
 */
package game.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.enemies.Creature;
import app.enemy.EnemyAnimations;
import com.badlogic.gdx.utils.Array;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class GzavrEnemy extends Creature {
   public GzavrEnemy(BaseGameScreen screen) {
      super(screen, EnemyAnimations.getGzavrEmptyFrame(), "gzavr");
      this.idleAnim = EnemyAnimations.getGzavrIdleAnimation();
      this.walkAnim = EnemyAnimations.getGzavrWalkAnimation();
      this.fightAnim = EnemyAnimations.getGzavrFightAnimation();
      this.hurtAnim = EnemyAnimations.getGzavrDeathAnimation();
   }

   @Override
   protected void turnAround() {
      this.setState(10);
   }

   @Override
   public void spawn(float x, float y, float top, float bottom, TrackLayout track, float leftEdge, float rightEdge, float hitPoints, Array<GameObject> objects) {
      // Passes a fixed 800 to initialize in place of the caller's hitPoints, then starts in state
      // 0 (idle, speed 0).
      super.initialize(x, y, top, bottom, track, leftEdge, rightEdge, 800, objects);
      this.setState(0);
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      // After switching to state 4, hands the class's shared array {120, 0, 0} to world.setGrid.
      this.world.setGrid(animDurations);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot) {
      // frameChanged is cleared below, so further calls within the same frame return false until
      // the animation advances again.
      if(!this.frameChanged) {
         return false;
      } else {
         this.frameChanged = false;
         switch(this.stateId) {
         case 1:
         case 2:
            this.checkBlockers(units);
            break;
         case 5:
            // Once animTime passes 1, the pending turn is resolved against the units; control then
            // falls through to the empty cases and breaks.
            if(this.animTime > 1.0F) {
               this.handlePendingTurn(units);
            }
         case 3:
         case 4:
         case 6:
         case 7:
         case 8:
         case 9:
         default:
            break;
         case 10:
            // Returns true only on the first frame change after the fight animation has finished.
            // Switching to state 5 keeps the strike from repeating on later frames.
            if(this.animDone) {
               this.setupAttack(shot, 50, 30, 21);
               this.setState(5);
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int getThreshold() {
      return 14;
   }

   @Override
   public void onLanded() {
      if(!this.stuck) {
         switch(this.stateId) {
         case 5:
         case 10:
            // No break follows, but the remaining cases are empty, so only states 5 and 10 mark a
            // pending turn, and only when not stuck.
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
         // Only state 1 moves; the negative speed walks the enemy toward lower x.
         this.speed = -120.0F;
         this.animation = this.walkAnim;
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
         this.animation = this.fightAnim;
         break;
      case 100:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
      }

      // The base setState runs for every state. States with no case here, such as 4, 7, 8 and 9,
      // keep the current speed and animation.
      super.setState(state);
   }

   private static final int[] animDurations = new int[]{120, 0, 0};
   private Animation<TextureRegion> walkAnim;
   private Animation<TextureRegion> fightAnim;
}
