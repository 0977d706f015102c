package game.enemies;

import com.badlogic.gdx.utils.Array;
import game.ShotInfo;
import stage.BaseUnit;
import ui.PanelHost;

/**
 * A mosquito that hangs where spawnFlyers placed it along the track, swaying, until a unit walks
 * into it; then it bites like any mosquito.
 */
public class MosquitoCloud extends MosquitoEnemy {

   public MosquitoCloud(PanelHost host) {
      super(host);
   }

   @Override
   protected void wanderIfIdle() {
   }

   @Override
   public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot) {
      if (this.stateId == 0) {
         this.checkBlockers(units);
         return false;
      }
      return super.tryAttack(units, shot);
   }
}
