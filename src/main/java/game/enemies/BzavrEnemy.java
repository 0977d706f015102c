/*
 * Sets up a ground melee enemy whose constructor fills MeleeEnemy's animation slots and numbers
 * for its states to read.
 */
package game.enemies;

import app.enemy.EnemyAnimations;
import ui.PanelHost;

/**
 * The bzavr (game3/bzavr): a heavy walking lizard, stronger and slower than the gzavr.
 */
public class BzavrEnemy extends MeleeEnemy {
   private static final int[] REWARD = new int[]{200, 0, 0};

   public BzavrEnemy(PanelHost host) {
      super(host, EnemyAnimations.getBzavrEmptyFrame(), "bzavr");
      this.idleAnim = this.restAnim = EnemyAnimations.getBzavrIdleAnimation();
      this.walkAnim = EnemyAnimations.getBzavrWalkAnimation();
      this.fightAnim1 = this.fightAnim2 = EnemyAnimations.getBzavrFightAnimation();
      // No flyHeight or fall animation is set, so hover stays 0 and death goes straight to this
      // animation.
      this.hurtAnim = EnemyAnimations.getBzavrDeathAnimation();
      hitPoints = 1200;
      power = 60;
      damage = 40;
      spread = 31;
      threshold = 18;
      walkSpeed = -90.0F;
      reward = REWARD;
   }
}
