/*
 * An image button whose look comes from up to five drawables, each loaded by a factory method as a
 * linearly filtered texture; create and createToggle just forward to createDouble and
 * createQuadruple. Before every draw updateImage picks a drawable from t1(), s1(), v1() and the
 * drawables the style has, passes j1 a shift of 5% of background.H() while v1() holds, then calls
 * Q0. Every click plays button_click.wav. state defaults to 0 and is only stored and returned.
 */
package app.ui;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.BaseGameScreen;

public class StateImageButton extends q2.a_2 {
    private final q2.e_2 background;
    private StateButtonStyle style;
    private int state;

    private StateImageButton(StateButtonStyle stateButtonStyle) {
        super(stateButtonStyle);
        // Assigned only after super(...) returns, so any z1 call made before this line sees a null
        // background.
        this.background = new q2.e_2();
        this.background.setScaling(Scaling.fit);
        S0(this.background);
        setStyle(stateButtonStyle);
        i0(f(), c());
        l(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseGameScreen.playSound2("button_click.wav");
            }
        });
    }

    protected static class StateButtonStyle extends q2.a_2.b_2 {
        Drawable checkedDown;
        Drawable checkedOver;
        Drawable down;
        Drawable over;
        Drawable up;

        StateButtonStyle(Drawable up, Drawable down, Drawable over, Drawable checkedDown, Drawable checkedOver) {
            super(null, null, null);
            this.up = up;
            this.down = down;
            this.over = over;
            this.checkedDown = checkedDown;
            this.checkedOver = checkedOver;
        }
    }

    public static StateImageButton createDouble(String upPath, String downPath) {
        Texture upTexture;
        Texture downTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(upPath);
        upTexture.setFilter(linear, linear);
        Drawable up = new TextureRegionDrawable(new TextureRegion(upTexture));
        downTexture = new Texture(downPath);
        downTexture.setFilter(linear, linear);
        // With over null, updateImage only picks between up and down by v1().
        return new StateImageButton(new StateButtonStyle(up, new TextureRegionDrawable(new TextureRegion(downTexture)), null, null, null));
    }

    /**
     * Same as createDouble: app.enemy.BattleScreen names it create.
     */
    public static StateImageButton create(String upPath, String downPath) {
        return createDouble(upPath, downPath);
    }

    public static StateImageButton createQuadruple(String upPath, String downPath, String overPath, String checkedDownPath) {
        Texture upTexture;
        Texture downTexture;
        Texture overTexture;
        Texture checkedDownTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(upPath);
        upTexture.setFilter(linear, linear);
        Drawable up = new TextureRegionDrawable(new TextureRegion(upTexture));
        downTexture = new Texture(downPath);
        downTexture.setFilter(linear, linear);
        Drawable down = new TextureRegionDrawable(new TextureRegion(downTexture));
        overTexture = new Texture(overPath);
        overTexture.setFilter(linear, linear);
        Drawable over = new TextureRegionDrawable(new TextureRegion(overTexture));
        checkedDownTexture = new Texture(checkedDownPath);
        checkedDownTexture.setFilter(linear, linear);
        // With over and checkedDown set, the image shows over when s1() is true, or checkedDown
        // when v1() is also true.
        return new StateImageButton(new StateButtonStyle(up, down, over, new TextureRegionDrawable(new TextureRegion(checkedDownTexture)), null));
    }

    /**
     * Same as createQuadruple: app.enemy.BattleScreen names it createToggle.
     */
    public static StateImageButton createToggle(String upPath, String downPath, String overPath, String checkedDownPath) {
        return createQuadruple(upPath, downPath, overPath, checkedDownPath);
    }

    public static StateImageButton createSingle(String upPath) {
        Texture upTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(upPath);
        upTexture.setFilter(linear, linear);
        // With down null, updateImage always shows up and only the shift changes.
        return new StateImageButton(new StateButtonStyle(new TextureRegionDrawable(new TextureRegion(upTexture)), null, null, null, null));
    }

    public static StateImageButton createTriple(String upPath, String downPath, String checkedOverPath) {
        Texture upTexture;
        Texture downTexture;
        Texture checkedOverTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(upPath);
        upTexture.setFilter(linear, linear);
        Drawable up = new TextureRegionDrawable(new TextureRegion(upTexture));
        downTexture = new Texture(downPath);
        downTexture.setFilter(linear, linear);
        Drawable down = new TextureRegionDrawable(new TextureRegion(downTexture));
        checkedOverTexture = new Texture(checkedOverPath);
        checkedOverTexture.setFilter(linear, linear);
        // checkedOver replaces every other image while t1() is true, and then no shift is applied.
        return new StateImageButton(new StateButtonStyle(up, down, null, null, new TextureRegionDrawable(new TextureRegion(checkedOverTexture))));
    }

    // Picks the drawable for the current state and shifts the image while pressed.
    private void updateImage() {
        Drawable drawable;
        if (this.style.down != null) {
            // Priority order: checkedOver when t1() holds and it exists, then up or down when s1()
            // is false or over is missing, otherwise over or checkedDown.
            boolean useCheckedOver = t1() && this.style.checkedOver != null;
            q2.e_2 bg = this.background;
            if (useCheckedOver) {
                drawable = this.style.checkedOver;
            } else if (!s1() || this.style.over == null) {
                drawable = v1() ? this.style.down : this.style.up;
            } else {
                drawable = v1() ? this.style.checkedDown : this.style.over;
            }
            bg.setDrawable(drawable);
            float offset = 0.0f;
            // Quadruple example: with s1() and v1() true, checkedDown is shown and H() = 64 gives
            // a shift of 3.2.
            if (!useCheckedOver && v1()) {
                offset = this.background.H() * 0.05f;
            }
            j1(offset);
        } else {
            this.background.setDrawable(this.style.up);
            // Single-image buttons still shift by 5% while v1() is true.
            j1(v1() ? this.background.H() * 0.05f : 0.0f);
        }
        Q0();
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void r(Batch batch, float parentAlpha) {
        // Re-picking before the superclass draws keeps the image in step with any state change
        // since the last frame.
        updateImage();
        super.r(batch, parentAlpha);
    }

    @Override
    public void z1(q2.a_2.b_2 buttonStyle) {
        // updateImage reads StateButtonStyle fields, so any other style type throws
        // IllegalArgumentException.
        if (buttonStyle instanceof StateButtonStyle) {
            super.z1(buttonStyle);
            this.style = (StateButtonStyle) buttonStyle;
            // The image does not exist yet while the superclass constructor runs.
            if (this.background != null) {
                updateImage();
                return;
            }
            return;
        }
        throw new IllegalArgumentException("style must be an ImageButtonStyle.");
    }
}
