/*
 * Base for game screens that pairs a scene2d Stage with a 1280x720 world camera and takes input
 * for both. The constructor installs an input multiplexer in which the stage sees each event
 * before this object, so subclasses get only what the stage did not consume. On each resize the
 * stage is scaled so it covers at least 1280x720 units, and the FitViewport world is widened or
 * heightened to fill the whole window instead of leaving bars. Subclasses decide back navigation
 * through canGoBack and expose an int state through getState.
 */
package ui;

import com.oblanix.inancienttimes.GameController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public abstract class BaseScreen implements Screen, InputProcessor {

    protected int width;
    public int height;
    protected float scale;
    protected float scaledWidth;
    protected float scaledHeight;

    /**
     * Starts at 0 in the constructor; only getState reads it here, so subclasses give it its
     * meaning.
     */
    protected int state;

    protected GameController game;

    protected final OrthographicCamera camera;
    protected final FitViewport viewport;
    protected Stage stage;

    public BaseScreen(GameController game) {
        state = 0;
        camera = new OrthographicCamera();
        viewport = new FitViewport(1280.0F, 720.0F, camera);
        this.game = game;
        // The stage has its own ScreenViewport, separate from the FitViewport, so resize scales UI
        // and world coordinates independently.
        stage = new Stage(new ScreenViewport());
        // Use both stage and this class to receive input events
        Gdx.input.setCatchBackKey(true);
        // Input.setInputProcessor replaces any earlier processor, so the most recently built
        // screen receives all input; the stage is added first and handles each event before this
        // class.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    protected abstract boolean canGoBack();

    public void onEnter() {

    }

    /**
     * Clears only the colour buffer, then advances stage actions by delta before drawing so the
     * frame shows their updated state.
     */
    public void renderStage(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;

        // The scale is chosen so the scaled screen covers at least 1280x720. For example, 1600x720
        // gives 1.0, which scales to 1600x720.
        scale = Math.max(1280.0F / (float)width, 720.0F / (float)height);
        scaledWidth  = width * scale;
        scaledHeight = height * scale;

        ((ScreenViewport) stage.getViewport()).setUnitsPerPixel(scale);
        // With units per pixel set to scale, a 1920x1080 window gives scale 2/3 and the stage sees
        // a 1280x720 area; centring the camera keeps 0,0 at the bottom left.
        stage.getViewport().update(width, height, true);

        float worldWidth = viewport.getWorldWidth();
        float worldHeight = viewport.getWorldHeight();

        // Setup the viewport for OpenGL
        Vector2 bounds = Scaling.fit.apply(worldWidth, worldHeight, width, height);
        // Scaling.fit keeps the world aspect ratio; for a 1600x720 window and a 1280x720 world it
        // returns 1280x720, leaving 320 pixels unused horizontally.
        int viewportWidth = Math.round(bounds.x);
        int viewportHeight = Math.round(bounds.y);

        // Extend the world to fill the remaining screen space
        if (viewportWidth < width) {
            // Continuing that example, extra = 320 * (720 / 720) = 320, so the world becomes 1600
            // units wide and the viewport 1600 pixels, filling the window.
            float lengthH = viewportHeight;
            float extra = (width - viewportWidth) * (worldHeight / lengthH);
            worldWidth += extra;
            viewportWidth += Math.round(extra * (lengthH / worldHeight));
        } else if (viewportHeight < height) {
            // A taller window such as 1280x1024 takes this branch: the 304 spare pixels add 304
            // world units of height.
            float lengthW = viewportWidth;
            float extra = (height - viewportHeight) * (worldWidth / lengthW);
            worldHeight += extra;
            viewportHeight += Math.round(extra * (lengthW / worldWidth));
        }

        viewport.setWorldSize(worldWidth, worldHeight);
        viewport.setScreenBounds((width - viewportWidth) / 2, (height - viewportHeight) / 2, viewportWidth, viewportHeight);

        // Applies the bounds to OpenGL directly, converting for high-density displays, because the
        // FitViewport's own update is not called here.
        HdpiUtils.glViewport(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());

        // The camera is sized to the extended world so drawing uses the whole window; its position
        // is not changed here.
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning true consumes back or escape only when the subclass allows going back;
        // otherwise the key passes on unhandled.
        return (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && canGoBack();
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Disposes the stage without replacing it, so the stage must not be drawn or given input
     * afterwards.
     */
    public void clearStage() {
        stage.dispose();
    }

    public int getState() {
        return state;
    }
}
