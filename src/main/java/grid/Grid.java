/*
 * Stores a fixed-size two-dimensional array of Tile objects as a scene layer, indexed from zero by
 * x and then y. getTile and setTile share one bounds check: outside it, getTile returns null and
 * setTile does nothing.
 */
package grid;

import scene.SceneLayer;

public class Grid extends SceneLayer {
    public static class Tile {
        private boolean solid, visible;
        private int cost;
        private Cell cell;

        public boolean isSolid() {
            return solid;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getCost() {
            return cost;
        }

        public Cell getCell() {
            return cell;
        }

        /**
         * Returns this so calls can be chained.
         */
        public Tile setCell(Cell cell) {
            this.cell = cell;

            return this;
        }
    }

    private Tile[][] tiles;
    private int width, height;
    /**
     * Stored and returned by getters only; indexing into tiles ignores these offsets.
     */
    private int minX, minY;

    public Grid(int width, int height, int minX, int minY) {
        this.width = width;
        this.height = height;
        this.minX = minX;
        this.minY = minY;
        // Every slot starts null, so getTile also returns null for an in-bounds tile that was
        // never set; a negative size throws NegativeArraySizeException.
        tiles = new Tile[width][height];
    }

    public Tile getTile(int x, int y) {
        if (x < 0 || x >= this.width || y < 0 || y >= this.height)
            return null;

        return tiles[x][y];
    }

    public int getHeight() {
        return height;
    }

    public int getMinY() {
        return minY;
    }

    public int getMinX() {
        return minX;
    }

    public int getWidth() {
        return width;
    }

    public void setTile(int x, int y, Tile tile) {
        if (x < 0 || x >= this.width || y < 0 || y >= this.height)
            return;

        tiles[x][y] = tile;
    }
}
