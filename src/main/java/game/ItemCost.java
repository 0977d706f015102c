package game;

/**
 * One ingredient of a Recipe: inventory slot index and the amount needed.
 */
public class ItemCost {
	/**
	 * An index into the inventory array
	 */
	public int index;
	/**
	 * The amount of things that have to be found
	 */
	public int amount;

	public ItemCost(int index, int amount) {
		this.index = index;
		this.amount = amount;
	}
	
}
