/*
 * Drives a melee creature that stands idle, walks at speed -220 in state 1, and swings when
 * turnAround starts state 10. tryAttack acts once per new frame: in states 1 and 2 it checks
 * blockers, in state 10 it fills the ShotInfo at frames 4, 9 and 12 and again when the animation
 * ends, then enters state 5 with pendingTurn set. State 5 waits more than 1 unit of animation time
 * before handlePendingTurn runs. setState picks the animation and speed for each state.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public class CatEnemy extends Creature {
   private final Animation<TextureRegion> moveAnimation;
   private final Animation<TextureRegion> fight1Animation;
   /**
    * Handed to world.addReward when the hurt animation ends; it is one static array shared by all
    * instances.
    */
   static final int[] idleFrameIndexes = new int[] { 50, 0, 0 };

   public CatEnemy(BaseGameScreen screen) {
      super(screen, EnemyAnimations.getCatEmpty(), "cat");
      this.idleAnim = EnemyAnimations.catIdle();
      this.moveAnimation = EnemyAnimations.catWalk();
      this.fight1Animation = EnemyAnimations.catFight1();
      this.hurtAnim = EnemyAnimations.catDeath();
      BaseGameScreen.preloadSound("cat_death.wav");
   }

   @Override
   protected void turnAround() {
      // Turning around starts the fight animation rather than reversing direction.
      this.setState(10);
   }

   @Override
   public void spawn(float x, float y, float width, float height, TrackLayout track, float leftmostX, float minX, float edgeRatio, Array<GameObject> obstacles) {
      // The edgeRatio argument is not used; 100 is passed in its place, and the creature starts in
      // state 0.
      super.initialize(x, y, width, height, track, leftmostX, minX, 100, obstacles);
      this.setState(0);
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      this.world.addReward(idleFrameIndexes);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> enemies, ShotInfo out) {
      // The flag is cleared on use, so each frame is handled at most once.
      if (this.frameChanged) {
         this.frameChanged = false;
         int state = this.stateId;
         if (state != 2) {
            switch(state) {
               case 1:
                  // State 1 breaks out of the switch and reaches checkBlockers, as state 2 does.
                  break;
               case 5:
                  if (this.animTime > 1.0F) {
                     // pendingTurn is handled only after animTime passes 1.
                     this.handlePendingTurn(enemies);
                  }
                  return false;
               case 10:
                  if (this.animDone) {
                     // The hit at the end of the swing uses 20, 20, 5, while the mid-swing hits
                     // use 20, 18, 5; after it the creature waits in state 5 with a turn pending.
                     this.setupAttack(out, 20, 20, 5);
                     this.pendingTurn = true;
                     this.setState(5);
                     return true;
                  }

                  // Frames 12, 9 and 4 each yield a hit, so one swing can report four hits in all.
                  int frame = this.frameIndex;
                  if (frame == 12) {
                     this.setupAttack(out, 20, 18, 5);
                     return true;
                  } else if (frame == 9) {
                     this.setupAttack(out, 20, 18, 5);
                     return true;
                  } else if (frame == 4) {
                     this.setupAttack(out, 20, 18, 5);
                     return true;
                  }

               // Any other frame of state 10 falls through here and reports no hit.
               default:
                  return false;
            }
         }

         this.checkBlockers(enemies);
         return false;
      } else {
         return false;
      }
   }

   @Override
   public int getThreshold() {
      return 6;
   }

   @Override
   public void onLanded() {
      // Landing during a swing queues a turn, unless the creature is stuck.
      if (!this.stuck && this.stateId == 10) {
         this.pendingTurn = true;
      }
   }

   @Override
   public void setState(int stateId) {
      // States not listed keep the animation and speed they already had.
      Animation anim;
      switch(stateId) {
         case 0:
         case 2:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            break;
         case 1:
            // The only state that moves; speed is negative.
            this.speed = (float)-220;
            anim = this.moveAnimation;
            this.animation = anim;
            break;
         case 3:
            this.speed = (float)0;
            this.animation = this.hurtAnim;
            this.y -= (float)0;
            this.offsetY += 0;
            // The death sound plays on entering state 3.
            BaseGameScreen.playSound2("cat_death.wav");
            break;
         case 6:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            break;
         case 5:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            break;
         case 10:
            this.speed = (float)0;
            anim = this.fight1Animation;
            this.animation = anim;
      }

      super.setState(stateId);
   }
}
