package game.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.enemies.Creature;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;

/**
 * Melee enemy of the map03 and cave battles, on GzavrEnemy's states: 0 idle, 1 walking left, 2 and
 * 5 waiting, 10 and 11 the two swings, whose blow lands as the swing ends, 3 dying. A flyer
 * (flyHeight above 0) is drawn that high over the ground and falls on its fall animation when
 * killed. Each kind sets its animations and numbers in its constructor.
 */
abstract class MeleeEnemy extends Creature {
   protected Animation<TextureRegion> walkAnim, fightAnim1, fightAnim2, restAnim, fallAnim;
   protected int hitPoints, power, damage, spread, threshold;
   protected float walkSpeed, flyHeight;
   /** The kill's resources, handed to world.setGrid when the death animation ends. */
   protected int[] reward;
   private float hover;

   MeleeEnemy(PanelHost host, Vector2 size, String key) {
      super(host, size, key);
   }

   @Override
   protected void turnAround() {
      this.setState(fightAnim2 == fightAnim1 ? 10 : 10 + BaseGameScreen.random.nextInt(2));
   }

   @Override
   public void spawn(float x, float y, float top, float bottom, TrackLayout track, float leftEdge, float rightEdge, float hitPoints, Array<GameObject> objects) {
      super.initialize(x, y, top, bottom, track, leftEdge, rightEdge, this.hitPoints, objects);
      this.hover = flyHeight;
      this.setState(0);
   }

   @Override
   protected void onHurtEnd() {
      this.setState(4);
      this.world.setGrid(reward);
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot) {
      if (!this.frameChanged) {
         return false;
      }
      this.frameChanged = false;
      switch (this.stateId) {
      case 1:
      case 2:
         this.checkBlockers(units);
         break;
      case 5:
         if (this.animTime > 1.0F) {
            this.handlePendingTurn(units);
         }
         break;
      case 10:
      case 11:
         if (this.animDone) {
            this.setupAttack(shot, power, damage, spread);
            this.setState(5);
            return true;
         }
         break;
      }
      return false;
   }

   @Override
   public int getThreshold() {
      return threshold;
   }

   @Override
   public void onLanded() {
      if (!this.stuck && (this.stateId == 5 || this.stateId == 10 || this.stateId == 11)) {
         this.pendingTurn = true;
      }
   }

   @Override
   public float getCenterY() {
      return super.getCenterY() + hover;
   }

   @Override
   public void draw(Batch canvas, float dx, float dy) {
      super.draw(canvas, dx, dy + hover);
   }

   @Override
   public void update(float delta) {
      super.update(delta);
      // A killed flyer falls at 300 a second on its fall animation; the death animation, and with
      // it the wait for onHurtEnd, starts on the ground.
      if (this.stateId == 3 && hover > 0) {
         hover -= 300.0F * delta;
         this.animTime = 0.0F;
         if (hover <= 0) {
            hover = 0;
            this.animation = this.hurtAnim;
         }
      }
   }

   @Override
   public void setState(int state) {
      switch (state) {
      case 0:
      case 2:
      case 6:
         this.speed = 0.0F;
         this.animation = this.idleAnim;
         break;
      case 1:
         this.speed = walkSpeed;
         this.animation = walkAnim;
         break;
      case 3:
         this.speed = 0.0F;
         this.animation = hover > 0 ? fallAnim : this.hurtAnim;
         break;
      case 5:
         this.speed = 0.0F;
         this.animation = restAnim;
         break;
      case 10:
         this.speed = 0.0F;
         this.animation = fightAnim1;
         break;
      case 11:
         this.speed = 0.0F;
         this.animation = fightAnim2;
         break;
      default:
         break;
      }
      super.setState(state);
   }
}
