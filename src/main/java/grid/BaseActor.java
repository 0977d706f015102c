/*
 * A SceneObject subtype in the grid package that adds no members.
 */
package grid;

import scene.SceneObject;

public class BaseActor extends SceneObject {
}
