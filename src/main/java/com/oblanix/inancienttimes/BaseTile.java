/*
 * Stores a tile's grid cell and pixel position, which place sets together, and answers
 * cell-occupancy queries; subclasses supply drawing and hit-testing.
 */
package com.oblanix.inancienttimes;

import com.badlogic.gdx.graphics.g2d.Batch;

public class BaseTile extends ConfigEntry.EntryHandle {
	int gridX, gridY;
	int posX, posY;
	
	BaseTile(ConfigEntry _entry) {
		super(_entry);
	}

	public void draw(Batch canvas) {
		throw new NullPointerException();
	}

	public boolean containsPoint(float x, float y) {
		return false;
	}

	public boolean occupies(int x, int y) {
		return gridX == x && gridY == y;
	}
	
	public int getColumn() {
		return gridX;
	}

	public int getRow() {
		return gridY;
	}

	/**
	 * Grid and pixel coordinates are stored independently, and nothing here derives one from the
	 * other.
	 */
	public void place(int gridX, int gridY, int posX, int posY) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.posX = posX;
		this.posY = posY;
	}
	
}
