/*
 * Runs the shimp melee enemy as an integer state machine. setState gives each state its animation
 * and speed, and tryAttack, acting once per frameChanged flag, moves between states. Walking
 * checks for blockers, turnAround picks one of two attacks, each attack strikes on frame 4 and
 * then returns to idle state 5, and a turn queued in state 5 is resolved by handlePendingTurn.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class ShimpEnemy extends Creature
{
	/**
	 * Passed to the world when the death animation ends; the first entry is 20, shorter than the
	 * 50 used by the orangutan and the pavians.
	 */
	static final int[] deathTimes = { 20, 0, 0 };
	
	Animation<TextureRegion> animRise;
    private Animation<TextureRegion> animAttack1, animAttack2;
    
    public ShimpEnemy(BaseGameScreen screen)
    {
        super(screen, GameAssets.getGuardBigEmpty(), "shimp");
        
        // Load shimp-specific animations
        super.idleAnim = GameAssets.getGuardBigIdle();
        animRise = GameAssets.getGuardBigWalk();
        animAttack1 = GameAssets.getGuardBigFight1();
        animAttack2 = GameAssets.getGuardBigFight2();
        hurtAnim = GameAssets.getGuardBigDeath();
        BaseGameScreen.preloadSound("shimp_death.wav");
    }
    
    @Override
    protected void turnAround()
    {
        // Picks attack 10 or 11 with equal odds.
        setState(10 + BaseGameScreen.random.nextInt(2));
    }
    
    /**
     * Spawns the enemy at the specified location.
     */
    @Override
    public void spawn(float nx, float ny, float nw, float nh, TrackLayout units, float nminX, float nmaxX,
                      float nedgeRatio, Array<GameObject> obj)
    {
        // The 60 passed in the base's health position is lower than the orangutan's 100.
        super.initialize(nx, ny, nw, nh, units, nminX, nmaxX, 60, obj);
        setState(0);
    }
            
    @Override
    protected void onHurtEnd()
    {
        setState(4);
		world.setDwellTimes(deathTimes);
    }
    
    /**
     * This threshold of 4 is lower than the 6 used by the orangutan and the pavians.
     */
    @Override
    public int getThreshold() { return 4; }
    
    @Override
    public void onLanded()
    {
    	// Only a landing during an attack, and not while stuck, queues a turn.
    	if (!stuck)
			switch (stateId)
			{
				case 10:
				case 11:
					pendingTurn = true;
			}
    }
    
    @Override
    public boolean tryAttack(Array<BaseUnit> units, ShotInfo ref)
    {
        // Acts at most once per setting of frameChanged, which is cleared here.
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
            // State 10 strikes on frame 4. Once its animation finishes it falls through to case 11
            // and returns to state 5.
            case 10: // Basic attack
            	if (!animDone)
            	{
            		if (frameIndex == 4)
            		{
		                // Damage is 6 plus a draw from 0 to 4, so 6 to 10, with level 8.
		                setupAttack(ref, 8, 6, 5);
		                return true;
            		}
            		break;
            	}
            	// Fall through
            case 11:
				if (animDone) setState(5);
            	else if (frameIndex == 4)
            	{
	                setupAttack(ref, 8, 6, 5);
	                return true;
            	}
            	break;
        }
        return false;
    }
    
    @Override
    public void setState(int state)
	{
		switch (state)
		{
			case 3: // Death
			    speed = 0;
				animation = hurtAnim;
				y -= 0; offsetY += 0;
                BaseGameScreen.playSound2("shimp_death.wav");
				break;
			case 0:
			case 2:
			case 5:
			case 6:
			    speed = 0;
                animation = idleAnim;
                break;
    		case 1:
    			// The shimp walks left at 80.
    			speed = -80;
                animation = animRise;
                break;
    		case 10:
    			speed = 0;
                animation = animAttack1;
                break;
    		case 11:
    			speed = 0;
                animation = animAttack2;
                break;
		}
		super.setState(state);
	}

}
