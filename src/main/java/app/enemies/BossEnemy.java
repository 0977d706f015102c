/*
 * Runs the boss enemy as an integer state machine. setState picks each state's animation and
 * walking speed, then passes the id to the base class. tryAttack, acting once per frameChanged
 * flag, moves between states: walking (1, 2) asks checkBlockers for a target, which starts a melee
 * move (10–13), a roar (14) or a leap (15 to 18). applyGravity moves the boss through the leap.
 * Attack states return to 5 with pendingTurn set, and handlePendingTurn picks the next move there.
 * fireRoar and setupAttack fill the shared ShotInfo that the caller passes in.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import stage.BaseUnit;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class BossEnemy extends Creature implements Combatant
{
	/**
	 * Shared by every boss and passed unchanged to the world once the death animation has
	 * finished.
	 */
	static final int[] dwellTimes = { 10_000, 0, 0 };
	
	Animation<TextureRegion> animRise;
    private Animation<TextureRegion> animSlam;
    private Animation<TextureRegion> animBiteA;
    private Animation<TextureRegion> animBiteB;
    private Animation<TextureRegion> animSpit;
    private Animation<TextureRegion> animLeap;
    private Animation<TextureRegion> animCharge;
    private Animation<TextureRegion> animRecover;
    private Animation<TextureRegion> animFall;
    private Animation<TextureRegion> animLand;
    /**
     * falling is set when a leap starts in state 15 and cleared at the end of the fall in state
     * 17. fallSpeed2 is the vertical speed, positive upward. fallDistance is the height of the
     * climb and also scales the screen shakes.
     */
    private boolean falling;
    private float fallSpeed2, fallDistance;
    private Texture sprite;
    /**
     * Private and only ever cleared, so the opening roar plays at most once per boss instance.
     */
    private boolean roarPending = true;
	
    public BossEnemy(BaseGameScreen screen, Texture tex)
    {
        super(screen, GameAssets.getMbossEmpty(), "mboss");
        sprite = tex;
        
        // Load boss-specific animations
        super.idleAnim = GameAssets.getMbossIdle();
        animRise = GameAssets.getMbossWalk();
        animSlam = GameAssets.getMbossFight1();
        animBiteA = GameAssets.getMbossFight2();
		animBiteB = GameAssets.getMbossFight3();
        animSpit = GameAssets.getMbossFight4();
		animLeap = GameAssets.getMbossHitHell();
		animCharge = GameAssets.getMbossFightJump();
		animRecover = GameAssets.getMbossFightJumpUp();
		animFall = GameAssets.getMbossFightJumpDown();
		animLand = GameAssets.getMbossFightJumpEnd();
        hurtAnim = GameAssets.getMbossDeath();
        BaseGameScreen.preloadSound("bu_death.wav");
		BaseGameScreen.preloadSound("bu_roar.wav");
		BaseGameScreen.preloadSound("bu_start_roar.wav");
    }
    
    @Override
    public boolean checkHit(ShotInfo shot)
    {
        boolean hit = super.checkHit(shot);
        // A hit while idle sends the boss back into its retreat state
        if (hit && stateId == 0)
        {
            pendingTurn = true;
            setState(5);
        }
        return hit;
    }
    
    @Override
	public boolean isGrounded() { return true; }
	
    @Override
    public void onLanded()
    {
    	// A stuck boss never queues a turn on landing. State 14 (roar) and states 16 to 18 of the
    	// leap are also left out.
    	if (!stuck)
			switch (stateId)
			{
				case 5:
				case 10:
				case 11:
				case 12:
				case 13:
				case 15:
					pendingTurn = true;
			}
    }
    
    @Override
    protected void wanderIfIdle()
    {
        // The boss holds its idle pose until animTime passes 200 and then starts walking. Between
        // 10 and 200 it roars once, with a screen shake.
        if (animTime > 200) setState(1);
        else if (roarPending) if (animTime > 10)
        {
        	roarPending = false;
        	world.setShake(0.4f, 6);
			BaseGameScreen.playSound2("bu_start_roar.wav");
		}
    }
    
    @Override
    protected boolean checkBlockers(Array<BaseUnit> units)
    {
		// roadsideY stays 0 while the boss is within twice minX of the left edge. Both range tests
		// below treat 0 as no target.
		float roadsideY = 0;
		// Only look for a leap target away from the left edge
		if (left > minX * 2) roadsideY = world.findBlockingWithin(left, right);
		// A target counts only if it lies below 1.5 label heights above y. For example, with y =
		// 100 and labelOffset = 40, a roadsideY of 130 leads to a roar, 150 to a leap and 170 to
		// nothing.
		if (roadsideY > 0 && roadsideY < y + labelOffset * 3f / 2f)
		{
			// Only a draw below 40 out of 100 acts on the target at this point. Otherwise the unit
			// check below runs first.
			if (BaseGameScreen.random.nextLong(100) < 40)
			{
				// Leap when the blocking point is above our top, otherwise attack
				falling = roadsideY > y + labelOffset;
				if (falling)
				{
					// The launch speed sqrt(2·g·h), with g = 50·9.8 = 490, is just enough to climb
					// fallDistance before the speed reaches zero. A height of 10 gives a speed of
					// about 99.
					fallDistance = roadsideY - y - labelOffset;
					// Initial leaping speed
					fallSpeed2 = (float)Math.sqrt(2.0 * fallDistance * 50.0 * 9.8);
					setState(15);
				}
				else setState(14);
				return true;
			}
		}
        
        // Any unit whose right edge is past our left edge triggers a random melee move through
        // turnAround.
        for (BaseUnit unit : units)
        	if (left < unit.right)
			{
				// Another unit is in our way
				turnAround();
				return true;
			}
		
		// If no unit overlaps, the same range test runs without the random draw. A target in range
		// therefore always starts a leap or a roar here.
		if (left > minX * 2 && roadsideY > 0 && roadsideY < y + labelOffset * 3f / 2f)
		{
			falling = roadsideY > y + labelOffset;
			if (falling)
			{
				fallDistance = roadsideY - y - labelOffset;
				// Initial leaping speed
				fallSpeed2 = (float) Math.sqrt(2.0 * fallDistance * 50.0 * 9.8);
				setState(15);
			}
			else setState(14);
			return true;
		}
        
        return false;
    }
    
    @Override
    protected boolean applyGravity(float dt)
    {
    	// In state 15 nothing moves yet, but falling is still returned as true.
    	if (falling)
		{
			if (stateId == 16)
			{
			    // State 16 slows the rise by 490 per second each frame. When the speed reaches
			    // zero the boss switches to the falling state.
			    fallSpeed2 -= 50.0 * 9.8 * dt;
			    if (fallSpeed2 <= 0) setState(17);
				else y += fallSpeed2 * dt;
			}
			else if (stateId == 17)
			{
				// The landing height is 7 below the map height at x. The speed keeps going
				// negative until y reaches that height, and then y snaps to it.
				float newY = map.getHeightAt(x) - 10f + 3f;
				if (y > newY)
				{
					fallSpeed2 -= 50.0 * 9.8 * dt;
					y += fallSpeed2 * dt;
					if (y <= newY)
					{
						fallSpeed2 = 0;
						y = newY;
						// Higher leaps shake harder. A fall of half labelOffset gives 0.4 + 0.2 =
						// 0.6.
						world.shake((fallDistance * 0.4f) * 2f / labelOffset + 0.2f, 0.5f);
					}
				}
				// The landing pose in state 18 waits both for the speed to be zeroed and for the
				// fall animation to finish.
				if (fallSpeed2 == 0 && animDone)
				{
					falling = false;
					setState(18);
				}
			}
		}
        return falling;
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
        		// A turn queued earlier is handled only after the idle pose has shown for more
        		// than one time unit.
        		if (animTime > 1) handlePendingTurn(units);
        		break;
        	case 10:
        	case 11:
        		if (animDone) setState(5);
        		else if (frameIndex == 3)
        		{
        			// Both bites strike on frame 3 with damage from 50 to 120 and level 80.
        			setupAttack(ref, 80, 50, 71);
        			return true;
        		}
        		break;
        	// The slam strikes once, at the end of its animation, and then always queues a turn.
        	case 12:
        		if (animDone)
        		{
        			world.shake(0.3f, 0.3f);
        			setupAttack(ref, 80, 50, 71);
        			pendingTurn = true;
        			setState(5);
        			return true;
        		}
        		break;
        	case 13:
        		// The spit move strikes twice, on frames 3 and 5.
        		if (animDone) setState(5);
        		else if (frameIndex == 3 || frameIndex == 5)
        		{
        			setupAttack(ref, 80, 50, 71);
        			return true;
        		}
        		break;
        	// The roar fires on frame 4, and only if fireRoar finds a blocking point.
        	case 14:
        		if (animDone)
        		{
        			pendingTurn = true;
        			setState(5);
        		}
        		else if (frameIndex == 4) return fireRoar(ref);
        		break;
        	case 15:
        		if (animDone)
        		{
        			// This shake is scaled the same way as the landing shake, but is smaller:
        			// 0.6·fallDistance/labelOffset + 0.1.
        			world.shake(fallDistance * 0.3f * 2f / labelOffset + 0.1f, 0.3f);
        			setState(16);
        		}
        		break;
        	case 17:
        		// During the fall a roar can fire on frame 2, so the boss can hit while coming
        		// down.
        		if (frameIndex == 2) return fireRoar(ref);
        		break;
        	case 18:
        		if (animDone)
        		{
        			pendingTurn = true;
        			setState(5);
        		}
        		break;
        }
        return false;
    }
    
    private boolean fireRoar(ShotInfo ref)
    {
        // The roar is a flat shot at label height from the left edge, and it fires only while a
        // blocking point exists. Its damage runs from 50 to 120.
        float dist = world.findBlockingWithin(left, right);
        if (dist > 0)
        {
			ref.source = this;
			ref.hit = false;
			ref.right = ref.left = left;
			ref.y = ref.top = y + labelOffset;
			ref.kind = 16;
			ref.damage = BaseGameScreen.random.nextInt(71) + 50;
			// The horizontal speed is kind times −333.33334, so its size and sign follow kind,
			// which spawn sets to 150.
			ref.velocity.set(kind * -333.33334f, 0);
			world.setShake(0.5f, 1);
			BaseGameScreen.playSound2("bu_roar.wav");
        	return true;
        }
        return false;
    }
    
    @Override
    protected void setupAttack(ShotInfo shot, int chance, int dmgBase, int dmgRange)
    {
        shot.source = this;
        // The hit area runs from 0.7·width left of x up to x. With width 100, that is x − 70 to x.
        shot.left = x-width/2-width/5f;
        shot.top = y + labelOffset/2;
        shot.hit = !stuck;
        shot.right = x;
        shot.y = y;
        // A stuck boss sends a shot of kind 8 with hit false. Otherwise it sends kind 2 with hit
        // true.
        shot.kind = stuck ? 8 : 2;
        shot.damage = dmgBase + BaseGameScreen.random.nextInt(dmgRange);
        shot.level = chance;
    }
    
    @Override
    protected void turnAround()
    {
        // Picks one of the four melee states, 10 to 13, at random.
        setState(10 + BaseGameScreen.random.nextInt(4));
    }
    
    @Override
    protected void onHurtEnd()
    {
		// State 4 follows the death animation, and the world's dwell times switch to this boss's
		// table.
		setState(4);
		world.setDwellTimes(dwellTimes);
    }
    
    @Override
    public float getCenterY() { return y + offsetY + labelOffset / 2f; }
    @Override
    public float getSpeed() { return maxX; }
    @Override
	public void render(Batch canvas, float cx, float cy)
	{
	}
    @Override
	public void setName(String name)
	{
	}
	@Override
	public int getLevel() { return maxHealth; }
	@Override
	public boolean isVisible() { return true; }
	@Override
	public Texture getSprite() { return sprite; }
	@Override
	public boolean isDestroyed() { return health == 0; }
	@Override
	public int getWidth2() { return health; }
	@Override
	public int getThreshold() { return 40; }
	
	/**
     * Spawns the boss at the specified location
	 */
    @Override
    public void spawn(float nx, float ny, float nw, float nh, TrackLayout units, float nminX,
			float nmaxX, float nedgeRatio, Array<GameObject> obj)
	{
		kind = 150;
        // Both coordinates are centred by width, and the base receives 10_000 in its health
        // position.
        super.initialize(nx - getWidth() / 2f, ny - getWidth() / 2f, nw, nh, units, nminX, nmaxX, 10_000, obj);
        y += -7f;
        setState(0);
	}

    @Override
	public void draw(Batch batch, float cx, float cy)
	{
		// Every boss animation must hold GameAssets.OffsetFrame frames, or this cast throws.
		TextureRegion frame = animation.getKeyFrame(animTime);
		((GameAssets.OffsetFrame) frame).drawSpriteMirrored(batch, x + cx, y + offsetY + cy, flipped);
	}
   
	@Override
	public void setState(int state)
	{
		switch (state)
		{
			case 3: // Death
			    speed = 0;
				animation = hurtAnim;
				// Lowering y while raising offsetY by the same 10 keeps the drawn position (y +
				// offsetY) unchanged.
				y -= 10; offsetY += 10;
                BaseGameScreen.playSound2("bu_death.wav");
				break;
			case 0:
			case 2:
			case 5:
			case 6:
			    speed = 0;
                animation = idleAnim;
                break;
    		case 1:
    			speed = -50;
                animation = animRise;
                break;
    		case 10:
    			speed = 0;
                animation = animBiteA;
                break;
    		case 11:
    			speed = 0;
                animation = animBiteB;
                break;
    		case 12:
    			speed = 0;
                animation = animSlam;
                break;
    		case 13:
    			speed = 0;
                animation = animSpit;
                break;
    		case 14:
    			speed = 0;
                animation = animLeap;
                break;
    		case 15:
    			speed = 0;
                animation = animCharge;
                break;
    		case 16:
    			speed = 0;
                animation = animRecover;
                break;
    		case 17:
    			speed = 0;
                animation = animFall;
                break;
    		case 18:	// Landing
    			speed = 0;
                animation = animLand;
                break;
		}
		// The base setState runs after the animation and speed are set, for every state, including
		// ids not listed here.
		super.setState(state);
	}

}
