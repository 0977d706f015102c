/*
 * Runs a boss on ShelledCreature that also implements Combatant, with accessors returning constant
 * level and visibility, the owner texture and health-based values. Numeric states choose speed and
 * animation in setState. tryAttack runs once per frame change: it walks the boss in states 1 and 2
 * with a one-in-three chance to call lightning (state 200), casts a fireball on frame 4 of state
 * 100, and strikes when state 10's animation ends. healthAtLastCheck serves both as a timestamp on
 * animTime for wanderIfIdle and as the 200 marker from checkHit, and it decides where state 200
 * leads. States 5 and 101 wait until animTime exceeds 1, then resolve the pending turn.
 */
package game.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.enemies.ShelledCreature;
import app.enemy.BattleScreen;
import app.enemy.EnemyAnimations;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.RandomXS128;
import app.projectiles.Fireball;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GameAssets;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class NightWizardBoss extends ShelledCreature implements Combatant {
   public NightWizardBoss(BaseGameScreen screen, Texture owner) {
      super(screen, EnemyAnimations.getNwizardBossEmptyFrame(), "nwizard_boss", 468, "game3/nwizard_boss/nwizard_boss_fireball.png");
      // The supplied texture is kept and returned by getSprite.
      this.owner = owner;
      this.idleAnim = EnemyAnimations.getNwizardBossIdleAnimation();
      this.jumpAnim = EnemyAnimations.getNwizardBossWalkAnimation();
      this.idleAnim5 = EnemyAnimations.getNwizardBossFightAnimation();
      this.castAnim = EnemyAnimations.getNwizardBossFireAnimation();
      this.chargeAnim = EnemyAnimations.getNwizardBossCallLightingAnimation();
      this.hurtAnim = EnemyAnimations.getNwizardBossDeathAnimation();
   }

   @Override
   public boolean checkHit(ShotInfo shot) {
      boolean hit = super.checkHit(shot);
      // A hit taken while idle (state 0) sets the 200 marker, queues a turn and enters state 5.
      // animTime is assigned after setState, so the state-5 wait ends soon after animTime passes
      // 1.
      if(hit && this.stateId == 0) {
         this.healthAtLastCheck = 200.0F;
         this.pendingTurn = true;
         this.setState(5);
         this.animTime = 1.0F;
      }

      return hit;
   }

   @Override
   protected void setupAttack(ShotInfo shot, int level, int minDamage, int damageRange) {
      shot.source = this;
      float centerX = this.x;
      float currentWidth = this.width;
      // The shot spans from a fifth of the width beyond the left edge to the center x. For
      // example, x 300 and width 100 give left 300-50-20 = 230.
      shot.left = centerX - currentWidth / 2.0F - currentWidth / 5.0F;
      shot.top = this.y + this.labelOffset / 2.0F;
      shot.right = this.x;
      shot.y = this.y;
      boolean isStuck = this.stuck;
      // XOR with true negates, so the shot hits only when the boss is not stuck; a stuck boss also
      // sends kind 8 instead of 2.
      shot.hit = isStuck ^ true;
      byte shotKind = 2;
      if(isStuck) {
         shotKind = 8;
      }

      shot.kind = shotKind;
      // Damage is minDamage plus 0 to damageRange-1, so the melee call (80, 50, 101) yields 50 to
      // 150.
      shot.damage = BaseGameScreen.random.nextInt(damageRange) + minDamage;
      shot.level = level;
   }

   @Override
   protected void turnAround() {
      this.setState(10);
   }

   @Override
   public float getCenterY() {
      return this.y + this.offsetY + this.labelOffset / 2.0F;
   }

   @Override
   protected void wanderIfIdle() {
      // Once animTime exceeds 200 the boss starts walking. Otherwise, more than 10 past the
      // recorded time triggers lightning: with 4 recorded and animTime 15, 11 > 10, so 15 is
      // recorded and state 200 begins.
      if(this.animTime > 200.0F) {
         this.healthAtLastCheck = this.animTime;
         this.setState(1);
      } else if(this.animTime - this.healthAtLastCheck > 10.0F) {
         this.healthAtLastCheck = this.animTime;
         this.setState(200);
      }

   }

   @Override
   public void spawn(float x, float y, float top, float bottom, TrackLayout track, float leftEdge, float rightEdge, float hitPoints, Array<GameObject> objects) {
      // Shifts the spawn left by half the width and down by a quarter of it, then lowers y a
      // further 20 after the base spawn.
      super.spawn(x - this.getWidth() / 2.0F, y - this.getWidth() / 4.0F, top, bottom, track, leftEdge, rightEdge, hitPoints, objects);
      this.y += -20.0F;
      this.kind = 130;
   }

   @Override
   public boolean isGrounded() {
      return true;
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
                  if(state == 200) {
                     if(!this.animDone) {
                        // the lightning strikes a random unit on the fourth frame
                        if(this.frameIndex == 3) {
                           this.world.setOrigin(0.9F, 1.0F);
                           ((BattleScreen)this.world).activateCrystal();
                           BaseGameScreen.playSound2("lighting_strike.wav");
                           // state is reused to hold the unit count; with no units, no one is
                           // struck.
                           state = units.size;
                           if(state > 0) {
                              RandomXS128 random = BaseGameScreen.random;
                              units.get(random.nextInt(state)).onDamaged(random.nextInt(101) + 50);
                              return false;
                           }
                        }

                        return false;
                     } else if(this.healthAtLastCheck < 200.0F) {
                        this.setState(0);
                        this.animTime = this.healthAtLastCheck;
                        return false;
                     }

                     this.pendingTurn = true;
                     this.setState(101);
                     return false;
                  }

                  if(state != 100) {
                     if(state != 101) {
                        return false;
                     }
                  } else {
                     if(!this.animDone) {
                        // The fireball leaves on frame index 4. When the cast ends, a turn is
                        // queued and the boss waits in state 101.
                        if(this.frameIndex == 4) {
                           this.spawnFireball();
                        }

                        return false;
                     }

                     this.pendingTurn = true;
                     this.setState(101);
                     return false;
                  }
               } else {
                  if(this.animDone) {
                     // Melee strike when the state-10 animation finishes, at level 80 with 50 to
                     // 150 damage through the override above.
                     this.setupAttack(shot, 80, 50, 101);
                     this.setState(5);
                     return true;
                  }

                  return false;
               }
            }

            // States 5 and 101 reach this point and resolve the pending turn once animTime passes
            // 1.
            if(this.animTime > 1.0F) {
               this.handlePendingTurn(units);
            }
         } else {
            boolean blocked = this.checkBlockers(units);
            // Unblocked, on frame index 0 and with the world ready, nextLong(3) gives a
            // one-in-three chance per such frame change to start lightning.
            if(!blocked && this.frameIndex == 0 && this.world.isReady()) {
               RandomXS128 random = BaseGameScreen.random;
               if(random.nextLong(3L) == 0L) {
                  this.setState(200);
               }
            }
         }

         return false;
      }
   }

   @Override
   protected void hide() {
      // Defaults to the fireball cast. With the world ready, a one-in-four chance picks lightning
      // instead.
      int nextState = 100;
      if(this.world.isReady()) {
         RandomXS128 random = BaseGameScreen.random;
         if(random.nextLong(4L) == 0L) {
            nextState = 200;
         }
      }

      this.setState(nextState);
   }

   protected void spawnFireball() {
      RandomXS128 random = BaseGameScreen.random;
      // The first numeric argument is 30 plus nextInt(21), ranging from 30 to 50.
      this.world.addProjectile(new Fireball(this.sprite, 30 + random.nextInt(21), 16, this.left, this.y, this.offsetY, 10, this.x - this.reach - this.width, this.edgeRatio, this.minX));
   }

   @Override
   public void render(Batch canvas, float dx, float dy) {
   }

   @Override
   public float getSpeed() {
      return this.maxX;
   }

   @Override
   public boolean isDestroyed() {
      boolean result;
      if(this.health == 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public void setName(String name) {
   }

   @Override
   public int getLevel() {
      return 10000;
   }

   @Override
   public boolean isVisible() {
      return true;
   }

   @Override
   public Texture getSprite() {
      return this.owner;
   }

   @Override
   public int getWidth2() {
      return this.health;
   }

   @Override
   public void draw(Batch canvas, float dx, float dy) {
      ((GameAssets.OffsetFrame)this.animation.getKeyFrame(this.animTime)).drawSpriteMirrored(canvas, this.x + dx, this.y + this.offsetY + dy, this.flipped);
   }

   @Override
   public int getThreshold() {
      return 40;
   }

   @Override
   public void onLanded() {
      if(!this.stuck) {
         switch(this.stateId) {
         case 5:
         case 10:
         // States 5, 10 and 11 mark a pending turn when not stuck; the cases after them are empty.
         case 11:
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
         this.speed = -110.0F;
         this.animation = this.jumpAnim;
         break;
      case 2:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 3:
         this.speed = 0.0F;
         this.animation = this.hurtAnim;
         // Lowering y by 10 while raising offsetY by 10 leaves y+offsetY, where draw places the
         // sprite, unchanged.
         this.y -= 10.0F;
         this.offsetY += 10.0F;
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
         this.animation = this.idleAnim5;
         break;
      case 100:
         this.speed = 0.0F;
         this.animation = this.castAnim;
         break;
      case 101:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 200:
         this.speed = 0.0F;
         this.animation = this.chargeAnim;
      }

      // The base setState runs for every state; states with no case keep the current speed and
      // animation.
      super.setState(state);
   }

   private static final int[] animDurations = new int[]{1, 0, 0};
   /**
    * Holds either an animTime value recorded by wanderIfIdle or the 200 marker from checkHit.
    */
   private float healthAtLastCheck;
   private Texture owner;
   private Animation<TextureRegion> jumpAnim;
   private Animation<TextureRegion> idleAnim5;
   private Animation<TextureRegion> castAnim;
   private Animation<TextureRegion> chargeAnim;
}
