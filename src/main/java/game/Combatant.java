package game;

/**
 * Contract for units that are drawn, named and given a level.
 */
public abstract interface Combatant
{
	public boolean isVisible();
	public e2.m_2 getSprite();
	public void render( f2.i_2 canvas, float x, float y );
	public float getSpeed();
	public boolean isAlive();
    public int getWidth2();
	void setName(String name);
	public int getLevel();
}
