package app.animation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.HintPanel;

/**
 * A hieroglyph button of the pyramid level. Its layout row gives one glyph per pillar slot: 0
 * closes (lowers) that pillar, 1 opens (raises) it and 2 leaves it as it is. Face down it shows
 * only its button; face up it also shows the glyphs, alternating the two glyph sets. Positions are
 * relative to the view's left edge.
 */
public class Card implements HintPanel.Target {
    private final Texture hatch;
    private final Texture shadow;
    private final Texture[] doorsM;
    private final Texture[] doorsF;
    private final int[] layout;
    private final Array<Slot> slots;
    private final Vector2 position = new Vector2();
    private boolean faceUp;
    private boolean revealed;

    public Card(Texture hatch, Texture shadow, Texture[] doorsM, Texture[] doorsF, int[] layout, Array<Slot> slots) {
        this.hatch = hatch;
        this.shadow = shadow;
        this.doorsM = doorsM;
        this.doorsF = doorsF;
        this.layout = layout;
        this.slots = slots;
    }

    /** Pressing the card sets every pillar its glyph names; the card stays pressed. */
    public void select() {
        revealed = true;
        for (int i = 0; i < layout.length && i < slots.size; i++) {
            if (layout[i] != 2) {
                slots.get(i).setOpen(layout[i] == 1);
            }
        }
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public Vector2 getBounds() {
        return position;
    }

    public int getWidth() {
        return hatch.getWidth();
    }

    public int getHeight() {
        return hatch.getHeight();
    }

    public boolean contains(float x, float y) {
        return x >= position.x && x < position.x + getWidth() && y >= position.y && y < position.y + getHeight();
    }

    /** The pressed card shows its shadow; face up, the glyph row runs across the button. */
    public void draw(Batch batch, float viewX, float offsetX, float offsetY) {
        float x = viewX + position.x + offsetX;
        float y = position.y + offsetY;
        batch.draw(revealed ? shadow : hatch, x, y);
        if (faceUp) {
            float step = (float) getWidth() / layout.length;
            for (int i = 0; i < layout.length; i++) {
                Texture glyph = (i % 2 == 0 ? doorsM : doorsF)[layout[i]];
                batch.draw(glyph, x + step * i, y + (getHeight() - step) / 2, step, step);
            }
        }
    }

    @Override
    public boolean contains2(float x, float y, int pointer, int button) {
        return contains(x, y);
    }

    @Override
    public Vector2 getAnchor() {
        return new Vector2(position.x + getWidth() / 2f, position.y + getHeight() / 2f);
    }

    @Override
    public void drawAt(Batch batch, float x) {
        draw(batch, x, 0, 0);
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(getWidth(), getHeight());
    }
}
