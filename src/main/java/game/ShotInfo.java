package game;

/**
 * Hit data handed to takeShot and checkHit; Mine.fillShot resets hit to false.
 */
public class ShotInfo
{
	public Unit source;
	public m2.h_2 velocity = new m2.h_2();
	public float left;
	public float right;
	public float y;
	public float top;
	public boolean hit;
	public int kind;
	public int damage;
	public int level;
}
