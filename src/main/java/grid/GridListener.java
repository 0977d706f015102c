/*
 * A scene listener that is also told which Grid had a tile change.
 */
package grid;

import scene.SceneListener;

public interface GridListener extends SceneListener {
    void onTileChanged(Grid target);
}
