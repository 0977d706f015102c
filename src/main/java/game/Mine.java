/*
 * Models a moving charge that explodes on contact or at a set distance. In stage 0, Obstacle moves
 * and draws it. checkHit fires when the trailing edge x - width passes triggerRange or falls
 * inside a creature's central span. It then fills the caller's ShotInfo from the charge's own
 * fields and switches to stage 1, where a dust particle takes over drawing and updating. isDone
 * ends the charge at endX or once the explosion finishes.
 */
package game;

import app.enemies.Creature;
import stage.BaseUnit;
import ui.BaseGameScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class Mine extends Obstacle
{
	private int stage;
	private Particle explosion;
	private final float endX;
	private final float triggerRange;

	public Mine( Texture texture, int damage, int level, float startX, float startY, float dy, int kind, float endX, float startRatio, float deployRange )
	{
		super( texture, damage, level, startX, startY, dy, 200.0f, kind );
		this.endX = endX;
		// Obstacle receives 200, and the starting vertical velocity is 200 scaled by startRatio,
		// so 0.5 gives 100.
		this.velocityY = 200.0f * startRatio;
		this.triggerRange = deployRange;
		BaseGameScreen.preloadSound( "green_boom.wav" ); 
	}

	private void explode()
	{
		stage = 1;
		explosion = Particle.createDust();
		// Folding both offsets into y before zeroing them keeps the explosion where the charge was
		// drawn.
		y = y + offsetY + offsetY2;
		explosion.reset( x, y + labelOffset * 3 / 4 );
		offsetY2 = offsetY = 0;
		BaseGameScreen.playSound2( "green_boom.wav" );
	}

	private void fillShot( ShotInfo info )
	{
		info.source = null;
		info.left = x - width / 2;
		info.right = x + width / 2;
		info.top = ( 
			info.y = y + offsetY + offsetY2
		) + labelOffset;
		info.hit = false;
		// kind, damage and level come from flags, frameX and frameY.
		info.kind = flags;
		info.damage = frameX;
		info.level = frameY;
		explode();
	}
	
	@Override
	public void draw( Batch g, float dx, float dy )
	{
		if( stage == 1 )
			explosion.render( g, dx, dy );
		else
			super.draw( g, dx, dy );
	}

	@Override
	public void update( float delta )
	{
		if( stage == 1 )
			explosion.update( delta );
		else
			super.update( delta );
	}

	@Override
	public boolean isDone()
	{
		return 
		x >= endX || ( 
			stage == 1 && explosion.finished 
		);
	}

	@Override
	public boolean checkHit( ShotInfo info, Array<BaseUnit> candidates, Array<Creature> targets )
	{
		if( stage == 0 )
		{
			// A creature with left 100, center 120 and right 140 triggers the charge while this
			// edge lies in (110, 130).
			float edge = x - width;
			
			if( edge > triggerRange )
			{
				fillShot( info );
				return true;
			}
			
			for( Creature creature : targets )
			{
				float center = creature.x;
				
				if( edge > ( creature.left + center ) / 2 && edge < ( creature.right + center ) / 2 )
				{
					fillShot( info );
					return true;
				}
			}
		}
		return false;
	}
}
