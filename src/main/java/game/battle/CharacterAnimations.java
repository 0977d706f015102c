/*
 * Lazily builds and caches battle animations for the ape tree, druid and healer, and caches the
 * pixel size of two placeholder images. Each Animation method looks up a fixed key in the
 * inherited animationCache. On a miss it calls loadAnimation with a folder, a name, a frame
 * duration, a play mode and an int array, then stores the result under that key, so later calls
 * return the same instance. The Vector2 methods read a texture once, keep only its width and
 * height in a static field and dispose the texture.
 */
package game.battle;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;

public class CharacterAnimations extends GameAssets
{

	/**
	 * NORMAL mode plays once and holds the last frame, which suits a death clip; the idle and walk
	 * clips use LOOP instead.
	 */
	public static Animation<TextureRegion> apeTreeDeath()
	{
		Animation<TextureRegion> anim = animationCache
				.get("ape_tree_death");
		// A null from the cache means this key has not been loaded yet; the put below makes later
		// calls skip loadAnimation.
		if (anim == null)
		{
			anim = loadAnimation("game/apetree", "death", 0.08f,
					Animation.PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 2 });
			animationCache.put("ape_tree_death", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> apeTreeIdle()
	{
		Animation<TextureRegion> anim = animationCache
				.get("ape_tree_idle");
		if (anim == null)
		{
			anim = loadAnimation("game/apetree", "idle", 0.10f,
					Animation.PlayMode.LOOP, new int[] { 0 });
			animationCache.put("ape_tree_idle", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> druidDeath()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_death");
		if (anim == null)
		{
			anim = loadAnimation("game/druid", "druid_death", 0.10f,
					Animation.PlayMode.NORMAL,
					new int[] { 0, 0, 0, 1, 2, 3, 4, 5, 6, 7 });
			animationCache.put("druid_death", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> druidFight1()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_fight1");
		if (anim == null)
		{
			// druidFight1, druidFight2 and druidFire all load "druid_attack" and differ only in
			// the int array, so their cache keys must stay distinct or one would return another's
			// animation.
			anim = loadAnimation("game/druid", "druid_attack", 0.10f,
					Animation.PlayMode.NORMAL, new int[] { 8, 9, 9, 9, 10, 10 });
			animationCache.put("druid_fight1", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> druidFight2()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_fight2");
		if (anim == null)
		{
			anim = loadAnimation("game/druid", "druid_attack", 0.10f,
					Animation.PlayMode.NORMAL,
					new int[] { 11, 12, 12, 12, 13, 14, 14, 15 });
			animationCache.put("druid_fight2", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> druidFire()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_fire");
		if (anim == null)
		{
			anim = loadAnimation("game/druid", "druid_attack", 0.10f,
					Animation.PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			animationCache.put("druid_fire", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> druidIdle()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_idle");
		if (anim == null)
		{
			// The single-entry array with LOOP gives a clip that keeps showing one entry for as
			// long as it plays.
			anim = loadAnimation("game/druid", "druid_idle", 0.10f,
					Animation.PlayMode.LOOP, new int[] { 0 });
			animationCache.put("druid_idle", anim);
		}
		return anim;
	}

	/**
	 * The Texture is read only for its width and height. Only the resulting Vector2 is kept, so the
	 * file is read on the first call alone.
	 */
	public static Vector2 druidEmpty()
	{
		// Null until the first call; after that the stored size is returned without touching the
		// file.
		if(druidEmptyTexture == null)
		{
			Texture t = new Texture(Gdx.files.internal("game/druid/druid_empty.png"));
			druidEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			// Only the size is needed, so the texture is disposed at once instead of holding its
			// GPU memory.
			t.dispose();
		}
		return druidEmptyTexture;
	}
	
	/**
	 * Both fields hold image sizes, not textures, and stay null until druidEmpty or healerEmpty is
	 * first called.
	 */
	private static Vector2 druidEmptyTexture, healerEmptyTexture;
	
	public static Animation<TextureRegion> druidWalk()
	{
		Animation<TextureRegion> anim = animationCache
				.get("druid_walk");
		if (anim == null)
		{
			anim = loadAnimation("game/druid", "druid_walk", 0.10f,
					Animation.PlayMode.LOOP,
					new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
			animationCache.put("druid_walk", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> healerFight()
	{
		Animation<TextureRegion> anim = animationCache
				.get("healer_fight");
		if (anim == null)
		{
			// The 4 listed twice makes that entry appear for two steps of the 0.10f duration.
			anim = loadAnimation("game/healer", "healer_attack", 0.10f,
					Animation.PlayMode.NORMAL, new int[] { 0, 1, 2, 3, 4, 4, 5 });
			animationCache.put("healer_fight", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> healerHeal()
	{
		Animation<TextureRegion> anim = animationCache
				.get("healer_heal");
		if (anim == null)
		{
			anim = loadAnimation("game/healer", "healer_magic", 0.10f,
					Animation.PlayMode.NORMAL, new int[] { 0, 0, 1, 1, 1, 1, 1 });
			animationCache.put("healer_heal", anim);
		}
		return anim;
	}

	public static Animation<TextureRegion> healerIdle()
	{
		Animation<TextureRegion> anim = animationCache
				.get("healer_idle");
		if (anim == null)
		{
			anim = loadAnimation("game/healer", "healer_idle", 0.10f,
					Animation.PlayMode.LOOP, new int[] { 0 });
			animationCache.put("healer_idle", anim);
		}
		return anim;
	}
	
	/**
	 * Works like druidEmpty, but reads the healer image and fills healerEmptyTexture.
	 */
	public static Vector2 healerEmpty()
	{
		if(healerEmptyTexture == null)
		{
			Texture t = new Texture(Gdx.files.internal("game/healer/healer_empty.png"));
			healerEmptyTexture = new Vector2(t.getWidth(), t.getHeight());
			t.dispose();
		}
		return healerEmptyTexture;
	}

}
