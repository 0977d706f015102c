/*
 * Shows a title image whose file name comes from a localized bundle key and keeps it at the top
 * centre on resize. It sets state to 3 once more than three seconds of render time have passed,
 * and disposes its texture with the stage.
 */
package ui;

import com.oblanix.inancienttimes.GameController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.I18NBundle;

public class TitleScreen extends BaseScreen {
    private final q2.e_2 titleImage;
    private final Texture titleTexture;
    private float elapsed;

    public TitleScreen(GameController game) {
        super(game);

        // This is a static setting, so every bundle read afterwards throws on a missing key
        // instead of returning a placeholder.
        I18NBundle.setExceptionOnMissingKey(true);

        final I18NBundle i18n = I18NBundle.createBundle(Gdx.files.internal("interface/texts/files"));
        final Texture texture = new Texture(Gdx.files.internal("interface/" + i18n.get("title")));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.titleTexture = texture;
        this.titleImage = new q2.e_2(texture);

        stage.addActor(titleImage);
    }

    @Override
    protected boolean canGoBack() {
        // Always allows going back, after setting state to 1.
        state = 1;
        return true;
    }

    @Override
    public void render(float delta) {
        super.renderStage(delta);

        elapsed += delta;
        if (elapsed > 3.0F)
            state = 3;
    }

    @Override
    public void resize(int newWidth, int newHeight) {
        super.resize(newWidth, newHeight);

        // Centres the image horizontally and aligns its top with the scaled height; a scaled width
        // of 800 and an image H() of 400 give an x of 200.
        titleImage.f0((scaledWidth - titleImage.H()) / 2.0F, scaledHeight - titleImage.x());
    }

    @Override
    public void clearStage() {
        super.clearStage();
        // The screen owns this texture, so it is disposed here along with the stage.
        titleTexture.dispose();
    }
}
