package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import game.SpikeTrap;
import stage.BaseUnit;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * Stone-throwing pavian that stays in place and throws stones at units within its reach.
 */
public class SitPavianEnemy extends Creature
{
	static final int[] deathTimes = { 50, 0, 0 };
	
    private float attackFraction;
    private Texture stoneSprite;
    private float reachDistance;
	
 	private Animation<TextureRegion> animRest = GameAssets.getPavianSitting();
    private Animation<TextureRegion> animFire = GameAssets.getPavianFire();
    
    public SitPavianEnemy(BaseGameScreen screen)
    {
        super(screen, GameAssets.getPavianEmpty(), "sitpavian");
        
		hurtAnim = GameAssets.getPavianDeath();
		// Fetch the stone texture used for projectiles fired by the pavian
		stoneSprite = GameAssets.loadSharedTexture("game/pavian/pavian_stone.png");
		// Fixed at five times the width at construction. Nothing shown recomputes it.
		reachDistance = width *5;
		// Preload sound effects
		BaseGameScreen.preloadSound("pavian_death.wav");
    }
    
    private void updateAttackFraction(BaseUnit enemy) {
        float dy = y + offsetY - enemy.getTopY() + stoneSprite.getHeight();
        float d = x - enemy.x;
        // Clamping to 1 avoids dividing by zero or by a negative distance when the unit is level
        // with or right of x.
        if (d < 1) d = 1;
        // At most 1: dy 30 and d 120 give 0.25, while dy 200 and d 120 give 1.
        attackFraction = Math.min(dy, d) / d;
    }
    
    @Override
	protected boolean checkBlockers(Array<BaseUnit> units)
    {
		// Attack the first unit within reach
		float zMin = left - reachDistance;
		for (BaseUnit enemy : units)
        {
            if (zMin < enemy.x)
			{
				setState(100);
				updateAttackFraction(enemy);
                return true;
			}
        }
		return false;
	}

    @Override
	protected boolean applyGravity(float dt)
	{
		// Sitting enemies do not fall
		return false;
	}

    @Override
    protected void turnAround() { }
    
	/**
     * Spawns the enemy at the specified location.
     */
    @Override
    public void spawn(float nx, float ny, float nw, float nh, 
			TrackLayout units, float nminX, float nmaxX, float nEdgeRatio, Array<GameObject> obj)
    {
        super.initialize(nx, ny, nw, nh, units, nminX, nmaxX, 100, obj);
        // Starts in the resting pose rather than state 0.
        setState(101);
    }
            
    @Override
    protected void onHurtEnd()
    {
        setState(4);
		world.setDwellTimes(deathTimes);
   }
    
    @Override
    public int getThreshold() { return 6; }
    
    @Override
    public void onLanded() { }
    
    @Override
    public boolean tryAttack(Array<BaseUnit> units, ShotInfo ref)
    {
    	if (!frameChanged) return false;
		frameChanged = false;

		// Always returns false, because stones go through world.addProjectile, not ref.
		if (stateId == 101) checkBlockers(units);
		else if (stateId == 100)
		{
			if (animDone)
			{
				// Another unit in reach starts the next throw at once.
				if (!checkBlockers(units))
					// Back to resting pose
					setState(101);
			}
			else if (frameIndex == 5) // The stone is released on this frame
			{
				fireStone();
			}
		}
        return false;
    }
    
    protected void fireStone()
    {
        // Passes attackFraction where PavianStoneEnemy passes edgeRatio. nextInt(7) + 14 gives 14
        // to 20.
        world.addProjectile(new SpikeTrap(stoneSprite, BaseGameScreen.random.nextInt(7) + 14, 20, left,
			y, offsetY, 2, x - reachDistance - width, attackFraction, minX));
    }
    
    /**
     * Spawns the enemy, then sets its y position directly
     */
    public void placeAtHeight(float nx, float ny, float H, float nw, float nh,
			TrackLayout units, float nminX, float nmaxX, float nedgeRatio, Array<GameObject> obj)
    {
    	// spawn here ignores nedgeRatio.
    	spawn(nx, H, nw, nh, units, nminX, nmaxX, nedgeRatio, obj);
    	// Override automatic correction
    	y = ny;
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
			case 101:
			case 6:
			    speed = 0;
                animation = animRest;
                break;
            case 100: // Throw
    			speed = 0;
                animation = animFire;
		}
		// Only 3, 6, 100 and 101 pick an animation. Other states keep the current one.
		super.setState(state);
	}

}
