/*
 * Runs a flying enemy whose drawn position orbits its base point. draw offsets the sprite by
 * hoverHeight plus a polar sway (swayRadius, swayPhase), and update evolves that sway with random
 * accelerations while the idle animation plays. tryAttack is gated by frameChanged and counts
 * frame changes in hitCounter to time one strike in state 10 and the pause in state 5. On death,
 * state 100 folds the sway into x and y, and update drops the body until it reaches the map height
 * or collides with a creature, then state 3 plays the death animation. setState keeps stateId,
 * animDone and hitCounter itself rather than calling the base setState.
 */
package game.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.enemies.Creature;
import app.enemy.EnemyAnimations;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;

public class MosquitoEnemy extends Creature {
   public MosquitoEnemy(PanelHost host) {
      super(host, EnemyAnimations.getMosquitoOneEmptyFrame(), "mosquito");
      this.idleAnim = EnemyAnimations.getMosquitoOneIdleAnimation();
      this.fallAnim = EnemyAnimations.getMosquitoOneDeathAnimation();
      // The same animation serves for hurt and fall, so both state 3 and state 100 show it.
      this.hurtAnim = this.fallAnim;
   }

   /**
    * Draws accelerations uniformly from [-100, 100) for the sway radius and from [-20, 20) for the
    * phase. For example, nextFloat 0.25 gives 0.25*200-100 = -50.
    */
   private void randomizeAccel() {
      RandomXS128 random = BaseGameScreen.random;
      this.swayAccel = random.nextFloat() * 100.0F * 2.0F - 100.0F;
      this.phaseAccel = random.nextFloat() * 20.0F * 2.0F - 20.0F;
   }

   @Override
   protected void turnAround() {
      this.setState(10);
   }

   @Override
   public float getCenterY() {
      // Adds hoverHeight so the center follows the hovering sprite; hoverHeight is zeroed once the
      // body starts falling.
      return this.y + this.hoverHeight + this.offsetY + this.labelOffset / 2.0F;
   }

   @Override
   public void spawn(float x, float y, float top, float bottom, TrackLayout track, float leftEdge, float rightEdge, float hitPoints, Array<GameObject> objects) {
      RandomXS128 random = BaseGameScreen.random;
      // Jitters the spawn x by 5 - nextInt(10), an offset from -4 to +5, and passes a fixed 30 in
      // place of hitPoints.
      super.initialize(x + 5.0F - random.nextInt(10), y, top, bottom, track, leftEdge, rightEdge, 30, objects);
      this.setState(0);
      this.hoverHeight = 40.0F;
      // The starting radius is 26 to 30. Phase 4.712389 is 3π/2, where sin is -1 and cos about 0,
      // so the first draw sits at dy + 40 - radius, e.g. 10 for radius 30.
      this.swayRadius = 30.0F - random.nextInt(5);
      this.swayPhase = 4.712389F;
      this.randomizeAccel();
      // A random start inside the idle loop keeps several mosquitoes out of step. This relies on
      // setState(0) having already set animation.
      this.animTime = random.nextFloat() * this.animation.getAnimationDuration();
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      this.world.setGrid(animDurations);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot) {
      if(!this.frameChanged) {
         return false;
      } else {
         this.frameChanged = false;
         int state = this.stateId;
         if(state != 1 && state != 2) {
            if(state != 5) {
               if(state != 10) {
                  return false;
               }

               // In state 10, the first frame change (hitCounter 1) returns the strike, and the
               // second moves to state 5. setState resets hitCounter to 0.
               ++this.hitCounter;
               if(this.hitCounter == 2) {
                  this.setState(5);
                  return false;
               }

               if(this.hitCounter == 1) {
                  this.setupAttack(shot, 8, 8, 5);
                  return true;
               }
            } else {
               // State 5 waits ten frame changes before resolving the pending turn.
               ++this.hitCounter;
               if(this.hitCounter >= 10) {
                  this.handlePendingTurn(units);
                  return false;
               }
            }

            return false;
         } else {
            this.checkBlockers(units);
            return false;
         }
      }
   }

   @Override
   public void draw(Batch canvas, float dx, float dy) {
      // Shifts the base draw by (r·cos φ, hoverHeight + r·sin φ).
      super.draw(canvas, dx + this.swayRadius * (float)Math.cos(this.swayPhase), dy + this.hoverHeight + this.swayRadius * (float)Math.sin(this.swayPhase));
   }

   @Override
   public void update(float delta) {
      super.update(delta);
      // This branch runs only in state 100, where setState installed fallAnim. The idle branch
      // below runs in every state that shows idleAnim except 10.
      if((this.animation != this.idleAnim || this.stateId == 10) && this.stateId == 100) {
         // falling after death until the ground below is reached
         float groundY = this.map.getHeightAt(this.x);
         // Velocity drops by 200 per unit of delta and is clamped at -400. For example, from -50
         // with delta 0.1 it becomes -70, and y falls by 7.
         float fallSpeed = Math.max(this.velocity - 200.0F * delta, -400.0F);
         this.velocity = fallSpeed;
         this.x += this.speed * delta;
         this.y += this.velocity * delta;
         // left and right are rebuilt from the moved x so the collision scan uses the new span.
         float currentWidth = this.width;
         this.left = this.x - currentWidth / 2.0F;
         this.right = this.left + currentWidth;
         // Scans creatures from last to first and switches to state 3 on the first collision. The
         // flag stays set only while the list is non-empty.
         if(this.blockedByCreature) {
            for(int index = this.creatures.size - 1; index >= 0; --index) {
               if(this.creatures.get(index).collide(this)) {
                  this.setState(3);
                  break;
               }
            }

            this.blockedByCreature = this.creatures.size > 0;
         }

         // The stateId test skips the ground snap when a collision above has already switched to
         // state 3. hoverHeight is already 0 after state 100, so this compares y with the ground.
         if(this.y + this.hoverHeight <= groundY && this.stateId == 100) {
            this.hoverHeight = 0.0F;
            this.y = groundY;
            this.setState(3);
            return;
         }
      } else if(this.animation == this.idleAnim && this.stateId != 10) {
         // The radius moves with the previous frame's swaySpeed, and the speeds are updated
         // afterwards, so new accelerations show on the next frame. Radius is clamped to ±30, sway
         // speed to ±50 and phase speed to ±5.
         this.swayRadius += this.swaySpeed * delta;
         if(this.swayRadius > 30.0F) {
            this.swayRadius = 30.0F;
         }

         if(this.swayRadius < -30.0F) {
            this.swayRadius = -30.0F;
         }

         this.swayPhase += this.phaseSpeed * delta;
         this.swaySpeed += this.swayAccel * delta;
         this.phaseSpeed += this.phaseAccel * delta;
         if(this.swaySpeed > 50.0F) {
            this.swaySpeed = 50.0F;
         }

         if(this.swaySpeed < -50.0F) {
            this.swaySpeed = -50.0F;
         }

         if(this.phaseSpeed > 5.0F) {
            this.phaseSpeed = 5.0F;
         }

         if(this.phaseSpeed < -5.0F) {
            this.phaseSpeed = -5.0F;
         }

         // Subtracting 0.5 instead of zeroing keeps leftover time, so the accelerations are
         // rerolled every 0.5 of accumulated delta.
         this.swayTimer += delta;
         if(this.swayTimer >= 0.5F) {
            this.swayTimer -= 0.5F;
            this.randomizeAccel();
         }
      }

   }

   @Override
   public void die() {
      this.hurtTimer = 0.0F;
      this.setState(100);
      this.world.playSound("mosquito");
   }

   @Override
   public int getThreshold() {
      return 2;
   }

   @Override
   public void onLanded() {
      // Only state 10 sets pendingTurn here, and only when not stuck.
      if(!this.stuck && this.stateId == 10) {
         this.pendingTurn = true;
      }

   }

   @Override
   public void setState(int state) {
      float newSpeed = 0.0F;
      switch(state) {
      case 0:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 1:
         this.speed = -100.0F;
         this.animation = this.idleAnim;
         break;
      case 2:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 3:
         // Clears velocity and restarts the death animation from frame 0. With frameChanged false,
         // tryAttack does nothing until the next frame change.
         this.velocity = 0.0F;
         this.speed = 0.0F;
         this.animation = this.hurtAnim;
         this.y -= 0.0F;
         this.offsetY += 0.0F;
         this.animTime = 0.0F;
         this.frameIndex = 0;
         this.lastFrame = 0;
         this.frameChanged = false;
         break;
      default:
         break;
      case 5:
      case 6:
      case 10:
         this.speed = newSpeed;
         this.animation = this.idleAnim;
         break;
      case 100:
         this.speed = 0.0F;
         // The fall starts with a small downward velocity that update then accelerates.
         this.velocity = -50.0F;
         this.animation = this.fallAnim;
         this.animTime = 0.0F;
         this.frameIndex = 0;
         this.lastFrame = 0;
         this.frameChanged = false;
         // Moves the logical position to where the sprite was last drawn, then clears hover and
         // sway so draw adds no offset. With hoverHeight 40, radius 30 and phase 3π/2, y rises by
         // 10 and x is unchanged.
         this.y += this.hoverHeight + this.swayRadius * (float)Math.sin(this.swayPhase);
         this.x += this.swayRadius * (float)Math.cos(this.swayPhase);
         float currentWidth = this.width;
         this.left = this.x - currentWidth / 2.0F;
         this.right = this.x + currentWidth / 2.0F;
         this.hoverHeight = 0.0F;
         this.swayRadius = 0.0F;
         this.swayPhase = 0.0F;
      }

      // Done here directly instead of through the base setState, so every transition also resets
      // animDone and hitCounter.
      this.stateId = state;
      this.animDone = false;
      this.hitCounter = 0;
   }

   private static final int[] animDurations = new int[]{1, 0, 0};
   private int hitCounter;
   private float hoverHeight;
   private float swayTimer;
   private float swayRadius;
   private float swaySpeed;
   private float swayPhase;
   private float phaseSpeed;
   private float swayAccel;
   private float phaseAccel;
   private final float MAX_SWAY_RADIUS = 30.0F;
   private final float MAX_SWAY_SPEED = 50.0F;
   private final float MAX_PHASE_SPEED = 5.0F;
   private final float SWAY_ACCEL_RANGE = 100.0F;
   private final float PHASE_ACCEL_RANGE = 20.0F;
   private final float SWAY_PERIOD = 0.5F;
   private Animation<TextureRegion> fallAnim;
}
