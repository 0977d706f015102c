/*
 * Runs the pavian melee enemy as an integer state machine built on ShelledCreature. The
 * constructor passes the stone texture path and 366 to the base. tryAttack, acting once per
 * frameChanged flag, moves between states: walking checks for blockers, the single attack (10)
 * strikes when its animation ends, and state 100 throws a stone with throwStone. After the throw
 * the pavian sits in recovery state 101 until handlePendingTurn resolves the turn it queued.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.ShotInfo;
import game.SpikeTrap;
import stage.BaseUnit;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;

public class PavianStoneEnemy extends ShelledCreature
{
	/**
	 * Passed to the world when the death animation ends, so the pavian waits as long as the
	 * orangutan.
	 */
	static final int[] deathTimes = { 50, 0, 0 };
	
	Animation<TextureRegion> animRise;
    private final Animation<TextureRegion> animAttack;
    private final Animation<TextureRegion> animThrow;
    private final Animation<TextureRegion> animRecover;
    
    public PavianStoneEnemy(final BaseGameScreen screen)
    {
        super(screen, GameAssets.getPavianEmpty(), "pavian", 366,
			"game/pavian/pavian_stone.png");
        
        // Load pavian-specific animations
        super.idleAnim = GameAssets.getPavianIdle();
        animRise = GameAssets.getPavianWalk();
        animAttack = GameAssets.getPavianFight();
        animThrow = GameAssets.getPavianFire();
        animRecover = GameAssets.getPavianSitting();
        hurtAnim = GameAssets.getPavianDeath();
        BaseGameScreen.preloadSound("pavian_death.wav");
    }
    
    @Override
    protected void turnAround() { setState(10); }
    
    @Override
	protected int getLevel() { return 100; }
    
    @Override
    protected void onHurtEnd()
    {
        setState(4);
		world.setDwellTimes(deathTimes);
    }
    
    @Override
    public int getThreshold() { return 6; }
    
    @Override
    public void onLanded()
    {
    	if (!stuck)
			switch (stateId)
			{
				case 5:
				case 10:
				case 11:
					pendingTurn = true;
			}
    }
    
    @Override
    public boolean tryAttack(Array<BaseUnit> units, ShotInfo ref)
    {
        // frameChanged is cleared here, so the switch runs at most once each time it is set.
        if (!frameChanged) return false;
        frameChanged = false;
        
        switch (stateId)
        {
        	case 1:
        	case 2:
        		checkBlockers(units);
        		break;
        	case 5:
        		if (animTime > 1) handlePendingTurn(units);
        		break;
            // The attack strikes once the animation has finished, with damage from 14 to 20 and
            // level 20. It then goes straight to idle.
            case 10: // Basic attack
            	if (animDone)
            	{
            		setupAttack(ref, 20, 14, 7);
					setState(5);
            		return true;
            	}
           		break;
           	case 100:
           		if (animDone)
           		{
           			// The stone leaves when the throw animation ends. The queued turn is then
           			// resolved from the recovery pose in case 101.
           			throwStone();
           			pendingTurn = true;
           			// Recovery pose
           			setState(101);
           		}
           		break;
			case 101:
				if (animTime > 1) handlePendingTurn(units);
				break;
        }
        return false;
    }
    
    /**
     * Throws a stone towards the units ahead.
     */
    protected void throwStone()
	{
		// The stone uses the inherited sprite and a random value from 14 to 20. The second
		// position argument is x − reach − width, and edgeRatio is passed along.
		world.addProjectile(new SpikeTrap(sprite,
				BaseGameScreen.random.nextInt(7) + 14, 20, left,
				y, offsetY, 10, x - reach - width, edgeRatio, minX));
	}
	
	/**
	 * Set the enemy to the specified state
	 */
	@Override
	public void setState(int state)
	{
		switch (state)
		{
			case 3: // Death
			    speed = 0;
				animation = hurtAnim;
				y -= 0; offsetY += 0;
                BaseGameScreen.playSound2("pavian_death.wav");
				break;
			case 0:
			case 5:
			case 6:
			    speed = 0;
                animation = idleAnim;
                break;
    		case 1:
    			speed = -120;
                animation = animRise;
                break;
    		case 10:
    			speed = 0;
                animation = animAttack;
                break;
    		case 100: // Throw
    			speed = 0;
                animation = animThrow;
                break;
    		// State 2 shares the recovery pose with 101, unlike the other enemies, where state 2
    		// shows the idle pose.
    		case 2:
    		case 101: // Recovery pose
    			speed = 0;
                animation = animRecover;
		}
		super.setState(state);
	}

}
