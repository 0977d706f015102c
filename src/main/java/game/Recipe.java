/*
 * Fixed description of a buildable thing: its size, grid layout, category, speed and item costs.
 * canAfford checks every cost against an inventory array indexed by ItemCost.index.
 */
package game;

import com.oblanix.inancienttimes.GameProgress;

/**
 * A thing that can be built from collected items.
 */
public class Recipe {
	public final int id;
	public final int width;
	public final int height;
	public final int columns;
	public final int rows;
	/**
	 * Items used in this recipe
	 */
	public final ItemCost[] costs;
	public final GameProgress.Stats category;
	public final float speed;

	public Recipe(int id, int width, int height, int columns, int rows,
			ItemCost[] costs, GameProgress.Stats category, float speed) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.columns = columns;
		this.rows = rows;
		this.costs = costs;
		this.category = category;
		this.speed = speed;
	}

	public boolean canAfford(int[] inventory) {
		// An empty cost list is affordable. An index outside the inventory array throws
		// ArrayIndexOutOfBoundsException.
		for (ItemCost cost : costs) {
			if (inventory[cost.index] < cost.amount) {
				return false;
			}
		}
		return true;
	}
	
	public boolean canAffordCost(int[] inventory, ItemCost cost) {
		return inventory[cost.index] >= cost.amount;
	}
}
