/*
 * An image button that plays button_click.wav on each click and, while t1() is false, runs a
 * decaying hop by writing the offset fields of its own style object. createDouble is the only way
 * to build one: the constructor installs the fitted background, applies the style, sizes itself
 * and attaches the click listener. k steps a timer and a falling-body simulation of the offset
 * each frame, l0 with true restarts the hop, and r re-picks the drawable through updateImage
 * before every draw.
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

public class BouncingButton extends q2.a_2 {
    /**
     * Contacts with zero still to play in the current hop; the offset is simulated only while this
     * is above zero.
     */
    private int bounceCount;
    private BouncingButtonStyle style;
    /**
     * Seconds counted toward the next 10-second cycle; k returns before adding delta while t1() is
     * true, so the count pauses then.
     */
    private float timer;
    private final q2.e_2 background = new q2.e_2();
    private float velocity;
    private float gravity;

    protected static class BouncingButtonStyle extends q2.a_2.b_2 {
        Drawable checked;
        Drawable down;
        Drawable up;

        BouncingButtonStyle(Drawable up, Drawable down, Drawable checked) {
            super(null, null, null);
            this.up = up;
            this.down = down;
            this.checked = checked;
        }
    }

    private BouncingButton(BouncingButtonStyle bouncingButtonStyle) {
        super(bouncingButtonStyle);
        this.background.setScaling(Scaling.fit);
        S0(this.background);
        setStyle(bouncingButtonStyle);
        i0(f(), c());
        this.gravity = -500.0f;
        l(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseGameScreen.playSound2("button_click.wav");
            }
        });
    }

    public static BouncingButton createDouble(String upPath, String downPath) {
        Texture upTexture;
        Texture downTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(upPath);
        upTexture.setFilter(linear, linear);
        Drawable up = new TextureRegionDrawable(new TextureRegion(upTexture));
        downTexture = new Texture(downPath);
        downTexture.setFilter(linear, linear);
        return new BouncingButton(new BouncingButtonStyle(up, new TextureRegionDrawable(new TextureRegion(downTexture)), null));
    }

    private void updateImage() {
        Drawable drawable;
        // createDouble passes a null checked drawable, so buttons it builds only ever pick between
        // up and down.
        boolean useChecked = t1() && this.style.checked != null;
        q2.e_2 bg = this.background;
        if (!useChecked) {
            drawable = v1() ? this.style.down : this.style.up;
        } else {
            drawable = this.style.checked;
        }
        bg.setDrawable(drawable);
        // The image shifts only when the down drawable is chosen, by 5% of background.H(); for H()
        // = 80 the shift is 4.
        j1((useChecked || !v1()) ? 0.0f : this.background.H() * 0.05f);
        Q0();
    }

    // Every 10 seconds the button hops three times, bouncing its pressed offset.
    @Override
    public void k(float delta) {
        super.k(delta);
        // While t1() is true the timer, velocity and offsets all stay frozen.
        if (t1()) {
            return;
        }
        this.timer += delta;
        int remaining = this.bounceCount;
        if (remaining > 0) {
            q2.a_2.b_2 buttonStyle = this.style;
            float offset = buttonStyle.unpressedOffsetY;
            float currentVelocity = this.velocity;
            // Position moves with the old velocity, then velocity loses gravity * delta; from
            // offset 0 and velocity 150 at delta 0.016, next is 2.4 and velocity drops to 142.
            float next = offset + (currentVelocity * delta);
            this.velocity = currentVelocity + (this.gravity * delta);
            // Going below zero counts as a contact: the overshoot is mirrored and halved and the
            // velocity is reversed and halved, so peaks fall from 22.5 to about 5.6 to about 1.4.
            if (next < 0.0f) {
                next = -next;
                next /= 2.0f;
                this.velocity /= -2.0f;
                remaining--;
                this.bounceCount = remaining;
            }
            // On the last contact both offsets are forced to exactly 0, so the button rests at its
            // base instead of at the small mirrored remainder.
            if (remaining == 0) {
                buttonStyle.pressedOffsetY = 0.0f;
                buttonStyle.unpressedOffsetY = 0.0f;
            } else {
                buttonStyle.pressedOffsetY = next;
                buttonStyle.unpressedOffsetY = next;
            }
        }
        float elapsed = this.timer;
        // Subtracting 10 keeps the overshoot (10.02 leaves 0.02). A hop still running restarts
        // with three contacts and velocity 150 from its current offset.
        if (elapsed >= 10.0f) {
            this.timer = elapsed - 10.0f;
            this.bounceCount = 3;
            this.velocity = -0.3f * this.gravity;
        }
    }

    @Override
    public void l0(boolean visible) {
        super.l0(visible);
        if (visible && !t1()) {
            this.timer = 0.0f;
            this.bounceCount = 3;
            this.velocity = -0.3f * this.gravity;
        }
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
        // updateImage reads the up, down and checked fields, so any other style type throws
        // IllegalArgumentException.
        if (buttonStyle instanceof BouncingButtonStyle) {
            super.z1(buttonStyle);
            this.style = (BouncingButtonStyle) buttonStyle;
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
