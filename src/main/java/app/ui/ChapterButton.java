/*
 * A chapter-select button drawn as a stretched nine-patch background with a centred content holder
 * carrying the localized chapter number and chapter name labels. createChapterButton builds three
 * nine-patches, then sets the chapter, title and style, and only then sizes the button, so the
 * size includes the labels. Q0 stretches the background over the button and centres the content.
 * The overridden f and c enlarge the superclass values to fit the content plus both side borders.
 * Each draw re-picks the background drawable and lays the button out again.
 */
package app.ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import ui.BaseGameScreen;

public class ChapterButton extends q2.a_2 {
    private q2.g_2 nameLabel;
    private q2.g_2 numberLabel;
    /**
     * Width of one nine-patch side border, counted twice in f() so the labels stay clear of the
     * borders.
     */
    private final float padding;
    /**
     * Stored and returned only; the visible text comes from setChapter.
     */
    private String title;
    private final q2.e_2 background = new q2.e_2();
    private q2.m_2 content = new q2.m_2();
    /**
     * Null until createChapterButton calls setStyle, so updateImage must not run before that.
     */
    private ChapterButtonStyle style;

    private ChapterButton(float padding) {
        h(true);
        this.padding = padding;
        this.background.v0(1);
        this.background.setScaling(Scaling.stretch);
        S0(this.background);
        s0(this.content);
        l(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseGameScreen.playSound2("button_click.wav");
            }
        });
    }

    public static ChapterButton createChapterButton(int order, String text) {
        Texture upTexture;
        Texture downTexture;
        Texture overTexture;
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        upTexture = new Texture(Gdx.files.internal("interface/controls/v_button_gold.png"));
        upTexture.setFilter(linear, linear);
        // Nine-patch side borders are a third of the texture width.
        int h = upTexture.getWidth() / 3;
        // Top and bottom borders are 0, so the image stretches freely in height and keeps only its
        // left and right edges; h from the gold texture is reused for the cyan and grey ones.
        Drawable up = new NinePatchDrawable(new NinePatch(upTexture, h, h, 0, 0));
        downTexture = new Texture(Gdx.files.internal("interface/controls/v_button_cyan.png"));
        downTexture.setFilter(linear, linear);
        Drawable down = new NinePatchDrawable(new NinePatch(downTexture, h, h, 0, 0));
        overTexture = new Texture(Gdx.files.internal("interface/controls/v_button_grey.png"));
        overTexture.setFilter(linear, linear);
        Drawable over = new NinePatchDrawable(new NinePatch(overTexture, h, h, 0, 0));
        // Labels are added before sizing, so f() and c() at the i0 call already count the content;
        // a 90-pixel-wide texture gives padding 30.
        ChapterButton button = new ChapterButton(h);
        button.setChapter(order);
        button.setTitle(text);
        button.setStyle(new ChapterButtonStyle(up, down, over));
        button.i0(button.f(), button.c());
        return button;
    }

    private static class ChapterButtonStyle extends q2.a_2.b_2 {
        Drawable down;
        Drawable over;
        Drawable up;

        ChapterButtonStyle(Drawable up, Drawable down, Drawable over) {
            super(null, null, null);
            this.up = up;
            this.down = down;
            this.over = over;
        }
    }

    private void updateImage() {
        Drawable drawable;
        Drawable overDrawable;
        // Order of choice: the over drawable when t1() is true and it exists, then down while v1()
        // is true (falling back to up if down is null), otherwise up.
        if (t1() && (overDrawable = this.style.over) != null) {
            drawable = overDrawable;
        } else if (v1()) {
            drawable = this.style.down;
            if (drawable == null) {
                drawable = this.style.up;
            }
        } else {
            drawable = this.style.up;
        }
        this.background.setDrawable(drawable);
        // Because r calls updateImage, this overridden Q0 runs on every frame.
        Q0();
    }

    public String getTitle() {
        return this.title;
    }

    public void setChapter(int chapter) {
        // The number label comes from formatting the chapter_btn_title text with the chapter; the
        // name comes from the key chapter_name_ plus the number, e.g. chapter_name_3. Each call
        // appends two new labels to content.
        this.numberLabel = new q2.g_2(String.format(GameAssets.getMapTexts().get("chapter_btn_title"), Integer.valueOf(chapter)), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
        this.numberLabel.y0(1);
        this.numberLabel.B0(0.8f, 0.7f);
        this.content.s0(this.numberLabel);
        this.nameLabel = new q2.g_2(GameAssets.getMapTexts().get("chapter_name_" + chapter), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
        this.nameLabel.y0(1);
        this.nameLabel.B0(0.9f, 0.8f);
        this.content.s0(this.nameLabel);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void Q0() {
        float width = H();
        float height = x();
        // The background always covers the whole button, from H() and x().
        this.background.Z(0.0f, 0.0f, width - 0.0f, height - 0.0f);
        this.background.i();
        q2.m_2 content = this.content;
        // content is set by a field initializer, so it is null only if Q0 runs during the
        // superclass constructor.
        if (content != null) {
            float contentWidth = content.f();
            float contentHeight = this.content.c();
            // Centring example: width 300 and content width 200 put the content at x = 50.
            this.content.Z((width - contentWidth) / 2.0f, (height - contentHeight) / 2.0f, contentWidth, contentHeight);
            this.content.i();
        }
    }

    @Override
    public float c() {
        return Math.max(super.c(), this.content.c());
    }

    @Override
    public float f() {
        // For padding 30 and content width 200, the width is at least 260.
        return Math.max(super.f(), (this.padding * 2.0f) + this.content.f());
    }

    @Override
    public void r(Batch batch, float parentAlpha) {
        updateImage();
        super.r(batch, parentAlpha);
    }

    @Override
    public void z1(q2.a_2.b_2 buttonStyle) {
        // updateImage reads the up, down and over fields, so any other style type throws
        // IllegalArgumentException.
        if (buttonStyle instanceof ChapterButtonStyle) {
            super.z1(buttonStyle);
            this.style = (ChapterButtonStyle) buttonStyle;
            updateImage();
            return;
        }
        throw new IllegalArgumentException("style must be an ImageButtonStyle.");
    }
}
