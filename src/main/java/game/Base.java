/*
 * Models a destructible hill-shaped structure on the battlefield. load must run first: it picks
 * the texture, places the structure at a random x around a given center, and derives the height
 * profile, hit range and hp that the other methods read. takeShot scales damage by level against
 * reward. When hp reaches zero, destroy swaps in the second image, flashes for two seconds and
 * reports the structure to the world. landOn and collide share one surface profile that peaks at
 * ledgeX.
 */
package game;

import ui.BaseGameScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

public class Base implements GameObject
{
	public boolean destroyed;
	public int width, height;
	public float posX, ledgeX, hitMaxX;
	float posY;
	private float hitMinX, slope, baseOffset, slopeRange, destroyTimer, flashTimer;
	private String modelPath;
	private int reward;
	private Texture model;
	private int hp;
	
	private Array<Particle> particles = new Array<Particle>( 10 );	
	private final BaseGameScreen world;
	private final RandomXS128 random;

	public Base( RandomXS128 random, BaseGameScreen world )
	{
		this.world = world;
		this.random = random;
		BaseGameScreen.preloadSound( "base_destroy.wav" ); 
	}

	private void destroy()
	{
		if( !this.destroyed )
			BaseGameScreen.playSound2( "base_destroy.wav" );
		destroyTimer = 2.f;
		destroyed = true;
		// Frees the intact texture and loads the image at modelPath, the second load argument.
		// width and height follow the new image, but the hit range and profile keep the values
		// load computed.
		if( model != null )
			model.dispose();
		model = null;
		if( modelPath != null )
		{
			model = new Texture( Gdx.files.internal( modelPath ) );
			height = model.getHeight();
			width = model.getWidth();
		}
		spawnFlash();
		world.handleCommand( this );
	}

	private void spawnSmoke()
	{
		// Smoke covers the left third of the structure. nextInt needs a positive bound, so width
		// must be at least 3 and height at least 1.
		Particle.spawn( particles, 10, posX + random.nextInt( width / 3 ), posY + random.nextInt( height ) );
	}

	private void spawnFlash()
	{
		Particle.spawn( particles, 10, posX + random.nextInt( width ), posY + random.nextInt( height ) );
		flashTimer = 0;
	}
	
	public void render( Batch g, float dx, float dy )
	{}

	public void update( float delta )
	{
		for( Particle p : particles )
			p.update( delta );
		
		if( destroyTimer > 0 )
		{
			flashTimer += delta;
			destroyTimer -= delta;
			
			if( flashTimer > .1f )
				spawnFlash();
		}
	}
	@Override
	public final float getSpeed()
	{
		return posX;
	}
	@Override
	public boolean isDestroyed()
	{
		return destroyed;
	}
	
	@Override
	public boolean takeShot( ShotInfo info )
	{
		if( !this.destroyed )
		{
			if( info.right >= this.posX & info.left < this.hitMaxX )
			{
				int reward = getReward(), level = info.level;
				float fs;
				
				// Each level of difference scales damage by 5 percent. Level 12 against reward 10
				// gives fs 1.1, so 20 damage becomes 22; level 8 gives 1/1.1, so 20 becomes 18
				// after truncation.
				if( level > reward )					
					fs = 1 + ( level - reward ) * .05f;
				else				
					fs = 1 / ( 1 + ( reward - level ) * .05f );
				
				int damage = (int)( info.damage * fs );
				
				if( damage == 0 )
					damage = 1;
				spawnSmoke();
				hp -= damage;
				
				if( hp <= 0 )
				{
					hp = 0;
					destroy();
				}
				return true;
			}
		}
		return false;
	}

	public boolean landOn( Unit unit )
	{
		float x = unit.x;
		boolean found = false;
		
		if( !destroyed )
		{
			if( !( x < hitMinX ) )
			{
				if( !( x > hitMaxX ) )
				{
					// The profile reaches slopeRange at ledgeX. To the left it drops one unit per
					// unit of x; to the right it falls linearly to 0 at hitMaxX.
					if( x > ledgeX )
						x = ( this.hitMaxX - x ) * slope;
					else
						x = ( this.slopeRange - this.ledgeX + x );
					// Sinks by baseOffset less the unit's offsetY, never below posY. With
					// slopeRange 50, baseOffset 40 and offsetY 0, a unit at ledgeX stands 10 above
					// posY.
					x -= ( this.baseOffset - unit.offsetY );
					
					if( x < 0 )
						x = 0;
					unit.y = posY + x;
					found = true;
				}
			}
		}
		return found;
	}

	public float getTop()
	{
		return posY + ( height >> 2 );
	}
	
	public void drawModel( Batch g, float dx, float dy )
	{
		if( model != null )
		{
			g.draw( model, posX + dx, posY + dy );
		}
	}

	public int getReward()
	{
		return reward;
	}

	public void load( String imagePath, String categroy, float xCenter, float fieldTop, int hp2, int reward2, float hillHeight )
	{
		if( model != null )
			model.dispose();
		model = new Texture( Gdx.files.internal( imagePath ) );
		modelPath = categroy;
		
		width = model.getWidth();
		height = model.getHeight();
		// Integer division plus a draw in [0, 2*width): with width 70, posX lands in [xCenter-105,
		// xCenter+35).
		posX = xCenter - width * 3 / 2 + random.nextLong( width * 2 );
		ledgeX = posX + width / 3.5f;
		hitMinX = ( posX + ledgeX ) / 2;				
		hitMaxX = posX + width;
		posY = fieldTop;
		reward = reward2;
		hp = hp2;
		baseOffset = hillHeight;
		slopeRange = ( this.height - this.baseOffset ) * 5 / 6;
		slope = this.slopeRange / ( this.hitMaxX - this.ledgeX );
		this.particles.clear();
	}

	@Override	
	public boolean collide( Actor object )
	{
		float x = object.x;
		
		if( !destroyed )
		{
			if( !( x < hitMinX ) )
			{
				if( !( x > hitMaxX ) )
				{	
					if( x > ledgeX )					
						x = ( hitMaxX - x ) * slope;
					else					
						x = ( slopeRange - ledgeX + x );
					x -= ( baseOffset - object.offsetY );
					if( x < 0 )
						x = 0;
					if( object.y <= posY + x )
					{
						object.y = posY + x;   	
						return true; 
					}  
				}
			}
		}
		return false;
	}

	public float getEdge()
	{
		return ledgeX;
	}

	public void drawParticles( Batch g, float dx, float dy )
	{
		for( Particle p : particles )
			p.render( g, dx, dy );
	}

	@Override
	public boolean isSolid()
	{
		return true;
	}
}
