/*
 * Drives a stationary creature that fires bomb shots and can be switched once, through enrage,
 * into a second look. Every action happens in tryAttack and only on a new animation frame: state
 * 100 plays the attack animation and fires when it ends, state 101 waits more than 1 unit of
 * animation time and then returns to state 2, and state 102 plays the conversion animation. The
 * enraged flag is shared by setState, draw and getSprite to pick animations and the icon. While in
 * state 102, die, isDead and isDestroyed hold off death, and tryAttack finishes it once the
 * conversion ends.
 */
package app.creature;

import battle.BombShot;
import app.animation.EnemyAnimations;
import com.oblanix.inancienttimes.GameAssets;
import app.enemies.ShelledCreature;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import stage.BaseUnit;
import com.badlogic.gdx.graphics.Texture;
import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;
import com.badlogic.gdx.utils.Array;

public class AnubisEnemy extends ShelledCreature implements Combatant {
   /**
    * Handed to world.addReward each time onHurtEnd runs; it is one static array, so every call
    * passes the same instance.
    */
   private static final int[] startFrameIndexes = new int[] { 1, 0, 0 };
   /**
    * getSprite returns this icon until enrage has run and normalIconImage after it.
    */
   private final Texture goldIconImage = GameAssets.loadSharedTexture("game2/menu/menu_baza_anubis_gold_icon.png");
   private final Texture normalIconImage = GameAssets.loadSharedTexture("game2/menu/menu_baza_anubis_normal_icon.png");
   private final Animation<TextureRegion> idleAnimation;
   private final Animation<TextureRegion> moveAnimation;
   private final Animation<TextureRegion> attackAnimation;
   /**
    * Used by state 3 once enraged; deathAnimation is used before that.
    */
   private final Animation<TextureRegion> enragedDeathAnimation;
   private final Animation<TextureRegion> deathAnimation;
   /**
    * Set only by enrage and never cleared here, so the switch happens at most once per instance.
    */
   private boolean enraged;

   public AnubisEnemy(PanelHost host) {
      super(host, EnemyAnimations.getAnubisEmpty(), "anubis", 2000, "game2/anubis/fireball.png");
      this.idleAnimation = EnemyAnimations.anubisConvertToNormal();
      // The base idleAnim holds the normal idle and serves after enrage; moveAnimation holds the
      // gold idle and serves before it, whatever the field names suggest.
      this.idleAnim = EnemyAnimations.anubisNormalIdle();
      this.moveAnimation = EnemyAnimations.anubisGoldIdle();
      this.attackAnimation = EnemyAnimations.anubisFire();
      this.enragedDeathAnimation = EnemyAnimations.anubisNormalDeath();
      this.deathAnimation = EnemyAnimations.anubisGoldDeath();
      // Preloaded because setState in state 3 plays the first sound and fire plays the second.
      BaseGameScreen.preloadSound("base_destroy.wav");
      BaseGameScreen.preloadSound("anubis_fire.wav");
   }

   @Override
   protected void turnAround() {
   }

   @Override
   public float getTopY() {
      // The top is the drawn y plus half of labelOffset; for y 100, offsetY 20 and labelOffset 60
      // it gives 150.
      return this.y + (float)this.offsetY + (float)this.labelOffset / 2.0F;
   }

   @Override
   protected void wanderIfIdle() {
   }

   @Override
   public void spawn(float x, float y, float width, float height, TrackLayout track, float leftmostX, float minX, float edgeRatio, Array<GameObject> obstacles) {
      // The spawn point is moved 80 to the left, and the width and height passed in are replaced
      // by 10 and 10.
      super.spawn(x - 80.0F, y, (float)10, (float)10, track, leftmostX, minX, edgeRatio, obstacles);
      // Assigned after super.spawn, so this value is the one left in kind.
      this.kind = 130;
   }

   @Override
   public boolean isGrounded() {
      return true;
   }

   @Override
   protected void onHurtEnd() {
      // After the hurt animation, state 4 is entered and the reward is added once.
      this.setState(4);
      this.world.addReward(startFrameIndexes);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> enemies, ShotInfo out) {
      // frameChanged is cleared on use, so the body runs at most once per new frame and repeated
      // calls on the same frame return false.
      if (!this.frameChanged) {
         return false;
      } else {
         this.frameChanged = false;
         int state = this.stateId;
         if (state == 2) {
            // In state 2 only the enraged form checks blockers; tryAttack never reports a shot,
            // since every path returns false.
            if (this.enraged) this.checkBlockers(enemies);
            return false;
         }
         switch (state) {
            case 100:
               // The bomb is fired only after the attack animation has finished, and the break
               // then leads to state 101.
               if (!this.animDone) {
                  return false;
               }

               this.fire();
               break;
            case 101:
               // State 101 is a pause: with animTime 1.2 it goes back to state 2, with 0.8 it
               // stays.
               if (this.animTime > 1.0F) {
                  this.setState(2);
               }

               return false;
            case 102:
               if (!this.animDone) {
                  return false;
               }

               // When the conversion finishes with health at or below zero, super.die is called
               // directly, because this class's own die ignores calls while the state is still
               // 102; with health left, the break leads to state 101.
               if (this.health <= 0) {
                  super.die();
                  return false;
               }
               break;
            default:
               return false;
         }
         // Reached from state 100 after firing and from state 102 when health remains.
         this.setState(101);
         return false;
      }
   }

   @Override
   protected void hide() {
      // Hiding starts an attack instead.
      this.setState(100);
   }

   protected void fire() {
      BaseGameScreen.playSound2("anubis_fire.wav");

      // nextInt(101) gives 0 to 100, so the second argument falls between 150 and 250 inclusive;
      // the target x is this.x minus reach minus width.
      BombShot bomb = new BombShot(this.sprite, BaseGameScreen.random.nextInt(101) + 150, 100, this.left, this.y, this.offsetY, 10, this.x - this.reach - this.width, this.edgeRatio, this.minX);
      this.world.addProjectile(bomb);
   }

   public void enrage() {
      // The guard keeps a second call from restarting the conversion.
      if (!this.enraged) {
         this.enraged = true;
         this.setState(102);
      }
   }

   @Override
   public void render(Batch canvas, float x, float y) {
   }

   @Override
   public float getSpeed() {
      // Reports maxX as the speed.
      return this.maxX;
   }

   @Override
   public boolean isDestroyed() {
      // Counts as destroyed only at exactly zero health, and never during the conversion.
      return this.health == 0 && this.stateId != 102;
   }

   @Override
   public void setName(String n) {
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
      return this.enraged ? this.normalIconImage : this.goldIconImage;
   }

   @Override
   public int getWidth2() {
      // Returns the current health.
      return this.health;
   }

   @Override
   public void draw(Batch canvas, float x, float y) {
      // Nothing is drawn only when the state is 4 and the creature is enraged; otherwise the
      // current frame is drawn at the given offset, mirrored by flipped.
      if (this.stateId != 4 || !this.enraged) {
         GameAssets.OffsetFrame frame = (GameAssets.OffsetFrame)this.animation.getKeyFrame(this.animTime);
         frame.drawSpriteMirrored(canvas, this.x + x, this.y + (float)this.offsetY + y, this.flipped);
      }
   }

   @Override
   public void die() {
      // Ignored during state 102 so the conversion animation can play to its end.
      if (this.stateId != 102) {
         super.die();
      }
   }

   @Override
   public int getThreshold() {
      return 40;
   }

   @Override
   public boolean isDead() {
      return this.health == 0 && this.stateId != 102;
   }

   @Override
   public void onLanded() {
   }

   @Override
   public void setState(int stateId) {
      // Every listed state sets speed to 0 and picks an animation before super.setState runs;
      // states not listed, such as 1 and 4, keep the animation and speed they already had.
      Animation anim;
      switch(stateId) {
         case 0:
         case 2:
            this.speed = (float)0;
            // The enraged form uses the normal idle and the other form the gold idle; the same
            // choice is made for states 5, 6 and 101.
            anim = this.enraged ? this.idleAnim : this.moveAnimation;
            this.animation = anim;
            break;
         case 3:
            this.speed = (float)0;
            anim = this.enraged ? this.enragedDeathAnimation : this.deathAnimation;
            // The chosen animation is also stored as hurtAnim, and the destroy sound plays on
            // entry.
            this.hurtAnim = anim;
            this.animation = anim;
            BaseGameScreen.playSound2("base_destroy.wav");
            break;
         case 5:
         case 6:
            this.speed = (float)0;
            anim = this.enraged ? this.idleAnim : this.moveAnimation;
            this.animation = anim;
            break;
         case 100:
            this.speed = (float)0;
            anim = this.attackAnimation;
            this.animation = anim;
            break;
         case 101:
            this.speed = (float)0;
            anim = this.enraged ? this.idleAnim : this.moveAnimation;
            this.animation = anim;
            break;
         case 102:
            this.speed = (float)0;
            // The conversion animation is used for state 102 only.
            anim = this.idleAnimation;
            this.animation = anim;
      }

      super.setState(stateId);
   }
}
