/*
 * Plays a captioned picture sequence for one animation config entry. The outer class turns the
 * entry's frame strings into steps and hands them to a nested Slide actor, which owns the current
 * page texture, the caption cloud and the navigation buttons. Pages advance by the next button, by
 * a per-step timer in k(), by skip(), or, for list entries, by the extra buttons that jump between
 * captioned runs. When the last page is passed or close is pressed, Slide calls the Listener given
 * through setListener; with no listener set, finish() does nothing.
 */
package ui;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.ConfigEntry.AnimationEntry;
import com.oblanix.inancienttimes.ConfigEntry.EntryHandle;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import app.ui.StateImageButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Wraps a Slide for its owner: all page state lives in the Slide, and this object only builds the
 * step list and forwards skip, listener and sizing calls.
 */
public class IntroScreen extends EntryHandle {
    private final Slide slide;
    /**
     * Picture name from GameProgress.getPicName(), used only as the image of the separator steps
     * between list entries; the Slide keeps the entry id under its own stageName.
     */
    private final String stageName;

    public IntroScreen(AnimationEntry entry) {
        super(entry);
        this.stageName = GameProgress.getPicName();

        // The kind is computed once and passed both to the Slide, which uses it for unlocking and
        // button rules, and to loadStage, which uses it to decide whether to expand a list.
        int rawType = this.kindToId(entry);
        this.slide = new Slide(entry.id, rawType);
        this.loadStage(rawType, entry);

        // Builds the first page now so that c() and f() return real sizes before fitHeight or
        // setCenter use them.
        this.slide.showCurrentStep();
    }

    /**
     * Maps vType to a kind number: prevideo 2, start 1, list 3, info 4, and 0 for any other value,
     * including one that differs only in case. compareTo needs vType non-null, since
     * String.compareTo(null) throws NullPointerException.
     */
    private int kindToId(AnimationEntry stage) {
        int rawType = 0;
        if ("prevideo".compareTo(stage.vType) == 0) {
            rawType = 2;
        } else if ("start".compareTo(stage.vType) == 0) {
            rawType = 1;
        } else if ("list".compareTo(stage.vType) == 0) {
            rawType = 3;
        } else if ("info".compareTo(stage.vType) == 0) {
            rawType = 4;
        }

        return rawType;
    }

    /**
     * Exposes the Slide as the actor to place on a stage, typed as the Slide's superclass.
     */
    q2.o_2 getActor() {
        return slide;
    }

    /**
     * Same path as the next button but without the timer reset; leaving the last page calls
     * finish().
     */
    void skip() {
        this.slide.advanceStep();
    }

    void setListener(Listener listener) {
        this.slide.setListener(listener);
    }

    /**
     * This uses the scaled H() and x(), so fitHeight must run first. Until then scale is 0, both
     * offsets are 0 and the corner lands on the given point.
     */
    void setCenter(float centerX, float centerY) {
        this.slide.f0(centerX - this.slide.H() / 2.0F, centerY - this.slide.x() / 2.0F);
    }

    /**
     * Sets the Slide's scale; fitToWidth holds the rule.
     */
    public void fitHeight(float available) {
        this.slide.fitToWidth(available);
    }

    /**
     * For a list entry (kind 3) it walks GamePrefs.getVideoSequence() in order and, for each id
     * that also appears in the list's frames, loads the type-64 entry recursively with that
     * entry's own kind, so a nested list expands the same way. Example: sequence [a, b, c] with
     * frames [c, a] yields a's steps, a separator, then c's steps, so the order follows the
     * sequence, not the frames.
     */
    private void loadStage(int rawType, AnimationEntry stage) {
        Array<String> steps = stage.frames;

        if (rawType == 3) {
            boolean first = false;
            for (String videoName : GamePrefs.getVideoSequence()) {
                // The false argument makes Array.contains compare with equals rather than
                // identity.
                if (steps.contains(videoName, false)) {
                    AnimationEntry nightStart = (AnimationEntry) ConfigEntry.findByTypeAndId(64, videoName);
                    int nightType = this.kindToId(nightStart);
                    if (first) {
                        // separator picture between listed entries
                        this.slide.addStep(this.stageName, null, 0.0f);
                    }
                    this.loadStage(nightType, nightStart);
                    // Set only after an entry is loaded, so a separator goes between entries but
                    // never before the first.
                    first = true;
                }
            }

            return;
        }

        // Each frame reads "picture[,textKey[,seconds]]" with fields trimmed, so a caption key
        // cannot contain a comma. Example: "p01.png, hello, 2.5" gives caption key hello and an
        // auto-advance after 2.5 seconds, while "p02.png" gives no caption and 0, so that page
        // waits for a button. A non-numeric third field makes Float.parseFloat throw
        // NumberFormatException.
        for (String raw : steps) {
            String[] parts = raw.split(",");
            String picture = parts[0].trim();
            String text = parts.length >= 2 ? parts[1].trim() : null;
            float delay = parts.length >= 3 ? Float.parseFloat(parts[2].trim()) : 0.0f;
            this.slide.addStep(picture, text, delay);
        }
    }

    /**
     * Holds the step list and the shown page index, keeps one page texture and at most one cloud
     * texture loaded, and disposes them on each page change and in finish(). It registers itself
     * as the listener of each of its buttons, so all clicks arrive in handle().
     */
    private static class Slide extends q2.o_2 implements EventListener {

        private final Array<Step> steps = new Array<>(2);
        private final int marginX;
        private final int marginY;
        private final q2.g_2 captionLabel;
        private final q2.i_2 caption;
        private final StateImageButton closeButton;
        private final StateImageButton nextButton;
        private final String stageName;
        private final int stageKind;
        private final I18NBundle strings;
        private final q2.e_2 frame;
        private final q2.e_2 backdrop;
        private final q2.e_2 cloudBox;
        /**
         * Null before the first page and after finish(); Q0 and k() check it and reload the
         * current page.
         */
        private Texture pageImage;
        private Texture cloudImage;
        /**
         * Alternates between 0 and 1, so successive captioned pages use cloud01_big.png and
         * cloud02_big.png in turn.
         */
        private int cloudFrame;
        private int pageIndex;
        /**
         * Multiplier for H() and x(); it is 0 until fitToWidth runs.
         */
        private float scale;
        /**
         * Seconds spent on the current auto-advancing page; the excess carries over when it fires.
         */
        private float timer;
        private Listener step;
        /**
         * Created on the first page shown for a list (kind 3); for other kinds they stay null.
         */
        private StateImageButton extraNextButton;
        private StateImageButton extraPrevButton;

        Slide(String stageName, int stageKind) {
            this.stageName = stageName;
            this.stageKind = stageKind;
            final Texture borderTexture = new Texture(Gdx.files.internal("interface/intro/pic0640_border.png"));
            borderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The 43 serves as the nine-patch split of the border picture, the inset of the page
            // inside the frame in Q0, and the padding counted in c() and f().
            this.marginX = this.marginY = 43;
            this.frame = new q2.e_2(new NinePatch(borderTexture, this.marginX, this.marginY, this.marginX, this.marginY));
            this.backdrop = new q2.e_2();
            this.cloudBox = new q2.e_2();
            this.captionLabel = new q2.g_2("", new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            this.captionLabel.y0(1);
            this.captionLabel.F0(true);
            this.closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
            // handle() tells the buttons apart by comparing the event target with each field.
            this.closeButton.l(this);
            this.nextButton = StateImageButton.createSingle("interface/controls/forward_icon.png");
            this.nextButton.l(this);
            this.caption = new q2.i_2();
            this.caption.s0(this.cloudBox);
            this.caption.s0(this.captionLabel);
            this.s0(this.frame);
            this.s0(this.backdrop);
            this.s0(this.caption);
            this.s0(this.closeButton);
            this.s0(this.nextButton);
            this.strings = GameAssets.getMapTexts();
        }

        /**
         * Image names are resolved under interface/intro/, so a separator step also reads the
         * progress picture from that folder.
         */
        private void addStep(String imageName, String text, float delay) {
            this.steps.add(new Step("interface/intro/" + imageName, text, delay));
        }

        /**
         * Lists and info entries are not marked unlocked. The list-only extra buttons are passed
         * to F0 and both textures are disposed before onComplete runs; P0 comes last.
         */
        private void finish() {
            if (this.step != null) {
                if (this.stageKind != 3 && this.stageKind != 4) {
                    GamePrefs.markVideoUnlocked(this.stageName);
                }

                if (this.extraNextButton != null) {
                    this.F0(this.extraNextButton);
                    this.F0(this.extraPrevButton);
                }

                this.pageImage.dispose();
                this.pageImage = null;
                if (this.cloudImage != null) {
                    this.cloudImage.dispose();
                }
                this.cloudImage = null;
                this.step.onComplete(this.stageKind, this.stageName);
                this.P0();
            }
        }

        /**
         * Disposes the old page and cloud, loads the page at pageIndex, and only for a captioned
         * step loads a new cloud and looks the caption key up in the map text bundle. It then
         * assigns the navigation buttons: on earlier pages next goes to s0 and close to F0, except
         * that lists skip the F0 call for close; on the last page close goes to s0 and next to F0.
         */
        private void showCurrentStep() {
            if (this.pageImage != null) {
                this.pageImage.dispose();
            }

            if (this.cloudImage != null) {
                this.cloudImage.dispose();
            }

            Step current = this.steps.get(this.pageIndex);
            this.pageImage = new Texture(Gdx.files.internal(current.image));
            this.pageImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.backdrop.w0(new TextureRegionDrawable(new TextureRegion(this.pageImage)));
            if (current.text != null && this.pageIndex < this.steps.size) {
                this.cloudImage = new Texture(Gdx.files.internal("interface/intro/cloud0" + (this.cloudFrame + 1) + "_big.png"));
                this.cloudFrame = (this.cloudFrame + 1) % 2;
                this.cloudBox.w0(new TextureRegionDrawable(new TextureRegion(this.cloudImage)));
                this.captionLabel.E0(this.strings.get(current.text));
                this.caption.l0(true);
            } else {
                this.caption.l0(false);
            }

            // m0 and c0 receive the unscaled f() and c(), which are the page size plus both
            // margins; a 640×480 page gives 726 and 566.
            this.m0(this.f());
            this.c0(this.c());
            if (this.pageIndex < this.steps.size - 1) {
                if (this.stageKind != 3) {
                    this.F0(this.closeButton);
                }

                this.s0(this.nextButton);
            } else {
                this.s0(this.closeButton);
                this.F0(this.nextButton);
            }

            // The extra buttons are refreshed only when the current page has a caption; a
            // captionless page leaves them as the last captioned page set them.
            if (this.stageKind == 3) {
                if (this.extraNextButton == null) {
                    this.extraNextButton = StateImageButton.createSingle("interface/controls/extra_forward_icon.png");
                    this.extraNextButton.l(this);
                    this.extraPrevButton = StateImageButton.createSingle("interface/controls/extra_backward_icon.png");
                    this.extraPrevButton.l(this);
                }

                if (this.steps.get(this.pageIndex).text != null) {
                    int count = this.steps.size;
                    int nextIndex;
                    // ends just past the next page without a caption
                    for (nextIndex = this.pageIndex; nextIndex < count && this.steps.get(nextIndex++).text != null; ) {
                        ;
                    }

                    // Example: captions [A, B, none, C] at page 0 stop the scan at index 3, which
                    // is below 4, so the forward jump goes to s0; with [A, B] the scan reaches 2
                    // and it goes to F0.
                    if (nextIndex < count) {
                        this.s0(this.extraNextButton);
                    } else {
                        this.F0(this.extraNextButton);
                    }

                    // The backward jump is offered on every captioned page after the first,
                    // whether or not an earlier run exists.
                    if (this.pageIndex > 0) {
                        this.s0(this.extraPrevButton);
                    } else {
                        this.F0(this.extraPrevButton);
                    }
                }
            }
        }

        /**
         * Lays out children in the scaled size: the frame covers the whole area, the page is inset
         * by the margins, and the caption cloud sits centred at the top at cloud size times scale.
         * overhang is a sixth of the close button's H(); a value of 60 gives 10, which raises the
         * close button's y by 10 and puts the extra buttons at y = -10.
         */
        @Override
        public void Q0() {
            // Reloads a page when none is held, so c() and f() are non-zero during layout.
            if (this.pageImage == null) {
                this.showCurrentStep();
            }

            float w = this.H();
            float h = this.x();
            this.frame.Z(0.0f, 0.0f, w, h);
            Actor actor = this.backdrop;
            // The margins are not scaled while w and h are; an unscaled 726×566 at scale 0.5 gives
            // w 363, h 283 and a page area of 277×197.
            actor.setBounds(this.marginX, this.marginY, w - this.marginX * 2, h - this.marginY * 2);
            this.backdrop.i();
            if (this.caption.R()) {
                this.captionLabel.A0(this.scale);
                this.caption.Z((w - this.cloudBox.f() * this.scale) / 2.0F, h - this.cloudBox.c() * this.scale,
                        this.cloudBox.f() * this.scale, this.cloudBox.c() * this.scale);
                this.caption.i();
            }

            float diameter = this.closeButton.H();
            float overhang = diameter / 6.0F;
            this.closeButton.f0(w - this.marginX, h - this.closeButton.x() + overhang);
            this.closeButton.i();
            float nextx = w - this.marginX;
            // Uses the close button's x(), not the next button's own, to place it halfway down.
            float nexty = (h - this.closeButton.x()) / 2.0F;
            this.nextButton.f0(nextx, nexty);
            this.nextButton.i();
            if (this.extraNextButton != null) {
                this.extraNextButton.f0(w - this.marginX, -overhang);
                this.extraNextButton.i();
            }

            if (this.extraPrevButton != null) {
                this.extraPrevButton.f0(this.marginX - this.extraPrevButton.f(), -overhang);
                this.extraPrevButton.i();
            }

        }

        /**
         * Past the last page it calls finish() instead of loading, which leaves pageIndex equal to
         * steps.size.
         */
        void advanceStep() {
            this.pageIndex += 1;
            if (this.pageIndex >= this.steps.size) {
                this.finish();
            } else {
                this.showCurrentStep();
            }
        }

        /* default */ void setListener(Listener step) {
            this.step = step;
        }

        /**
         * Only scales down: if available is below c() plus one marginY, scale = available / (c() +
         * 43); otherwise it is 1. Example: a 480-high page gives c() 566, and available 500 is
         * below 609, so scale ≈ 0.82. Without a page c() is 0, so any available of 43 or more
         * gives 1.
         */
        public void fitToWidth(float available) {
            this.scale = 1.0f;
            if (available < this.c() + this.marginY) {
                this.scale = available / (this.c() + this.marginY);
            }

        }

        /**
         * Scaled by scale, so it stays 0 before fitToWidth.
         */
        @Override
        public float x() {
            return super.x() * this.scale;
        }

        /**
         * Unscaled page height plus the top and bottom margins, or 0 when no page is loaded.
         */
        @Override
        public float c() {
            return this.pageImage != null ? this.pageImage.getHeight() + this.marginY * 2 : 0.0F;
        }

        /**
         * Unscaled page width plus the left and right margins, or 0 when no page is loaded.
         */
        @Override
        public float f() {
            return this.pageImage != null ? this.pageImage.getWidth() + this.marginX * 2 : 0.0F;
        }

        /**
         * Scaled by scale, so it stays 0 before fitToWidth.
         */
        @Override
        public float H() {
            return super.H() * this.scale;
        }

        /**
         * Consumes only ChangeEvents from the Slide's own buttons and returns false for anything
         * else.
         */
        @Override
        public boolean handle(Event event) {
            if (event instanceof ChangeListener.ChangeEvent) {
                Actor actor = event.getTarget();
                if (actor == this.closeButton) {
                    this.finish();
                    return true;
                }

                if (actor == this.nextButton) {
                    // The timer restarts for the next step. A step with duration 0 leaves it
                    // unchanged.
                    float d = this.steps.get(this.pageIndex).duration;
                    if (d > 0.0F) {
                        this.timer = 0.0F;
                    }

                    this.advanceStep();
                    return true;
                }

                // Skips the rest of the current captioned run, then any captionless pages,
                // stopping at the last page at most. Example: captions [A, B, none, C] from page 0
                // pass to 2 and then land on 3.
                if (actor == this.extraNextButton) {
                    int count = this.steps.size;
                    while (this.pageIndex < count - 1 && this.steps.get(this.pageIndex).text != null) {
                        this.pageIndex += 1;
                    }

                    // find next
                    while (this.pageIndex < count - 1 && this.steps.get(this.pageIndex).text == null) {
                        this.pageIndex += 1;
                    }

                    float t = this.steps.get(this.pageIndex).duration;
                    if (t > 0.0F) {
                        this.timer = 0.0F;
                    }

                    this.showCurrentStep();
                    return true;
                }

                // Walks back to the first page of the current captioned run, then back over the
                // captionless pages just before it, stopping at page 0.
                if (actor == this.extraPrevButton) {
                    while (this.pageIndex > 0 && this.steps.get(this.pageIndex - 1).text != null) {
                        this.pageIndex -= 1;
                    }

                    while (this.pageIndex > 0 && this.steps.get(this.pageIndex - 1).text == null) {
                        this.pageIndex -= 1;
                    }

                    // The timer reset here checks the page landed on, while the next button checks
                    // the page being left.
                    float t = this.steps.get(this.pageIndex).duration;
                    if (t > 0.0F) {
                        this.timer = 0.0F;
                    }

                    this.showCurrentStep();
                    return true;
                }
            }

            return false;
        }

        /**
         * Runs only while R() is true. For a page with a positive duration it adds dt, and once
         * timer reaches the duration it subtracts it and advances, keeping the overshoot: duration
         * 2, timer 1.9 and dt 0.3 leave 0.2 on the next page. At most one page passes per call,
         * however large dt is.
         */
        @Override
        public void k(float dt) {
            if (this.R()) {
                if (this.pageImage == null) {
                    this.showCurrentStep();
                }

                super.k(dt);
                float d = this.steps.get(this.pageIndex).duration;
                if (d > 0.0F) {
                    this.timer += dt;
                    if (this.timer >= d) {
                        this.timer -= d;
                        this.advanceStep();
                    }

                }
            }
        }

        /**
         * One page: the full image path, a caption key or null, and the seconds before
         * auto-advance, where 0 or less means none.
         */
        static class Step {
            String image;
            String text;
            float duration;

            Step(String image, String text, float duration) {
                this.image = image;
                this.text = text;
                this.duration = duration;
            }
        }
    }

    /**
     * Called from finish() with the Slide's kind number and entry id.
     */
    interface Listener {
        void onComplete(int type, String entryId);
    }
}
