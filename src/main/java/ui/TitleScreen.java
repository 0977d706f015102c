package ui;

import com.oblanix.inancienttimes.GameController;

public class TitleScreen extends BaseScreen {
    private final q2.e_2 titleImage;
    private float elapsed;

    public TitleScreen(GameController game) {
        super(game);

        s2.i_2.l(true);

        final s2.i_2 i18n = s2.i_2.b(y1.i_2.e.a("interface/texts/files"));
        final e2.m_2 texture = new e2.m_2(y1.i_2.e.a("interface/" + i18n.d("title")));
        texture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
        this.titleImage = new q2.e_2(texture);

        stage.N(titleImage);
    }

    @Override
    protected boolean canGoBack() {
        // Always allows going back, and sets state 1 first.
        state = 1;
        return true;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        elapsed += delta;
        // Sets state 3 once more than three seconds of render time have passed.
        if (elapsed > 3.0F)
            state = 3;
    }

    @Override
    public void resize(int newWidth, int newHeight) {
        super.resize(newWidth, newHeight);

        // Centered horizontally, flush with the top edge.
        titleImage.f0((scaledWidth - titleImage.H()) / 2.0F, scaledHeight - titleImage.x());
    }
}
