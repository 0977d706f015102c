package projectiles;

import game.enemies.BeeEnemy;
import ui.BaseGameScreen;

/**
 * A bee let out of a hive (app.enemy.Tree, the uley): the tree calls BaseGameScreen.spawnParticle
 * in pairs, which spawns one of these at the hive and adds it to the screen's creatures.
 */
public class Projectile extends BeeEnemy {

   public Projectile(BaseGameScreen screen) {
      super(screen);
   }
}
