package scene;

/**
 * A layer of a scene. grid.Grid extends it with its tiles.
 */
public class SceneLayer {
}
