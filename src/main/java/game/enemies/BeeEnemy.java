package game.enemies;

import app.enemy.EnemyAnimations;
import ui.PanelHost;

/**
 * The bee (game3/bee): a small, fast flyer that stings. Bees come in threes ("bee_cloud") and out
 * of hives (projectiles.Projectile).
 */
public class BeeEnemy extends MeleeEnemy {
   private static final int[] REWARD = new int[]{10, 0, 0};

   public BeeEnemy(PanelHost host) {
      super(host, EnemyAnimations.getBeeEmptyFrame(), "bee");
      this.idleAnim = this.walkAnim = this.restAnim = EnemyAnimations.getBeeIdleAnimation();
      this.fightAnim1 = this.fightAnim2 = EnemyAnimations.getBeeFightAnimation();
      this.fallAnim = EnemyAnimations.getBeeFallAnimation();
      this.hurtAnim = EnemyAnimations.getBeeDeathAnimation();
      hitPoints = 30;
      power = 10;
      damage = 8;
      spread = 5;
      threshold = 3;
      walkSpeed = -150.0F;
      flyHeight = 40.0F;
      reward = REWARD;
   }
}
