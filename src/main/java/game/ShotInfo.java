/*
 * Carries one shot's extent, height, push, damage, level and kind from shooter to target.
 */
package game;

import com.badlogic.gdx.math.Vector2;

public class ShotInfo
{
	public Unit source;
	public Vector2 velocity = new Vector2();
	public float left;
	public float right;
	public float y;
	public float top;
	public boolean hit;
	public int kind;
	public int damage;
	public int level;
}
