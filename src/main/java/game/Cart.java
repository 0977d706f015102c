/*
 * Models a player-steered carrier with a rotating body, one or two stones slung beneath it, riders
 * that move with it, and a particle trail. The constructor fixes the config and stone values.
 * reset must run before update, draw or the edge getters, because it sets the bounds and spawns
 * the first stones. dragTo sets a target that update steers toward with braking, and applyHit
 * pushes and damages the cart. bounceOn predicts where the stones would land and, on a hit, hands
 * them to the world; update respawns them after config.scale seconds while lives remain.
 */
package game;

import app.creature.OctopusEnemy;
import app.enemies.Creature;
import app.ui.HelikType;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;

public class Cart
{
	public static GameProgress.Stats scratchVecA = new GameProgress.Stats();
	public static GameProgress.Stats scratchVecB = new GameProgress.Stats();

	private TrackLayout surface;
	private float travelDistance, wheelRadius, respawnTimer;
	float minX, maxX;
	private float minY, maxY;
	private int balance;	// alive riders minus dead riders
	/**
	 * dragging selects target steering in update; released selects the lighter damping used after
	 * a hit.
	 */
	private boolean dragging, released;
	public Vector2 position = new Vector2();			//Vehicle position
	private final Vector2 velocity = new Vector2();	// Stores direction and speed 
	private final Vector2 dragTarget = new Vector2();	// Position the cart is steered towards
	public float spin;							// Body rotation
	private final float tiltOffset;	// Extra reach on the side the cart is moving to

	public final int width, height;
	public int hp;
	
	private float dustTimer;
	private Stone frontWheel, rearWheel;

	private final Array<Particle> particles = new Array<Particle>( 7 );
	private final BaseGameScreen world;
	/**
	 * When true, rearWheel is spawned, placed and launched together with frontWheel, so the two
	 * are either both set or both null.
	 */
	private final boolean twoWheeled;

	private final Vector2 offset = new Vector2();
	private int startX;
	private final int startY;
	private final Animation<TextureRegion> frames;

	public final HelikType config;
	private int lives;

	protected Array<Interactive> riders = new Array<Interactive>();

	public Cart( BaseGameScreen world, boolean singleWheel, String surface )
	{
		this.world = world;
		config = singleWheel ? HelikType.TYPES[0] : HelikType.getCurrent();
		twoWheeled = config.chance != 0;
		float speed = config.speed;
		// Grows with the square of speed: speed 100 gives 10000 / 50 / 2 = 100.
		tiltOffset = (speed * speed / 50f) / 2f;
		//use correct model
		frames = GameAssets.getAnimationOf( config );
		TextureRegion frame = frames.getKeyFrame(0);
		width = frame.getRegionWidth();	//image width
		height = frame.getRegionHeight();	//image height
		
		startX = config.maxCount + GameProgress.getTotalDamageWithHelicopter();
		startY = config.minCount + GameProgress.getTotalAttackWithHelicopter();
		String biomes = config.biomes;
		
		if( biomes != null )
		{	// bonus when the current surface is one of the listed biomes
			for( String s : biomes.split( "," ) )
				if( s.equals( surface ) )
				{
					// Applied at most once, since the constructor returns on the first match.
					// startX 50, ammo 10 and level 20 add 60 * 20 / 100 = 12, giving 62.
					startX += ( startX + config.ammo ) * config.level / 100;
					return;
				}
		}
	}

	private void spawnWheels()
	{
		// Each stone gets startX plus a random amount in [0, config.ammo), which requires ammo
		// above 0, and startY.
		if( GameProgress.hasFireStones() )
		{	
			frontWheel = new FireStone( startX + BaseGameScreen.random.nextInt( config.ammo ), startY, world.getParticleQueue() );
			if( !twoWheeled ) 
				return;
			rearWheel = new FireStone( startX + BaseGameScreen.random.nextInt( config.ammo ), startY, world.getParticleQueue() );
		}
		else
		{
			frontWheel = new Stone( startX + BaseGameScreen.random.nextInt( config.ammo ), startY, world.getParticleQueue() );
			if( !twoWheeled ) 
				return;
			rearWheel = new Stone( startX + BaseGameScreen.random.nextInt( config.ammo ), startY, world.getParticleQueue() );
		}
	}
	private void updateRiders()
	{	// riders follow the center of the cart
		float x = position.x + ( width >> 1 );
		float y = position.y + ( height >> 1 );
		for( Interactive i : riders )
			i.setBounds( x, y, spin, velocity.x, velocity.y );
	}
	private void updateWheels()
	{	// place the wheels relative to the rotated body
		if( frontWheel != null )
		{
			if( twoWheeled )
			{	
				// Stones hang half the width times config.chance either side of the body center,
				// rotated with spin. Width 80 and chance 0.5 put them 20 left and right before
				// rotation.
				offset.set( -( width >> 1 ) * config.chance, ( -height >> 1 ) + frontWheel.labelOffset );
				offset.rotateDeg( spin );
				//wheel position
				frontWheel.x = position.x + ( width >> 1 ) + offset.x;
				frontWheel.y = position.y + ( height >> 1 ) + offset.y;
				frontWheel.offsetY = 0;
				frontWheel.rotation = spin;
				offset.set( ( width >> 1 ) * config.chance, ( -height >> 1 ) + rearWheel.labelOffset );
				offset.rotateDeg( spin );
				//rear wheel position
				rearWheel.x = position.x + ( width >> 1 ) + offset.x;
				rearWheel.y = position.y + ( height >> 1 ) + offset.y;
				rearWheel.offsetY = 0;
				rearWheel.rotation = spin;
			}
			else
			{
				offset.set( 0, ( -height >> 1 ) + frontWheel.labelOffset );
				offset.rotateDeg( spin );
				//wheel position
				frontWheel.x = position.x + ( width >> 1 ) + offset.x;
				frontWheel.y = position.y + ( height >> 1 ) + offset.y;
				frontWheel.offsetY = 0;
				frontWheel.rotation = spin;
			}
		}
	}

	public boolean addRider( Interactive rider )
	{
		if( config.isBoss )
			return false;
		riders.add( rider );
		
		// Riders facing left count +1, the others −1.
		balance += rider.isFacingLeft() ? 1 : -1;
		
		return true;
	}

	public boolean removeRidersIn( float left, float top, float right, float bottom )
	{
		boolean removed = false;
		// Walking backward keeps removeIndex from skipping the rider that shifts into the freed
		// slot.
		for( int i = riders.size - 1; i >= 0; i-- )
		{	
			Interactive rider = riders.get( i );
			
			if( rider.contains( left, top, right, bottom ) )
			{
				// Reverses the addRider contribution; balance stays correct only if isFacingLeft()
				// answers as it did when the rider was added.
				balance -= rider.isFacingLeft() ? 1 : -1;
				riders.removeIndex( i );
				removed = true;
			}
		}
		return removed;
	}

	public void draw( Batch g, float dx, float dy )
	{	//Draw wheels
		if( frontWheel != null )
		{
			frontWheel.draw( g, dx, dy );
			if( twoWheeled )
				rearWheel.draw( g, dx, dy );
		}
		//Draw body
		TextureRegion frame = frames.getKeyFrame( travelDistance );
		float frameWidth = frame.getRegionWidth(), frameHeight = frame.getRegionHeight();
		g.draw( frame, position.x + dx, position.y + dy, frameWidth / 2, frameHeight / 2, frameWidth, frameHeight, 1.0f, 1.0f, spin );
		//Draw riders
		for( Interactive i : riders )
			i.draw( g, dx, dy );
		
		for( Particle p : particles )
			p.render( g, dx, dy );
	}
	public float getCenterY()
	{
		return position.y + ( height >> 1 );
	}
	public float getX()
	{
		return position.x;
	}
	public float getRight()
	{
		return position.x + width;
	}

	public float getLeftEdge()
	{	// left edge of the wheels
		// Needs frontWheel set, as hasWheels reports. The stones' midpoint is pushed by tiltOffset
		// only on the side of motion. Stones at 100 and 140, moving right, with tiltOffset 100 and
		// stone width 10, give a left edge of 110 and a right edge of 230.
		float xLeft = twoWheeled ? (( frontWheel.x + rearWheel.x ) / 2) + ( velocity.x > 0 ? 0 : -tiltOffset ) : frontWheel.x + ( velocity.x > 0 ? 0 : -tiltOffset );
		return xLeft - frontWheel.width; 
	}
	public float getRightEdge()
	{	// right edge of the wheels
		float xRight = twoWheeled ? (( frontWheel.x + rearWheel.x ) / 2) + ( velocity.x > 0 ? tiltOffset : 0 ) : frontWheel.x + ( velocity.x > 0 ? tiltOffset : 0 );
		return xRight + frontWheel.width;
	}

	public void reset( int maxHp, int lives, float posX, float posY, int minX, int maxY, int maxX, int minY, TrackLayout levelSurface, float boomBarrelRadius )
	{
		// Callers pass center coordinates, but position holds the bottom-left corner. The bounds
		// are converted the same way so update can compare them with position directly.
		position.set( posX - ( width >> 1 ), posY - ( height >> 1 ) );
		dragTarget.set( position );
		velocity.set( 0, 0 );
		this.minX = minX - (width >> 1);
		this.maxY = maxY - height;
		this.maxX = maxX - (width >> 1);
		this.minY = minY;
		
		this.hp = maxHp;
		this.lives = lives;
		particles.clear();
		dustTimer = 0;
		// Stones spawn only if none exist, so a reset spends no lives.
		if( frontWheel == null )
			spawnWheels();
		updateWheels();
		this.surface = levelSurface;
		wheelRadius = boomBarrelRadius;
	}

	public void setY( float y )
	{
		position.y = y - ( height >> 1 );
		updateWheels();
	}

	public boolean bounceOn( Creature object )
	{	
		if( object instanceof OctopusEnemy )
			return false;
		/*
		 * Release the wheels when the target is within reach
		 */
		double speed = velocity.x - object.speed;
		// The drop from the stones to the target's top drives the root. A drop of 100 gives
		// sqrt(60400) - 20, about 225.8, which is 0.753 after dividing by 300. If the stones sit
		// more than about 0.67 below that top, the root is NaN, every test below fails and nothing
		// is released.
		double height = Math.sqrt( 4f * 150f * (( twoWheeled ? ( frontWheel.y + rearWheel.y )/2 : frontWheel.y ) - object.y - object.offsetY ) + 400f ) - 20;
		height /= 300f;
		
		double scale = Math.abs( speed ) / 50;
		// scale rises by 1 per 50 units of relative speed, capped by the drop term.
		scale = Math.min( scale, height );
		//Jump directions * / intensity
		double intensity = ( speed + ( speed > 0 ? -1 : 1 ) * 50 * scale / 2 ) * scale;
		//predicted horizontal landing point
		double x = twoWheeled ? (frontWheel.x + rearWheel.x )/2 + intensity : frontWheel.x + intensity;
		//half width of the hit zone
		double width = object.width / 2;
		// At low relative speed the zone widens toward half the cart width. Cart 80, target 40,
		// config.speed 160 and speed 10 give (80 - 40 * 10 / 20) / 2 = 30.
		if( Math.abs( speed ) < ( config.speed/ 8 ) )
			width = ( this.width - ( this.width - object.width ) * Math.abs( speed ) / ( config.speed/ 8 ) ) / 2;
		if( x > object.x - width &&	x < object.x + width )
		{	//When your wheel is in between enemy left edge and enemy right edge
			if( twoWheeled )
			{
				offset.set( -( this.width >> 1 ) * config.chance, ( -this.height >> 1 ) + frontWheel.labelOffset );
				offset.rotateDeg( spin );
				//Release front wheel
				frontWheel.launch( position.x + ( this.width >> 1 ) + offset.x, position.y + ( this.height >> 1 ) + offset.y - wheelRadius, wheelRadius, surface, 3, 1, velocity.x );
				frontWheel.rotation = spin;
				world.handleInput( frontWheel );
				frontWheel = null;
				offset.set( ( this.width >> 1 ) * config.chance, ( -this.height >> 1 ) + rearWheel.labelOffset );
				offset.rotateDeg( spin );
				//Release rear wheel
				rearWheel.launch( position.x + ( this.width >> 1 ) + offset.x, position.y + ( this.height >> 1 ) + offset.y - wheelRadius, wheelRadius, surface, 3, 1, velocity.x );
				rearWheel.rotation = spin;
				world.handleInput( rearWheel );
				rearWheel = null;
			}
			else
			{
				offset.set( 0, ( -this.height >> 1 ) + frontWheel.labelOffset );
				offset.rotateDeg( spin );
				//Release front wheel
				frontWheel.launch( position.x + ( this.width >> 1 ) + offset.x, position.y + ( this.height >> 1 ) + offset.y - wheelRadius, wheelRadius, surface, 3, 1, velocity.x );
				frontWheel.rotation = spin;
				world.handleInput( frontWheel );
				frontWheel = null;
			}
			//Restart the wheel respawn timer
			respawnTimer = 0;
			return true;
		}
		return false;
	}

	public boolean hasWheels()
	{
		return frontWheel != null;
	}

	public void applyHit( ShotInfo shot )
	{
		if( hp > 0 )
		{
			Particle.spawn( particles, 7, shot.left, shot.top );
			boolean direction = velocity.x > 0;
			// Knockback is the shot's velocity divided by config.health.
			velocity.mulAdd( shot.velocity, 1f / config.health );
			hp -= shot.damage;
			if( hp <= 0 )
			{	
				hp = 0;
				// A destroyed cart is steered toward (-maxX, minY). update stops clamping x once
				// hp is 0, so the cart can actually get there.
				dragTarget.set( (float)-maxX, minY );
				dragging = true;
			}
			else if( !dragging )
			{
				// With released set, update damps more slowly, so the knockback carries further.
				released = true;
				if( direction != ( velocity.x > 0 ) )
					dragging = false;
			}
		}
	}

	public boolean dragTo( float x, float y )
	{
		if( hp > 0 )
		{
			// Converts the center to corner coordinates, then clamps x to [minX, maxX + width/4]
			// and y to [minY, maxY]. The call is ignored at hp 0, and the method always returns
			// false.
			x -= width >> 1;
			y -= height >> 1;
			
			if( x < minX ) 
				x = minX;
			
			if( x > maxX + ( width >> 2 ) ) 
				x = maxX + ( width >> 2 );
			
			if( y > maxY ) 
				y = maxY;
			if( y < minY ) 
				y = minY;
			
			dragTarget.set( x, y );
			dragging = true;
			released = false;
		}
		return false;
	}

	public void update( float delta )
	{
		for( int i = particles.size - 1; i >= 0; i-- )
		{	// advance particles and drop finished ones
			Particle p = particles.get( i );
			p.update( delta );
			if( p.finished )
				particles.removeIndex( i );
		}
		travelDistance += delta; 
		
		if( dragging )
		{	// steer towards the drag target
			float distanceX = dragTarget.x - position.x;
			float distanceY = dragTarget.y - position.y;
			// split the acceleration between the two axes
			float pitch = config.armor * 2;
			float power;
			if( distanceY != 0 )
				power = Math.min( pitch - 10, Math.max( 10, config.armor * Math.abs( distanceX ) / Math.abs( distanceY ) ) );
			else
				power = pitch;
			float climb = pitch - power;
			
			position.y = position.y + velocity.y * delta;
			
			// While moving toward the target, the acceleration flips to braking once the remaining
			// distance is within the stopping distance v² / (2a). While moving away, it points
			// back toward the target.
			if( ( distanceY > 0 && velocity.y >= 0 ) ||
				( distanceY < 0 && velocity.y <= 0 ) )
			{
				if( Math.abs( distanceY ) <= velocity.y * velocity.y / ( climb * 2 ) ? distanceY > 0 : distanceY < 0 ) 
					climb = -climb;
			}
			else if( distanceY < 0 ) 
				climb = -climb;

			// With two riders, upward acceleration is divided by 5 and downward acceleration
			// multiplied by 3.
			if( riders.size > 0 )
			{	// riders slow the vertical acceleration
				if( climb > 0 )
					velocity.y += (climb * delta) / ((riders.size * 2) + 1);
				else
					velocity.y += (climb * delta) * (riders.size + 1);
			}
			else
				velocity.y += climb * delta;
			
			travelDistance += (delta / 2) * (climb / 100);
			position.x += velocity.x * delta;
			
			if( ( distanceX > 0 && velocity.x >= 0 ) ||
				( distanceX < 0 && velocity.x <= 0 ) )
			{
				if( Math.abs( distanceX ) <= velocity.x * velocity.x / ( 2 * power ) ? distanceX > 0 : distanceX < 0 ) 
					power = -power;
			}
			else if( distanceX < 0 ) 
				power = -power;
			// rider balance favours one horizontal direction
			if( balance != 0 )
			{	
				// With balance 2, rightward acceleration is tripled and leftward divided by 5; a
				// negative balance mirrors this.
				if( balance > 0 )
					if( power > 0 ) velocity.x += ( power * delta ) * ( balance + 1 );
					else velocity.x += ( power * delta ) / ( ( balance * 2 ) + 1 );
				else
					if( power < 0 ) velocity.x += ( power * delta ) * ( 1 - balance );
					else velocity.x += ( power * delta ) / ( 1 - balance * 2 );
			}
			else
				velocity.x += power * delta;
			
			// stop steering once close to the target and slow enough
			distanceX = dragTarget.x - position.x;
			distanceY = dragTarget.y -position.y;
			// Steering stops within half the width and a quarter of the height of the target,
			// below 100 units per second; damping takes over from there.
			if( Math.abs( distanceX ) < ( width >> 1 ) && Math.abs( distanceY ) < ( height >> 2 ) && velocity.len() < 100 )
				dragging = false;
		}
		else
		{
			// Without a target, balance keeps pushing x by 200 units per second squared per point.
			position.mulAdd( velocity, delta );
			if( balance != 0 )
				velocity.x += balance * 100 * 2 * delta;
			// Each frame keeps 1 - delta of the velocity when released, otherwise 1 - delta/0.3.
			// At delta 0.016 that is 98.4 percent against about 94.7.
			velocity.mulAdd( velocity, released ? -delta : -delta / .3f );	// damping
		}
		//clamp velocity
		velocity.x = Math.max( Math.min( velocity.x, config.speed ), -config.speed );
		velocity.y = Math.max( Math.min( velocity.y, config.speed ), -config.speed );
		//clamp horizontal position
		if( hp > 0 )
		{
			if( position.x < minX )
			{
				position.x = minX;
				velocity.x = 0;
			}
			else if( position.x > maxX )
			{
				position.x = maxX;
				velocity.x = 0;
			}
		}
		//clamp vertical position
		if( position.y > maxY )
		{
			position.y = maxY;
			velocity.y = 0;
		}
		else if( position.y < minY )
		{
			position.y = minY;
			velocity.y = 0;
		}
		
		// Tilt follows horizontal speed: full speed to the right gives -120 degrees.
		spin = ( -velocity.x * 40 * 3 / config.speed );
		if( hp == 0 )
		{
			//smoke while destroyed
			if(( dustTimer += delta ) > .2f )
			{
				dustTimer = 0;
				Particle.spawn( particles, 7, position.x + BaseGameScreen.random.nextInt( width ), position.y + BaseGameScreen.random.nextInt( height ) );
				dustTimer = 0;
			}
		}
		//respawn wheels after a delay
		if( frontWheel == null && lives > 0 )
		{
			// The timer only resets in bounceOn, and each respawn costs one life.
			if(( respawnTimer += delta ) > config.scale )
			{
				spawnWheels();
				lives--;
			}
		}
		
		// Stones and riders are placed last so they match this frame's position and spin.
		updateWheels();
		updateRiders();
	}
}
