/*
 * Drives a melee creature that can also hold an Interactive and throw it, using the cart returned
 * by the battle screen's getHelicopter as the reference point. grab enters state 100; the object
 * is reset at frame 3, and when that animation ends the creature walks in state 1. While walking
 * with an object, it stops in state 102 once the cart's center is between 2 and 7 widths away; in
 * state 102 it faces the cart, enters state 101 after a third of waitTime and launches the object
 * at frame 4. Without an object it alternates between walking for reloadTime and waiting for
 * waitTime. Death and both swings release a held object back to the battle as an enemy. A second
 * animation layer, currentAnimation, is drawn over the base animation.
 */
package app.creature;

import app.animation.BattleScreen;
import app.animation.EnemyAnimations;
import com.oblanix.inancienttimes.GameAssets;
import app.enemies.Creature;
import game.Cart;
import game.GameObject;
import game.Interactive;
import game.ShotInfo;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public class DendroidEnemy extends Creature {
   private final Animation<TextureRegion> idleAnimation;
   private final Animation<TextureRegion> idleNeanHandAnimation;
   private final Animation<TextureRegion> spawnAnimation;
   private final Animation<TextureRegion> reachAnimation;
   private final Animation<TextureRegion> reachHoldAnimation;
   private final Animation<TextureRegion> attackAnimation;
   private final Animation<TextureRegion> attackHoldAnimation;
   private final Animation<TextureRegion> hitAnimation;
   private final Animation<TextureRegion> stunAnimation;
   /**
    * Overlay drawn after the base frame; set to null in the swing, grab, throw and death states,
    * so nothing extra is drawn there.
    */
   protected Animation<TextureRegion> currentAnimation;
   /**
    * Chosen on entering state 1 as nextFloat times 2 plus 2, so between 2 and 4; walking without
    * an object stops once animTime passes it.
    */
   private float reloadTime;
   /**
    * Chosen the same way on entering state 102, giving a range of 2 to 4.
    */
   private float waitTime;
   /**
    * Set together with grabbedObject in grab and cleared together with it in both release paths.
    */
   private boolean grabbed;
   private Interactive grabbedObject;
   static final int[] idleFrameIndexes = new int[] { 0, 0, 0 };

   public DendroidEnemy(BaseGameScreen screen) {
      super(screen, EnemyAnimations.getDendroidEmpty(), "dendroid");
      this.idleAnim = EnemyAnimations.dendroidIdle();
      this.idleAnimation = EnemyAnimations.dendroidIdleHand();
      this.idleNeanHandAnimation = EnemyAnimations.dendroidIdleNeanHand();
      this.spawnAnimation = EnemyAnimations.dendroidWalk();
      this.reachAnimation = EnemyAnimations.dendroidWalkHand();
      this.reachHoldAnimation = EnemyAnimations.dendroidWalkNeanHand();
      this.attackAnimation = EnemyAnimations.dendroidFight1();
      this.attackHoldAnimation = EnemyAnimations.dendroidFight2();
      this.hurtAnim = EnemyAnimations.dendroidDeath();
      this.hitAnimation = EnemyAnimations.dendroidTakeNean();
      this.stunAnimation = EnemyAnimations.dendroidThrowNean();
      BaseGameScreen.preloadSound("dubina_hit_object.wav");
      BaseGameScreen.preloadSound("dendroid_death.wav");
   }

   private void launchGrabbedObject() {
      BattleScreen battle = (BattleScreen)this.world;
      Cart cart = battle.getHelicopter();
      // The start x is 10 inside the cart's left edge, moved to 10 inside its right edge when not
      // flipped; the start y is the cart's vertical middle.
      float startX = (float)cart.position.x + 10.0F;
      float startY = (float)cart.position.y + (float)(cart.height >> 1);
      if (!this.flipped) {
         startX += (float)(cart.width - 20);
      }

      // The object appears just beside the creature, on its right side when flipped and on its
      // left otherwise, offset by half the object's width.
      float endX = this.flipped ? this.right + ((Creature)this.grabbedObject).getWidth() / 2.0F : this.left - ((Creature)this.grabbedObject).getWidth() / 2.0F;
      float endY = this.y + (float)this.labelOffset / 2.0F;
      // The horizontal speed is 400 toward the side being faced.
      float launchVelocityX = this.flipped ? 400.0F : -400.0F;
      // For startX 500 and endX 300 facing right, time is 200 / 400 = 0.5; if endY - startY, minus
      // half the object's labelOffset, minus 5 comes to -25, the vertical speed is (-25 + 1000 *
      // 0.25 / 2) / 0.5 = 200, under the 900 cap.
      float time = (startX - endX) / launchVelocityX;
      // vertical speed for a ballistic arc over that time, capped at 900
      float launchVelocityY = Math.min(900.0F, (endY - startY - ((Creature)this.grabbedObject).labelOffset / 2.0F - 5.0F + 1000.0F * time * time / 2.0F) / time);
      // The flag is cleared before the object is spawned and handed to addSpawn, and the reference
      // is dropped afterwards.
      this.grabbed = false;
      this.grabbedObject.spawn(endX, endY, launchVelocityX, launchVelocityY, this.flipped);
      battle.addSpawn(this.grabbedObject);
      this.grabbedObject = null;
   }

   /**
    * Does nothing unless an object is held; otherwise the object is updated with this creature's x
    * and added back to the battle through addEnemy, which needs it to be a Creature.
    */
   public void releaseGrabbed() {
      if (this.grabbed) {
         this.grabbed = false;
         this.grabbedObject.update2(this.x);
         ((BattleScreen)this.world).addEnemy((Creature)this.grabbedObject);
         this.grabbedObject = null;
      }

   }

   /**
    * Performs no check of its own; canGrab reports when grabbing fits the current state.
    */
   public void grab(Interactive target) {
      this.grabbed = true;
      this.grabbedObject = target;
      this.setState(100);
   }

   @Override
   protected void turnAround() {
      // nextInt(2) gives 0 or 1, so the first or the second swing, state 10 or 11, is picked at
      // random.
      this.setState(BaseGameScreen.random.nextInt(2) + 10);
   }

   @Override
   public void spawn(float x, float y, float width, float height, TrackLayout track, float leftmostX, float minX, float edgeRatio, Array<GameObject> obstacles) {
      // The edgeRatio argument is not used; 360 is passed in its place.
      super.initialize(x, y, width, height, track, leftmostX, minX, 360, obstacles);
      this.setState(0);
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      this.world.addReward(idleFrameIndexes);
   }

   @Override
   public void draw(Batch canvas, float x, float y) {
      // The base frame is drawn first and the overlay over it, at the same position and with the
      // same mirroring.
      super.draw(canvas, x, y);
      if (this.currentAnimation != null) {
         TextureRegion frame = (TextureRegion)this.currentAnimation.getKeyFrame(this.animTime);
         GameAssets.OffsetFrame offsetFrame = (GameAssets.OffsetFrame)frame;
         offsetFrame.drawSpriteMirrored(canvas, this.x + x, this.y + (float)this.offsetY + y, this.flipped);
      }

   }

   @Override
   public boolean tryAttack(Array<BaseUnit> enemies, ShotInfo out) {
      // The flag is cleared on use, so each frame is handled at most once.
      if (!this.frameChanged) {
         return false;
      } else {
         this.frameChanged = false;
         int state = this.stateId;
         if (state != 2) {
            switch(state) {
               case 1:
                  // States 1, 2 and 102 all reach checkBlockers.
                  break;
               case 5:
                  if (this.animTime > 1.0F) {
                     this.handlePendingTurn(enemies);
                  }

                  return false;
               case 10:
                  // Once a swing finishes, the creature waits in state 5.
                  if (this.animDone) {
                     this.setState(5);
                     return false;
                  }

                  // Both swings hit only on frame 3, with the same values and the same sound.
                  if (this.frameIndex != 3) {
                     return false;
                  }

                  this.setupAttack(out, 35, 35, 21);
                  BaseGameScreen.playSound2("dubina_hit_object.wav");
                  return true;
               case 11:
                  if (this.animDone) {
                     this.setState(5);
                     return false;
                  }

                  if (this.frameIndex != 3) {
                     return false;
                  }

                  this.setupAttack(out, 35, 35, 21);
                  BaseGameScreen.playSound2("dubina_hit_object.wav");
                  return true;
               default:
                  switch(state) {
                     case 100:
                        // After the grab animation the creature walks toward the cart with the
                        // object.
                        if (this.animDone) {
                           this.setState(1);
                           return false;
                        }

                        // The held object is reset at frame 3 of the grab animation.
                        if (this.frameIndex == 3) {
                           this.grabbedObject.reset();
                        }

                        return false;
                     case 101:
                        if (this.animDone) {
                           // After the throw the creature faces unflipped again and waits in state
                           // 102.
                           this.flipped = false;
                           this.setState(102);
                           return false;
                        }

                        // The object leaves at frame 4 of the throw animation.
                        if (this.frameIndex == 4) {
                           this.launchGrabbedObject();
                        }

                        return false;
                     case 102:
                        break;
                     default:
                        return false;
                  }
            }
         }

         this.checkBlockers(enemies);
         return false;
      }
   }

   public boolean canGrab() {
      // Only an empty-handed creature in state 0, 1, 2 or 102 can grab.
      if (this.grabbed) {
         return false;
      } else {
         int state = this.stateId;
         return state == 0 || state == 1 || state == 2 || state == 102;
      }
   }

   @Override
   protected void updateWalking(float dt) {
      // With an object, walking stops at a cart distance strictly between 2 and 7 widths; for
      // width 50 that is more than 100 and less than 350. Without one, walking stops once animTime
      // passes reloadTime.
      if (this.grabbed) {
         BattleScreen battle = (BattleScreen)this.world;
         Cart cart = battle.getHelicopter();
         float direction = (float)cart.position.x + (float)(cart.width >> 1) - this.x;
         float absDirection = Math.abs(direction);
         if (absDirection > this.width * 2.0F && absDirection < this.width * 7.0F) {
            this.setState(102);
            return;
         }
      } else if (this.animTime > this.reloadTime) {
         this.setState(102);
         return;
      }

      super.updateWalking(dt);
   }

   @Override
   public void update(float dt) {
      // The base update runs first; only state 102 has extra handling here.
      super.update(dt);
      if (this.stateId == 102) {
         if (this.grabbed) {
            BattleScreen battle = (BattleScreen)this.world;
            Cart cart = battle.getHelicopter();
            float direction = (float)cart.position.x + (float)(cart.width >> 1) - this.x;
            // While holding an object, the creature turns to face the cart's center.
            this.flipped = direction > 0.0F;
            float absDirection = Math.abs(direction);
            if (absDirection > this.width * 2.0F && absDirection < this.width * 7.0F) {
               // In range, the throw starts after a third of waitTime; for a waitTime of 3 that is
               // after 1.
               if (this.animTime > this.waitTime / 3.0F) {
                  this.setState(101);
               }

               return;
            }

            // Out of range, or with nothing held, walking resumes after the full waitTime.
            if (this.animTime > this.waitTime) {
               this.setState(1);
            }
         } else if (this.animTime > this.waitTime) {
            this.setState(1);
         }

      }
   }

   @Override
   public int getThreshold() {
      return 10;
   }

   @Override
   public void onLanded() {
      // Landing during either swing queues a turn, unless the creature is stuck.
      if (!this.stuck) {
         int state = this.stateId;
         if (state == 10 || state == 11) {
            this.pendingTurn = true;
         }

      }
   }

   @Override
   public void setState(int stateId) {
      // In the idle, waiting and walking states the overlay shows the version with or without the
      // object, depending on grabbed.
      Animation anim;
      switch(stateId) {
         case 0:
         case 2:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            this.currentAnimation = this.grabbed ? this.idleNeanHandAnimation : this.idleAnimation;
            break;
         case 1:
            this.flipped = false;
            // The only moving state faces unflipped, moves at speed -140 and picks a new
            // reloadTime.
            this.speed = (float)-140;
            anim = this.spawnAnimation;
            this.animation = anim;
            this.currentAnimation = this.grabbed ? this.reachHoldAnimation : this.reachAnimation;
            this.reloadTime = BaseGameScreen.random.nextFloat() * 2.0F + 2.0F;
            break;
         case 3:
            this.speed = (float)0;
            this.animation = this.hurtAnim;
            this.currentAnimation = null;
            this.y -= (float)0;
            this.offsetY += 0;
            // Dying hands any held object back to the battle before the death sound plays.
            this.releaseGrabbed();
            BaseGameScreen.playSound2("dendroid_death.wav");
            break;
         case 6:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            this.currentAnimation = this.grabbed ? this.idleNeanHandAnimation : this.idleAnimation;
            break;
         case 5:
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            this.currentAnimation = this.grabbed ? this.idleNeanHandAnimation : this.idleAnimation;
            break;
         case 10:
            this.flipped = false;
            this.speed = (float)0;
            anim = this.attackAnimation;
            this.animation = anim;
            this.currentAnimation = null;
            // Starting a swing drops any held object back into the battle.
            this.releaseGrabbed();
            break;
         case 11:
            this.flipped = false;
            this.speed = (float)0;
            anim = this.attackHoldAnimation;
            this.animation = anim;
            this.currentAnimation = null;
            this.releaseGrabbed();
            break;
         case 100:
            this.speed = (float)0;
            anim = this.hitAnimation;
            this.animation = anim;
            this.currentAnimation = null;
            break;
         case 101:
            this.speed = (float)0;
            anim = this.stunAnimation;
            this.animation = anim;
            this.currentAnimation = null;
            break;
         case 102:
            // A new waitTime is chosen each time state 102 is entered.
            this.waitTime = BaseGameScreen.random.nextFloat() * 2.0F + 2.0F;
            this.speed = (float)0;
            anim = this.idleAnim;
            this.animation = anim;
            this.currentAnimation = this.grabbed ? this.idleNeanHandAnimation : this.idleAnimation;
      }

      super.setState(stateId);
   }
}
