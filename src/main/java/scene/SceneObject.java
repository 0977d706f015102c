package scene;

/**
 * Something placed in a scene. grid.BaseActor extends it and adds nothing.
 */
public class SceneObject {
}
