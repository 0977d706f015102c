package game.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.enemy.EnemyAnimations;
import com.badlogic.gdx.utils.Array;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * The cave boss (game3/boss_cave), the enemy base of a levelType 2 cave. Like app.creature.Boss it
 * waits where it spawned until it is hit or a long idle passes, then walks out and fights with two
 * swings. As a base it reports its spawn x as its front and its health as the base's.
 */
public class CaveBossEnemy extends MeleeEnemy implements Combatant {
   private static final int[] REWARD = new int[]{5000, 0, 0};
   private final Texture icon;
   private float homeX;

   public CaveBossEnemy(BaseGameScreen screen, Texture icon) {
      super(screen, EnemyAnimations.getBossCaveEmptyFrame(), "boss_cave");
      this.icon = icon;
      this.idleAnim = this.restAnim = EnemyAnimations.getBossCaveIdleAnimation();
      this.walkAnim = EnemyAnimations.getBossCaveWalkAnimation();
      this.fightAnim1 = EnemyAnimations.getBossCaveFight1Animation();
      this.fightAnim2 = EnemyAnimations.getBossCaveFight2Animation();
      this.hurtAnim = EnemyAnimations.getBossCaveDeathAnimation();
      hitPoints = 5000;
      power = 70;
      damage = 45;
      spread = 46;
      threshold = 30;
      walkSpeed = -60.0F;
      reward = REWARD;
   }

   @Override
   public void spawn(float x, float y, float top, float bottom, TrackLayout track, float leftEdge, float rightEdge, float hitPoints, Array<GameObject> objects) {
      super.spawn(x, y, top, bottom, track, leftEdge, rightEdge, hitPoints, objects);
      homeX = this.left;
   }

   @Override
   public boolean checkHit(ShotInfo shot) {
      boolean hit = super.checkHit(shot);
      // The first hit wakes it at once.
      if (hit && this.stateId == 0) {
         this.pendingTurn = true;
         this.setState(5);
      }
      return hit;
   }

   @Override
   protected void wanderIfIdle() {
      if (this.animTime > 200) {
         this.setState(1);
      }
   }

   @Override
   public void render(Batch canvas, float dx, float dy) {
      // Drawn as an actor; the base has nothing else to draw.
   }

   @Override
   public float getSpeed() {
      return homeX;
   }

   @Override
   public void setName(String name) {
   }

   @Override
   public boolean isDestroyed() {
      return this.health == 0;
   }

   @Override
   public int getWidth2() {
      return this.health;
   }

   @Override
   public int getLevel() {
      return this.maxHealth;
   }

   @Override
   public boolean isVisible() {
      return false;
   }

   @Override
   public Texture getSprite() {
      return icon;
   }
}
