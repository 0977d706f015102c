package scene;

/**
 * Told of changes in a scene. grid.GridListener extends it with onTileChanged.
 */
public interface SceneListener {
}
