/*
 * Sets up a flying melee enemy. The constructor fills MeleeEnemy's animation slots and numbers,
 * which MeleeEnemy's states, spawn and death handling then read.
 */
package game.enemies;

import app.enemy.EnemyAnimations;
import ui.PanelHost;

/**
 * The cave bat (game3/bat): a flyer that rests on its after-hit animation between bites.
 */
public class BatEnemy extends MeleeEnemy {
   private static final int[] REWARD = new int[]{40, 0, 0};

   public BatEnemy(PanelHost host) {
      super(host, EnemyAnimations.getBatEmptyFrame(), "bat");
      this.idleAnim = this.walkAnim = EnemyAnimations.getBatIdleAnimation();
      // Both swings share one animation, so turnAround always picks state 10.
      this.fightAnim1 = this.fightAnim2 = EnemyAnimations.getBatFightAnimation();
      this.restAnim = EnemyAnimations.getBatIdleAfterHitAnimation();
      this.fallAnim = EnemyAnimations.getBatFallAnimation();
      this.hurtAnim = EnemyAnimations.getBatDeathAnimation();
      hitPoints = 60;
      power = 15;
      damage = 10;
      spread = 6;
      threshold = 4;
      walkSpeed = -140.0F;
      // A killed bat falls at 300 a second, so it drops 60 in 0.2 s before its death animation
      // starts.
      flyHeight = 60.0F;
      reward = REWARD;
   }
}
