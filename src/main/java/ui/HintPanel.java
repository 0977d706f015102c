/*
 * Draws a tutorial hint over the scene: a dark overlay that fades in, extra actors, a highlighted
 * target, an animated pointer and an optional text box. update drives timing: in phase 0 the
 * overlay alpha ramps up over 0.5 s, then phase 1 starts, elapsed resets and the pointer begins to
 * pulse. draw must be called inside an active batch; it restarts the batch around the overlay,
 * then draws the remaining layers in order. The package constructor, which leaves arrowImage null,
 * gets a two-segment nine-patch pointer from a secondary target. hitTest answers true for modal
 * hints or inside the target.
 */
package ui;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.Fonts;
import java.util.Iterator;
import game.Actor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Camera;

public class HintPanel {
	/**
	 * Key into the map texts (the title key for the image constructor), not the displayed string.
	 */
	private String text;
	/**
	 * Seconds since construction, then seconds since phase 1 began.
	 */
	private float elapsed;
	private int phase;
	private static final float STEP_0_DURATION = 0.5F;

	/**
	 * Non-null only from the public target constructor; null selects the nine-patch pointer in
	 * draw.
	 */
	private Texture arrowImage;
	private boolean visible = true;
	private boolean modal;

	/**
	 * Drawn and updated each frame alongside the hint.
	 */
	protected Array<Actor> children = new Array<Actor>();

	// placement flags: 1 centre, 2 top, 4 bottom, 8 left of the target, 0x10 right of the target
	private int alignment = 1;

	private Color overlay;
	private q2.c_2<q2.m_2> scroller;
	private q2.i_2 root;
	private q2.g_2 label;
	private q2.g_2 subLabel;
	/**
	 * A third of the help_place texture width, used both for the nine-patch borders and for the
	 * scroller padding.
	 */
	private int padding;
	private Target target;

	private NinePatch topArrow;
	private NinePatch bottomArrow;
	private Target secondaryTarget;
	/**
	 * Suppresses drawing the secondary target only; the nine-patch pointer is still drawn.
	 */
	private boolean hidden;

	/**
	 * Multiplied with draw's scaleX for the text size and padding.
	 */
	private float scale = 1.0f;

	public interface Target {
		boolean contains2(float x, float y, int w, int h);

		Vector2 getAnchor();

		void drawAt(Batch canvas, float x);

		Vector2 getSize();

	}

	/**
	 * arrowImage stays null here, so draw connects the secondary target to the target with the two
	 * nine-patch segments. Their borders are derived from the texture sizes: a third of the width
	 * for the top arrow and a fifth of the height for the bottom one.
	 */
	HintPanel(Target secondaryTarget, Target target, String text) {
		this.secondaryTarget = secondaryTarget;
		this.target = target;

		Texture tex = GameAssets.loadSharedTexture("interface/special_arrow_top.png");
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		topArrow = new NinePatch(tex, tex.getWidth() / 3, tex.getWidth() / 3, 0, 0);

		tex = GameAssets.loadSharedTexture("interface/special_arrow_bottom.png");
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bottomArrow = new NinePatch(tex, tex.getHeight() / 5, 0, 0, tex.getHeight() / 5);

		phase = 0;
		overlay = new Color(0);

		buildLayout(text);
	}

	public HintPanel(Target target, String text, boolean modal) {
		this.target = target;
		this.modal = modal;

		arrowImage = GameAssets.loadSharedTexture("interface/arrow_white.png");
		arrowImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		phase = 0;
		overlay = new Color(0);

		buildLayout(text);
	}

	public HintPanel(Target target) {
		this(target, null, false);
	}

	/**
	 * Builds nothing for null text, so root stays null and draw skips the text box.
	 */
	private void buildLayout(String text2) {
		this.text = text2;
		if (text2 != null) {
            Texture tex = GameAssets.loadSharedTexture("interface/help_place.png");
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            padding = tex.getWidth() / 3;

			q2.e_2 section1 = new q2.e_2(new NinePatch(tex, padding, padding, padding, padding));

			q2.m_2 layout = new q2.m_2();
			layout.S0(1);

			label = new q2.g_2(GameAssets.getMapTexts().get(text2), new q2.g_2.a_2(Fonts.getHintFont(), Color.BLACK));
			label.y0(1);
			label.F0(false);
			layout.s0(label);

			scroller = new q2.c_2<q2.m_2>(layout);
			scroller.T0(padding);

			root = new q2.i_2();
			root.s0(section1);
			root.s0(scroller);
		}
	}

	/**
	 * Without a target or text, only the overlay and children are drawn.
	 */
	public HintPanel() {
		this(null, null, false);
	}

    /**
     * Always modal and without a target, so no pointer is drawn. The image paths are loaded into a
     * row between the title and body labels, and text keeps the title key for getText.
     */
    public HintPanel(String title, String[] images, String text) {
        this.text = title;
        modal = true;
        phase = 0;
        overlay = new Color(0);

        Texture tex = GameAssets.loadSharedTexture("interface/help_place.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        padding = tex.getWidth() / 3;

        q2.e_2 section1 = new q2.e_2(new NinePatch(tex, padding, padding, padding, padding));

        q2.m_2 layout = new q2.m_2();
        layout.S0(1);
        layout.Y0(10.0F);

        label = new q2.g_2(GameAssets.getMapTexts().get(title), new q2.g_2.a_2(Fonts.getHintFont(), Color.BLACK));
        label.y0(1);
        label.F0(false);
        layout.s0(label);

        q2.d_2 xLayout = new q2.d_2();
        xLayout.S0(1);
        xLayout.W0(10.0F);
        for (String image : images) {
            Texture texture = GameAssets.loadSharedTexture(image);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            xLayout.s0(new q2.e_2(texture));

        }
        layout.s0(xLayout);

        subLabel = new q2.g_2(GameAssets.getMapTexts().get(text), new q2.g_2.a_2(Fonts.getHintFont(), Color.BLACK));
        subLabel.y0(1);
        subLabel.F0(false);
        layout.s0(subLabel);


        scroller = new q2.c_2<q2.m_2>(layout);
        scroller.T0(padding);

        root = new q2.i_2();
        root.s0(section1);
        root.s0(scroller);
    }



    public void addTarget(Actor actor) {
		children.add(actor);
	}

	void hideArrow() {
		this.hidden = true;
	}

	public void draw(SpriteBatch canvas, Camera bounds, float scaleX) {
		// Bottom-left of the camera view: a camera at (400,240) with an 800x480 viewport gives
		// (0,0).
		float x = bounds.position.x - bounds.viewportWidth / 2;

		float y = bounds.position.y - bounds.viewportHeight / 2;

		// Pending sprites are flushed before fillRect, and the batch is then ended and begun
		// again. canvas.end throws if the batch was not begun.
		canvas.flush();
        Fonts.fillRect(overlay, x, y, bounds.viewportWidth, bounds.viewportHeight);
		canvas.end();

		canvas.begin();

		Iterator iterator = this.children.iterator();

		while (iterator.hasNext()) {
			Actor actor = (Actor) iterator.next();
			actor.draw(canvas, 0.0F, 0.0F);
		}

		if (target != null) {
			target.drawAt(canvas, x);

			if (phase == 1) {

				Vector2 targetAnchor = target.getAnchor();
				Vector2 targetSize = target.getSize();

				if (arrowImage != null) {
					if (visible) {
						int srcWidth = arrowImage.getWidth();
						int srcHeight = arrowImage.getHeight();
						float w = srcWidth;
						float h = srcHeight;

						// elapsed mod 1 is folded into a ramp 0→0.5→0, normalised and squared. At
						// 0.25 s this gives 0.25, and at 0.5 s it gives 1. The offset db is
						// therefore h/3 at the start of each second and 0 mid-second, making the
						// arrow bounce toward the target.
						float value = elapsed % 1.0F;
						if (value >= 0.5F)
							value = 1.0F - value;
						// 0..1
						value /= 0.5F;
						value = value * value;

						float da = h * scaleX;
						h *= scaleX;
						w *= scaleX;
						float db = (da / 3.0F) * (1 - value);

						// A target in the lower half gets the arrow above its top edge; otherwise
						// the arrow is flipped vertically and drawn below its bottom edge.
						if (targetAnchor.y < bounds.viewportHeight / 2) {
							canvas.draw(arrowImage, targetAnchor.x - w / 2 + x, targetAnchor.y + targetSize.y / 2 + db, w, h, 0, 0, srcWidth,
									srcHeight, false, false);
						} else {
							canvas.draw(arrowImage, targetAnchor.x - w / 2 + x, targetAnchor.y - targetSize.y / 2 - h - db, w, h, 0, 0, srcWidth, srcHeight,
									false, true);
						}

					}

				} else {
					// secondaryTarget must be set in this branch, because it is dereferenced even
					// when hidden.
					if (!hidden) {
						this.secondaryTarget.drawAt(canvas, x);
					}
					// обрабатываем второй случай
					{
						float topHeight = this.topArrow.getTotalHeight();
						float bottomWidth = this.bottomArrow.getTotalWidth();

						Vector2 targetAnchor2 = this.secondaryTarget.getAnchor();
						Vector2 targetSize2 = this.secondaryTarget.getSize();

						float value = elapsed % 1.0F;
						if (value >= 0.5F)
							value = 1.0F - value;

						value /= 0.5F;
						value = value * value;

						// db swings between da and 0. The vertical segment rises from the
						// secondary target's top edge plus da - db up to y1, level with the
						// target's centre. The horizontal segment runs from x2 to the target's
						// left edge minus db.
						float da = 20.0f * scaleX;
						float db = (da) * (1 - value);

						float x2 = targetAnchor2.x - (bottomWidth * scaleX / 2);
						float y2 = targetAnchor2.y + (targetSize2.y / 2) + da - db;

						float x1 = targetAnchor.x - (targetSize.x / 2) - db;
						float y1 = targetAnchor.y - (topHeight * scaleX / 2);

						this.bottomArrow.draw(canvas, x2, y2, 0.0F, 0.0F, bottomWidth, y1 - y2, scaleX, scaleX, 0.0F);
						this.topArrow.draw(canvas, x2, y1, 0.0F, 0.0F, x1 - x2, topHeight, scaleX, scaleX, 0.0F);
					}
				}
			}
		}

		if (root != null) {
			// The text box is resized every frame with the combined factor scale * scaleX.
			scroller.T0(padding * scale * scaleX);
			label.A0(scale * scaleX);
			label.i();
			if (subLabel != null) {
				subLabel.A0(scale * scaleX);
				subLabel.i();
			}
			scroller.i();

			float w = root.f();
			float h = root.c();

			// The flags are tested in the order 1, 2, 4, 8, 0x10, so the first set bit wins, and
			// alignment 0 leaves the box at the view's bottom-left. Flags 2 and 4 keep a 10-unit
			// margin from the top or bottom edge.
			if ((alignment & 1) != 0) {
				x += (bounds.viewportWidth - w) / 2;
				y += (bounds.viewportHeight - h) / 2;
			} else if ((alignment & 2) != 0) {
				x += (bounds.viewportWidth - w) / 2;
				y += (bounds.viewportHeight - h) - 10;
			} else if ((alignment & 4) != 0) {
				x += (bounds.viewportWidth - w) / 2;
				y += 10;
			} else if ((alignment & 8) != 0) {
				// Centres the box in the space left of the target: an anchor x of 600 and width
				// 100 give 550, so a box 200 wide gets x += 175. Without a target the whole width
				// is used.
				float offset = bounds.viewportWidth;
				if (target != null) {
					Vector2 t = target.getAnchor();
					Vector2 ts = target.getSize();
					offset = t.x - ts.x / 2.0f;
				}
				x += (offset - w) / 2;
				y += (bounds.viewportHeight - h) / 2;
			} else if ((alignment & 0x10) != 0) {
				if (target != null) {
					Vector2 t = target.getAnchor();
					Vector2 ts = target.getSize();

					// Centres the box in the space right of the target: viewport 800, anchor 200
					// and width 100 give a right edge of 250. A box 200 wide then gets x += 425,
					// so it is centred at 525.
					float spaceWidth = bounds.viewportWidth + t.x
							+ ts.x / 2.0f;

					x += (spaceWidth - w) / 2;
				} else {
					x += (bounds.viewportWidth - w) / 2;
				}

				y += (bounds.viewportHeight - h) / 2;
			}

			root.Z(x, y, w, h);
			root.i();
			root.r(canvas, 1.0F);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	public boolean hasTarget() {
		return this.target != null;
	}

	public boolean isTarget(Target t) {
		// Identity comparison, not equals.
		return target == t;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	void setSecondaryTarget(Target e) {
		// Clears hidden so the new secondary target is drawn.
		this.hidden = false;
		this.secondaryTarget = e;
	}

	public void setAlignment(int n) {
		this.alignment = n;
	}

	/**
	 * Modal hints claim every point; otherwise only the target's contains2 counts, and there is
	 * none without a target.
	 */
	public boolean hitTest(float x, float y, int w, int h) {
		if (modal) {
			return true;
		}

		return target != null && target.contains2(x, y, w, h);

	}

	public void update(float delta) {
		// raise the overlay alpha from 0.0f to 0.5f
		elapsed += delta;
		if (phase == 0) {
			// Time past 0.5 s is dropped when phase 1 starts, so the pointer pulse begins from 0.
			// Example: at 0.25 s the alpha is 0.25.
			if (elapsed < STEP_0_DURATION) {
				overlay.set(0, 0, 0, (1.0f * elapsed / STEP_0_DURATION) * 0.5f);
			} else {
				elapsed = 0;
				phase = 1;
				overlay.set(0, 0, 0, 0.5f);
			}
		}

		// Children are updated in both phases.
		Iterator iterator = this.children.iterator();
		while (iterator.hasNext()) {
			Actor actor = (Actor) iterator.next();
			actor.update(delta);
		}
	}
}
