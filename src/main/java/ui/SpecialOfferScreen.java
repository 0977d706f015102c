/*
 * Builds a special-offer panel for three kinds of product: one helicopter type, a set of idols, or
 * ad removal. It also builds a nested panel that thanks the player after a purchase. The
 * constructor loads shared textures and adds the fixed images, labels and buy button. Then
 * setOffer or offerNoAds must be called to pick the product; that call sets offerType, adds the
 * product image or images, and sets the minimum title height that Q0 uses for layout. Q0 places
 * everything from H() and x(), and k advances the helicopter animation or rotates the idols. The
 * buy button's change event reaches handle, which fires a pooled close event, saves the idol offer
 * key when idols were offered, and asks GameController to purchase offerType.
 */
package ui;

import app.ui.HelikType;
import app.ui.StateImageButton;
import app.ui.TextButton;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.Idol;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

public class SpecialOfferScreen extends q2.o_2 implements EventListener {
    /**
     * Native height of the background texture; Q0 divides x() by it to get the layout scale, and
     * c() reports it.
     */
    private final float height;
    /**
     * Starts as the background texture width; setOffer adds 40 for idols and offerNoAds adds 60,
     * and f() reports the result.
     */
    private float width;
    private float elapsed;
    private float idolRadius;
    /**
     * Rotation angle of the idol carousel in radians, advanced by k at a quarter turn per second,
     * so one full turn takes 4 seconds.
     */
    private double angle;
    /**
     * Sine of each idol's current angle, refreshed by k and compared pairwise to decide which idol
     * sits behind which.
     */
    private double[] idolSines;
    /**
     * Minimum title-text height before scaling, set by setOffer or offerNoAds; Q0 shrinks the
     * sales manager image to preserve it.
     */
    private float minTextHeight;
    /**
     * Product id passed to GameController.getPrice and purchaseProduct: a helicopter type name,
     * "three_idols" or "advertising".
     */
    private String offerType;

    private final GameController game;
    private final q2.g_2 titleLabel;
    private final q2.g_2 priceLabel;
    private final q2.e_2 background;
    private final q2.e_2 flashImage;
    private final q2.e_2 titleImage;
    private final q2.e_2 salesManagerImage;
    private final q2.e_2 priceImage;
    private q2.e_2 noAdsImage;
    private q2.e_2 rewardImage;
    private Animation<TextureRegion> animFrames;
    private Array<q2.e_2> idolSprites;
    private final TextButton buyButton;
    /**
     * Raw string given to setOffer, stored in GamePrefs on purchase when idols were offered.
     */
    private String offerKey;

    SpecialOfferScreen(GameController game) {
        this.game = game;

        q2.g_2.a_2 style;

        I18NBundle texts = GameAssets.getMapTexts();

        Texture tex = GameAssets.loadSharedTexture("interface/special_offer/so_place_all.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Nine-patch borders are a third of the texture width, so the middle third stretches and
        // the corners keep their size.
        int pad = tex.getWidth() / 3;
        this.width = tex.getWidth();
        this.height = tex.getHeight();

        NinePatch background_sprite = new NinePatch(tex, pad, pad, pad, pad);
        this.background = new q2.e_2(background_sprite);

        tex = GameAssets.loadSharedTexture("interface/special_offer/so_blick.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.flashImage = new q2.e_2(tex);

        // The title texture's file name comes from the localized file-text bundle, so each
        // language can supply its own title artwork.
        tex = GameAssets.loadSharedTexture("interface/special_offer/" + GameAssets.getFileTexts()
                                                                                 .get("special_offer_title"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.titleImage = new q2.e_2(tex);

        tex = GameAssets.loadSharedTexture("interface/special_offer/so_sales_manager.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.salesManagerImage = new q2.e_2(tex);

        tex = GameAssets.loadSharedTexture("interface/special_offer/so_place_price.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        int dx = tex.getWidth() / 3;

        NinePatch price_frame = new NinePatch(tex, dx, dx, dx, dx);
        this.priceImage = new q2.e_2(price_frame);

        style = new q2.g_2.a_2(Fonts.titleFont(), Color.WHITE);
        this.titleLabel = new q2.g_2("", style);
        this.titleLabel.y0(1);

        style = new q2.g_2.a_2(Fonts.titleFont(), Color.WHITE);
        this.priceLabel = new q2.g_2("", style);
        this.priceLabel.y0(1);

        this.buyButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
        this.buyButton.setText(texts.get("buy_title"));
        // Registers this panel as the button's listener, so the button's change event reaches
        // handle below.
        this.buyButton.l(this);

        // Children are added in this order, so later ones such as the labels and button come after
        // the background and flash.
        s0(background);
        s0(flashImage);
        s0(titleImage);
        s0(salesManagerImage);
        s0(priceImage);
        s0(priceLabel);
        s0(titleLabel);
        s0(buyButton);
    }

    /**
     * Obtains a close event from the libGDX pool, passes it to u, and returns it to the pool right
     * away, so the event object is reused rather than allocated per click.
     */
    private void returnToGame() {
        Fonts.CloseEvent event = Pools.obtain(Fonts.CloseEvent.class);
        u(event);
        Pools.free(event);
    }

    /**
     * Recomputes every child's bounds from H() and x(), using fixed pixel offsets (75 bottom band,
     * 50 left margin, 26 gaps) together with the scale factor.
     */
    @Override
    public void Q0() {
        float width = H();
        float height = x();
        // Example: if x() is 400 and the background texture is 800 high, scale is 0.5, so the
        // title image and labels are halved.
        float scale = height / this.height;

        float flashWidth = flashImage.f();
        float flashHeight = flashImage.c();
        float titleWidth = titleImage.f() * scale;
        float titleHeight = titleImage.c() * scale;
        float salesWidth = salesManagerImage.f();
        float salesHeight = salesManagerImage.c();

        titleLabel.A0(scale);
        priceLabel.A0(scale);

        background.Z(0, 0, width, height);
        background.i();

        // The flash is centred horizontally, 32 units below the top, and keeps its unscaled size.
        flashImage.Z((width - flashWidth) / 2.0f, (height - 32.0f - flashHeight), flashWidth, flashHeight);
        flashImage.i();

        // The title image is centred horizontally with its vertical middle on the top edge, so
        // half of it sits above the panel.
        titleImage.Z((width - titleWidth) / 2, height - titleHeight / 2.0f, titleWidth, titleHeight);
        titleImage.i();

        buyButton.g0(width / 2.0f, 5.0f, 4);
        buyButton.i();

        // Text space runs from the top of the sales image (salesY) down to the lower half of the
        // title image.
        float salesY = height - 75.0f;
        float textHeight = (salesY) - salesHeight - titleHeight / 2.0f;

        // Shrink the sales manager image so the title text keeps its minimum height
        if (textHeight < (minTextHeight * scale)) {
            textHeight = minTextHeight * scale;

            // Example: with x() 600, salesY is 525; with salesHeight 300 and titleHeight 100,
            // textHeight is 175. If the scaled minimum is 200, the new height is 525 − 200 − 50 =
            // 275, and the width is scaled by 275/300 to keep the aspect ratio.
            float newSalesH = (salesY) - textHeight - titleHeight / 2.0f;
            float newSalesW = salesWidth * (newSalesH / salesHeight);

            salesWidth = newSalesW;
            salesHeight = newSalesH;
        }

        salesManagerImage.Z(50.0f, 75.0f, salesWidth, salesHeight);
        salesManagerImage.i();

        titleLabel.Z(0, 75.0f + salesHeight, width, textHeight);
        titleLabel.i();

        // The price frame fills the space right of the sales image, above the buy button and below
        // the title text.
        float priceX = 50.0f + salesWidth + 26.0f;
        float priceY = buyButton.K() + buyButton.x() + 26.0f;
        float priceW = width - priceX - 52.0f;
        float priceH =  (75.0f + salesHeight) - priceY;

        priceImage.Z(priceX, priceY, priceW, priceH);
        priceImage.i();

        float labelHeight = priceLabel.c() * scale;
        // Space left for the product picture after reserving two label heights inside the price
        // frame.
        float contentHeight = priceH - labelHeight * 2.0f;
        float cx = priceX + priceW / 2.0f;
        float cy = priceY + priceH / 2.0f;

        // At most one of the three product branches below applies, because each
        // setOffer/offerNoAds path creates only its own image.
        if (noAdsImage != null) {
            // The no-ads image stays square, limited by the frame width minus 20 and by
            // contentHeight.
            float w = Math.min(priceW - 20.0f, contentHeight);
            noAdsImage.i0(w, w);
            noAdsImage.g0(cx, cy + labelHeight / 2.0f, 1);
            noAdsImage.i();

            priceLabel.g0(cx, noAdsImage.K() - labelHeight / 2.0f, 2);
            priceLabel.i();
        }

        if (rewardImage != null) {
            rewardImage.g0(cx, cy + labelHeight, 1);
            rewardImage.i();

            priceLabel.g0(cx, rewardImage.K() - labelHeight / 2.f, 2);
            priceLabel.i();
        }

        if (idolSprites != null) {
            double myAngle = this.angle;
            // Idols are spaced a fixed third of a turn (120°) apart from the current angle.
            final double al = (Math.PI * 2.0d) / 3.0d;

            // Idols move on an ellipse; those further back are drawn smaller
            for (q2.e_2 sprite : idolSprites) {
                // The scale runs from 0.45 when the sine is 1 (top of the ellipse, behind) to 0.95
                // when it is −1 (front).
                float scl = 0.7f - 0.5f * (float) (Math.sin(myAngle) / 2.0f);

                float sw = sprite.f() * scl;
                float sh = sprite.c() * scl;

                sprite.i0(sw, sh);

                // The vertical radius is half the horizontal one, which flattens the circle into
                // an ellipse around the frame centre.
                float sx = cx + (float) Math.cos(myAngle) * idolRadius;
                float sy = cy + (float) (Math.sin(myAngle) / 2.0f) * idolRadius;

                sprite.g0(sx, sy, 4);

                myAngle = (myAngle + al) % (Math.PI * 2.0d);
            }

            // With idols, the price label is placed one radius below the centre rather than under
            // a picture.
            priceLabel.g0(cx, cy - idolRadius, 2);
            priceLabel.i();
        }
    }

    /**
     * Expects a helicopter type name or, for idols, a string whose part after the first ':' is a
     * comma-separated list of idol names; without a ':' the split index throws.
     */
    public void setOffer(String offerType) {
        // A null lookup is taken to mean the idol format.
        HelikType hType = HelikType.findByName(offerType);
        offerKey = offerType;

        if (hType != null) {
            this.offerType = hType.name;
            titleLabel.E0(GameAssets.getMapTexts().get(hType.name + "_name"));
            priceLabel.E0(game.getPrice(this.offerType));

            animFrames = GameAssets.getAnimationOf(hType);
            // The first animation frame is shown until k starts stepping the animation.
            rewardImage = new q2.e_2(new SpriteDrawable(new Sprite(animFrames.getKeyFrame(0))));

            s0(rewardImage);
        } else {
            width += 40;

            this.offerType = "three_idols";
            titleLabel.E0(GameAssets.getMapTexts().get("three_idols_name"));
            priceLabel.E0(game.getPrice(this.offerType));

            String idolsData = offerType.split(":")[1];
            String[] idols = idolsData.split(",");
            int cnt = idols.length;

            idolSprites = new Array<>(cnt);
            idolSines = new double[cnt];
            // The carousel radius starts at 70 and grows to a third of the widest idol texture, so
            // large idols do not overlap at the centre.
            idolRadius = 70.0f;

            for (String idol : idols) {
                ConfigEntry.TileEntry iData = Idol.findByName(idol);
                Idol iBlock = new Idol(iData, 1);
                Texture tex = iBlock.getTexture();

                q2.e_2 iImg = new q2.e_2(new TextureRegion(tex));

                idolSprites.add(iImg);
                idolRadius = Math.max(idolRadius, tex.getWidth() / 3.0f);

                s0(iImg);
            }
        }

        // Reserves two label lines for the product name.
        minTextHeight = titleLabel.c() * 2.0f;
    }

    /**
     * Switches the panel to the ad-removal product, with its own icon and a one-line title plus 20
     * units of minimum text height.
     */
    public void offerNoAds() {
        width += 60;

        offerType = "advertising";
        titleLabel.E0(GameAssets.getMapTexts().get("turn_off_advertising_title"));
        priceLabel.E0(game.getPrice(offerType));

        Texture tex = GameAssets.loadSharedTexture("interface/special_offer/so_no_reclam.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        noAdsImage = new q2.e_2(new TextureRegion(tex));

        s0(noAdsImage);

        minTextHeight = titleLabel.c() + 20.0f;
    }

    @Override
    public float c() {
        return height;
    }

    @Override
    public float f() {
        return width;
    }

    /**
     * Accepts a change event from any TextButton target; only the buy button is registered here,
     * so it handles the buy click.
     */
    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeListener.ChangeEvent && event.getTarget() instanceof TextButton) {
            returnToGame();

            // Saving the offer key only for idol offers; the flush writes it immediately instead
            // of waiting for a later save.
            if (idolSprites != null) {
                GamePrefs.setThreeIdolsOffer(offerKey);
                GamePrefs.flushPrefs();
            }

            // The panel is closed before the purchase request is made.
            game.purchaseProduct(offerType);

            return true;
        }

        return false;
    }

    /**
     * Does nothing beyond the superclass for the ad-removal offer; otherwise, after setOffer,
     * idolSprites must be set when rewardImage is null.
     */
    @Override
    public void k(float delta) {
        super.k(delta);

        if (noAdsImage == null) {
            float et = (elapsed += delta);

            if (rewardImage != null) {
                // Builds a new drawable each tick from the libGDX animation frame for the
                // accumulated time.
                rewardImage.w0(new SpriteDrawable(new Sprite(animFrames.getKeyFrame(et))));
            } else {
                angle += delta * Math.PI / 2.0d;

                int cnt = idolSprites.size;
                double al = (Math.PI * 2.0d) / 3.0d;
                double a = angle;

                for (int i = 0; i < cnt; i++) {
                    idolSines[i] = Math.sin(a);
                    a = (a + al) % (Math.PI * 2.0d);
                }

                // Idols further back (higher sine) are kept beneath the ones in front
                for (int i = 0; i < cnt; i++) {
                    // Pairs are checked cyclically, so the last idol is compared with the first.
                    int ri = (i + 1) % cnt;

                    double ls = idolSines[i];
                    double rs = idolSines[ri];

                    int li = idolSprites.get(i).M();
                    int ri2 = idolSprites.get(ri).M();

                    // The M() values of each pair are passed to N0 only when the idol further back
                    // (larger sine) has the larger M() value.
                    if (ls > rs && li > ri2) {
                        N0(li, ri2);
                    }
                }
            }
        }
    }

    /**
     * Confirmation panel shown after a purchase: a nine-patch card holding a message, the
     * purchased item inside a price frame, and a close button.
     */
    public static class ThankYouPanel extends q2.i_2 implements EventListener {
        private final q2.c_2<q2.m_2> card;
        private final float marginRight;
        private final float marginTop;
        private final float marginLeft;
        private final float marginBottom;
        private final StateImageButton closeButton;
        private final q2.g_2 thankYouLabel;
        private final q2.i_2 contentGroup;
        private Animation<TextureRegion> animFrames;
        private q2.e_2 helicopterImage;
        private q2.e_2 noAdsImage;
        private float elapsed;

        ThankYouPanel() {
            Texture place = GameAssets.loadSharedTexture("interface/special_offer/so_place_all.png");
            place.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            int d = place.getWidth() / 3;
            NinePatch place_sprite = new NinePatch(place, d, d, d, d);
            q2.e_2 background = new q2.e_2(place_sprite);
            s0(background);

            q2.m_2 verticalGroup = new q2.m_2();
            verticalGroup.Y0(20);
            card = new q2.c_2<>(verticalGroup);
            // Card padding is a third of each nine-patch border, keeping the content inside the
            // decorated edge.
            card.U0(place_sprite.getTopHeight() / 3.0f, place_sprite.getLeftWidth() / 3.0f, place_sprite.getBottomHeight() / 3.0f, place_sprite.getRightWidth() / 3.0f);
            s0(card);

            q2.g_2.a_2 style = new q2.g_2.a_2(Fonts.messageFont(), Color.BLACK);
            thankYouLabel = new q2.g_2("", style);
            thankYouLabel.y0(1);
            thankYouLabel.C0(0.8f);
            verticalGroup.s0(thankYouLabel);

            contentGroup = new q2.i_2();
            verticalGroup.s0(contentGroup);

            Texture price = GameAssets.loadSharedTexture("interface/special_offer/so_place_price.png");
            price.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            d = price.getWidth() / 3;
            NinePatch price_sprite = new NinePatch(price, d, d, d, d);
            q2.e_2 image = new q2.e_2(price_sprite);
            contentGroup.s0(image);

            // Inner slot margins are half of the price frame's nine-patch borders.
            marginRight = price_sprite.getTopHeight() / 2.0f;
            marginTop = price_sprite.getLeftWidth() / 2.0f;
            marginLeft = price_sprite.getBottomHeight() / 2.0f;
            marginBottom = price_sprite.getRightWidth() / 2.0f;

            q2.m_2 horizontalGroup = new q2.m_2();
            horizontalGroup.S0(18);
            s0(horizontalGroup);

            closeButton = StateImageButton.createSingle("interface/controls/close_small_icon.png");
            closeButton.l(this);
            horizontalGroup.s0(closeButton);
        }

        /**
         * Uses the same offer-string format as SpecialOfferScreen.setOffer: a helicopter type
         * name, or idol names after the first ':' separated by commas.
         */
        public void setResult(String offerType) {
            HelikType hType = HelikType.findByName(offerType);

            q2.c_2 slot;

            if (hType != null) {
                thankYouLabel.E0(GameAssets.getMapTexts().get("thank_you_helicopter"));

                animFrames = GameAssets.getAnimationOf(hType);
                helicopterImage = new q2.e_2(new SpriteDrawable(new Sprite(animFrames.getKeyFrame(0))));

                slot = new q2.c_2<>(helicopterImage);
            } else {
                thankYouLabel.E0(GameAssets.getMapTexts().get("thank_you_idols"));

                String idolsData = offerType.split(":")[1];
                String[] idols = idolsData.split(",");

                q2.j_2 idolsGroup = new q2.j_2();
                Cell cell = null;
                float pad = 10.0f;

                for (String idol : idols) {
                    ConfigEntry.TileEntry iData = Idol.findByName(idol);
                    Idol iBlock = new Idol(iData, 1);
                    Texture tex = iBlock.getTexture();

                    q2.e_2 iImg = new q2.e_2(tex);

                    // Each idol cell uses the texture's native size with 10 units of spacing on
                    // its right.
                    cell = idolsGroup.S0(iImg)
                                     .size(tex.getWidth(), tex.getHeight())
                                     .padRight(pad);
                }

                // No spacing after the last idol
                cell.padRight(0);

                slot = new q2.c_2<>(idolsGroup);
            }

            // The chosen item is wrapped with the frame margins and added after the frame image in
            // contentGroup.
            slot.U0(marginRight, marginTop, marginLeft, marginBottom);
            contentGroup.s0(slot);
        }

        /**
         * Shows the ad-removal thanks message and icon in the same framed slot as setResult.
         */
        public void setNoAdsResult() {
            thankYouLabel.E0(GameAssets.getMapTexts().get("thank_you_turnoff_advertising"));

            Texture tex = GameAssets.loadSharedTexture("interface/special_offer/so_no_reclam.png");
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            noAdsImage = new q2.e_2(new TextureRegion(tex));

            q2.c_2 slot = new q2.c_2<>(noAdsImage);
            slot.U0(marginRight, marginTop, marginLeft, marginBottom);

            contentGroup.s0(slot);
        }

        @Override
        public float c() {
            return card.c();
        }

        @Override
        public float f() {
            return card.f();
        }

        /**
         * Only a change event from the close button is handled; it sends a pooled close event like
         * returnToGame does.
         */
        @Override
        public boolean handle(Event event) {
            if (event instanceof ChangeListener.ChangeEvent && event.getTarget() == closeButton) {
                Fonts.CloseEvent closeEvent = Pools.obtain(Fonts.CloseEvent.class);
                u(closeEvent);
                Pools.free(closeEvent);

                return true;
            }

            return false;
        }

        /**
         * Time accumulates on every tick, but frames are swapped only when a helicopter was
         * purchased.
         */
        @Override
        public void k(float delta) {
            super.k(delta);

            elapsed += delta;
            if (helicopterImage != null) {
                helicopterImage.w0(new SpriteDrawable(new Sprite(animFrames.getKeyFrame(elapsed))));
            }
        }

    }
}
