package app.ui;

import s2.Scaling;

import ui.BaseGameScreen;

/**
 * Image button whose drawable depends on which style drawables are set. state is only stored and
 * returned; nothing here reads it for drawing.
 */
public class StateImageButton extends q2.Button {
    private final q2.Image background;
    private StateButtonStyle style;
    private int state;

    /**
     * super(style) calls setStyle while background is still null. The second setStyle call runs
     * updateImage once the image exists.
     */
    private StateImageButton(StateButtonStyle stateButtonStyle) {
        super(stateButtonStyle);
        this.background = new q2.Image();
        this.background.setScaling(Scaling.b);
        S0(this.background);
        setStyle(stateButtonStyle);
        // Sized after the image and style are in place.
        i0(f(), c());
        l(new r2.d_2() {
            @Override
            public void l(p2.f_2 event, float x, float y) {
                BaseGameScreen.playSound("button_click.wav");
            }
        });
    }

    protected static class StateButtonStyle extends q2.Button.ButtonStyle {
        r2.Drawable checkedDown;
        r2.Drawable checkedOver;
        r2.Drawable down;
        r2.Drawable over;
        r2.Drawable up;

        StateButtonStyle(r2.Drawable up, r2.Drawable down, r2.Drawable over, r2.Drawable checkedDown, r2.Drawable checkedOver) {
            // The base style gets no drawables. updateImage reads this subclass's fields instead.
            super(null, null, null);
            this.up = up;
            this.down = down;
            this.over = over;
            this.checkedDown = checkedDown;
            this.checkedOver = checkedOver;
        }
    }

    /**
     * No over drawable, so the s1() branch in updateImage never applies.
     */
    public static StateImageButton createDouble(String upPath, String downPath) {
        e2.Texture upTexture;
        e2.Texture downTexture;
        e2.Texture.TextureFilter linear = e2.Texture.TextureFilter.Linear;
        upTexture = new e2.Texture(upPath);
        upTexture.setFilter(linear, linear);
        r2.Drawable up = new r2.TextureRegionDrawable(new f2.TextureRegion(upTexture));
        downTexture = new e2.Texture(downPath);
        downTexture.setFilter(linear, linear);
        return new StateImageButton(new StateButtonStyle(up, new r2.TextureRegionDrawable(new f2.TextureRegion(downTexture)), null, null, null));
    }

    /**
     * checkedDown shows only when s1() and v1() hold together with over set, and this factory sets
     * both.
     */
    public static StateImageButton createQuadruple(String upPath, String downPath, String overPath, String checkedDownPath) {
        e2.Texture upTexture;
        e2.Texture downTexture;
        e2.Texture overTexture;
        e2.Texture checkedDownTexture;
        e2.Texture.TextureFilter linear = e2.Texture.TextureFilter.Linear;
        upTexture = new e2.Texture(upPath);
        upTexture.setFilter(linear, linear);
        r2.Drawable up = new r2.TextureRegionDrawable(new f2.TextureRegion(upTexture));
        downTexture = new e2.Texture(downPath);
        downTexture.setFilter(linear, linear);
        r2.Drawable down = new r2.TextureRegionDrawable(new f2.TextureRegion(downTexture));
        overTexture = new e2.Texture(overPath);
        overTexture.setFilter(linear, linear);
        r2.Drawable over = new r2.TextureRegionDrawable(new f2.TextureRegion(overTexture));
        checkedDownTexture = new e2.Texture(checkedDownPath);
        checkedDownTexture.setFilter(linear, linear);
        return new StateImageButton(new StateButtonStyle(up, down, over, new r2.TextureRegionDrawable(new f2.TextureRegion(checkedDownTexture)), null));
    }

    /**
     * With down null, updateImage always shows up but still shifts it when v1() holds.
     */
    public static StateImageButton createSingle(String upPath) {
        e2.Texture upTexture;
        e2.Texture.TextureFilter linear = e2.Texture.TextureFilter.Linear;
        upTexture = new e2.Texture(upPath);
        upTexture.setFilter(linear, linear);
        return new StateImageButton(new StateButtonStyle(new r2.TextureRegionDrawable(new f2.TextureRegion(upTexture)), null, null, null, null));
    }

    /**
     * checkedOver takes priority over every other drawable whenever t1() holds.
     */
    public static StateImageButton createTriple(String upPath, String downPath, String checkedOverPath) {
        e2.Texture upTexture;
        e2.Texture downTexture;
        e2.Texture checkedOverTexture;
        e2.Texture.TextureFilter linear = e2.Texture.TextureFilter.Linear;
        upTexture = new e2.Texture(upPath);
        upTexture.setFilter(linear, linear);
        r2.Drawable up = new r2.TextureRegionDrawable(new f2.TextureRegion(upTexture));
        downTexture = new e2.Texture(downPath);
        downTexture.setFilter(linear, linear);
        r2.Drawable down = new r2.TextureRegionDrawable(new f2.TextureRegion(downTexture));
        checkedOverTexture = new e2.Texture(checkedOverPath);
        checkedOverTexture.setFilter(linear, linear);
        return new StateImageButton(new StateButtonStyle(up, down, null, null, new r2.TextureRegionDrawable(new f2.TextureRegion(checkedOverTexture))));
    }

    // Picks the drawable for the current state and shifts the image while pressed.
    private void updateImage() {
        r2.Drawable drawable;
        if (this.style.down != null) {
            boolean useCheckedOver = t1() && this.style.checkedOver != null;
            q2.Image bg = this.background;
            if (useCheckedOver) {
                drawable = this.style.checkedOver;
            } else if (!s1() || this.style.over == null) {
                drawable = v1() ? this.style.down : this.style.up;
            } else {
                drawable = v1() ? this.style.checkedDown : this.style.over;
            }
            bg.setDrawable(drawable);
            float offset = 0.0f;
            // The shift is 5% of H(): 80 gives 4. There is no shift while checkedOver is shown.
            if (!useCheckedOver && v1()) {
                offset = this.background.H() * 0.05f;
            }
            j1(offset);
        } else {
            this.background.setDrawable(this.style.up);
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
    public void r(f2.Batch batch, float parentAlpha) {
        // The drawable is chosen again before every draw.
        updateImage();
        super.r(batch, parentAlpha);
    }

    @Override
    public void setStyle(q2.Button.ButtonStyle buttonStyle) {
        // Only StateButtonStyle is accepted, because updateImage reads its fields.
        if (buttonStyle instanceof StateButtonStyle) {
            super.setStyle(buttonStyle);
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
