/*
 * Builds the crystal shop panel: a nine-patch frame, a title picture straddling its top edge and a
 * list of four ShopItem cards, each with a buy button carrying a value from 1 to 4. ShopScreen
 * listens to every buy button; a click first sends a pooled CloseEvent through u() and then calls
 * the GameController method chosen by the button's value. c() and f() derive the preferred size
 * from two thirds of the frame borders plus the list, and Q0 centres the list inside the frame.
 * ThankYouItem draws the same pack card under a thank-you text for the pack named by its image.
 */
package ui;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.Fonts.CloseEvent;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.ResourceDrop;
import app.ui.TextButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;

public class ShopScreen extends q2.o_2 implements EventListener {

    /**
     * Frame nine-patch; its border sizes also feed c() and f().
     */
    private final NinePatch background;
    private final q2.e_2 framePanel;
    private final q2.e_2 titlePanel;
    private final GameController listener;
    private q2.d_2 itemList;

    ShopScreen(GameController listener) {
        this.listener = listener;
        Texture shopInset = new Texture(Gdx.files.internal("interface/shop/shop_place01.png"));
        shopInset.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The inset picture is cut into thirds of its width on every side, so a 96-pixel-wide
        // picture gives 32; the vertical split uses the width too.
        int border = shopInset.getWidth() / 3;
        this.background = new NinePatch(shopInset, border, border, border, border);
        this.framePanel = new q2.e_2(this.background);
        this.s0(this.framePanel);
        this.itemList = new q2.d_2();
        this.itemList.W0(10.0F);
        final Texture itemBg = new Texture(Gdx.files.internal("interface/shop/shop_place02.png"));
        itemBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // A single ResourceDrop for the crystal config supplies the icon texture shared by all
        // four cards.
        ConfigEntry crystalConfig = ConfigEntry.findByTypeAndId(16, "crystal");
        ResourceDrop crystalDrop = new ResourceDrop(crystalConfig);
        // Looked up once and passed to each card as the label of its bonus row.
        String bonusLabel = GameAssets.getMapTexts().get("bonus_str");

        // Crystal pack 1: 50 gems, no bonus, button id 1
        ShopItem item1 = new ShopItem(itemBg, "shop_gems01.png", crystalDrop.getTexture(), bonusLabel, 50, 0,
                listener.getCrystalPack1Price(),this, 1);

        // Price captions are read from the controller only here in the constructor.
        this.itemList.s0(item1);

        // Crystal pack 2: 150 gems, 15 bonus, button id 2
        ShopItem item2 = new ShopItem(itemBg,"shop_gems02.png", crystalDrop.getTexture(), bonusLabel, 150, 15,
                listener.getCrystalPack2Price(), this, 2);

        this.itemList.s0(item2);

        // Crystal pack 3: 400 gems, 60 bonus, button id 3
        ShopItem item3 = new ShopItem(itemBg, "shop_gems03.png", crystalDrop.getTexture(), bonusLabel,
                400, 60, listener.getCrystalPack3Price(),this, 3);

        this.itemList.s0(item3);

        // Crystal pack 4: 750 gems, 150 bonus, button id 4
        ShopItem item4 = new ShopItem(itemBg, "shop_gems04.png", crystalDrop.getTexture(), bonusLabel,
                750, 150, listener.getCrystalPack4Price(),this, 4);

        this.itemList.s0(item4);
        this.s0(this.itemList);
        // The title picture's file name comes from the file text bundle under shop_title.
        Texture titleBg = new Texture(Gdx.files.internal("interface/shop/"+
                GameAssets.getFileTexts().get("shop_title")));
        titleBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.titlePanel = new q2.e_2(titleBg);
        this.s0(this.titlePanel);

    }

    /**
     * The pooled event is freed as soon as u() returns, so whatever receives it must not keep a
     * reference.
     */
    private void sendPurchaseEvent() {
        CloseEvent event = Pools.obtain(CloseEvent.class);
        this.u(event);
        Pools.free(event);
    }

    /**
     * Frame height is x() less half the title's c(), and the title's middle sits on the frame's
     * top edge. Example: x() 500 and a title 80 high give a 460-high frame and a title spanning
     * 420 to 500. The list is centred in the frame by its own f() and c().
     */
    @Override
    public void Q0() {
        float tw = this.titlePanel.f();
        float th = this.titlePanel.c();
        float w = this.H();
        float h = this.x() - th / 2.0f;
        this.framePanel.Z(0.0F, 0.0F, w, h);
        this.framePanel.i();
        this.titlePanel.Z((w - tw) / 2.0f, h - th / 2.0F, tw, th);
        this.titlePanel.i();

        float iw = this.itemList.f();
        float ih = this.itemList.c();
        this.itemList.Z((w - iw) / 2.0f, (h - ih) / 2.0F, iw, ih);
        this.itemList.i();


    }

    /**
     * Two thirds of the top and bottom borders, plus the list height, plus half the title:
     * 30-pixel borders, a 400-high list and an 80-high title give 20 + 400 + 20 + 40 = 480.
     */
    @Override
    public float c() {
        return this.background.getTopHeight() * 2.0F / 3.0F + this.itemList.c() + this.background.getBottomHeight() * 2.0F / 3.0F +
                (this.titlePanel.c() / 2.0f);
    }

    @Override
    public float f() {
        // Same two-thirds rule across the width, with no title term.
        return this.background.getLeftWidth() * 2.0F / 3.0F + this.itemList.f() + this.background.getRightWidth() * 2.0F / 3.0F;
    }

    /**
     * Any TextButton target sends the CloseEvent before the switch, so a value outside 1 to 4
     * still sends it but calls no controller method.
     */
    @Override
    public boolean handle(Event ev) {
        if(ev instanceof ChangeListener.ChangeEvent) {
            Actor actor = ev.getTarget();
            if (actor instanceof TextButton) {
                sendPurchaseEvent();
                TextButton t = (TextButton) (Actor) actor;
                switch (t.getValue()) {
                    case 1:
                        this.listener.requestCrystalPacks();
                        break;
                    case 2:
                        this.listener.requestStoreRefresh();
                        break;
                    case 3:
                        this.listener.requestPurchaseRestore();
                        break;
                    case 4:
                        this.listener.requestPurchaseList();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * One pack card: a nine-patch box holding the pack picture, an icon-and-count row and a bonus
     * row, then a buy button whose ChangeEvents go to the given listener.
     */
    class ShopItem extends q2.m_2 {

        private final TextButton buyButton;

        ShopItem(Texture invBg,String imgName,Texture img, String bonusStr, int gems, int bonus, String price, EventListener listener, int id) {


            this.Y0(10.0F);
            q2.i_2 box = new q2.i_2();
            // Same thirds split as the frame, taken from the card background's width.
            final int border = invBg.getWidth() / 3;
            NinePatch patch = new NinePatch(invBg, border, border, border, border);
            box.s0(new q2.e_2(patch));
            q2.m_2 content = new q2.m_2();
            // Each card loads its own pack picture from interface/shop/.
            Texture itemImg = new Texture(Gdx.files.internal("interface/shop/"+imgName));
            itemImg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            q2.e_2 image = new q2.e_2(itemImg);
            content.s0(image);
            q2.j_2 row = new q2.j_2();
            q2.e_2 dot = new q2.e_2(img);
            row.S0(dot).size(img.getWidth(), img.getHeight());
            q2.g_2 label = new q2.g_2("" + gems, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row.S0(label).height(img.getHeight()).padLeft(5.0F);
            content.s0(row);
            q2.j_2 row2 = new q2.j_2();
            q2.g_2 label2 = new q2.g_2(bonusStr, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row2.S0(label2).height(img.getHeight());
            q2.e_2 dot2 = new q2.e_2(img);
            row2.S0(dot2).size(img.getWidth(), img.getHeight());
            q2.g_2 label3 = new q2.g_2("" + bonus, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row2.S0(label3).height(img.getHeight()).padLeft(5.0F);
            content.s0(row2);
            // Pack 1 has bonus 0, so its bonus row gets false.
            row2.l0(bonus > 0);
            q2.c_2 inner = new q2.c_2(content);
            // Padding is 1.5 times the top border and half of each other border, so 30-pixel
            // borders give 45 on top and 15 elsewhere.
            inner.U0(patch.getTopHeight()  * 3.0F / 2.0F, patch.getLeftWidth()  / 2.0F, patch.getBottomHeight() / 2.0F, patch.getRightWidth() / 2.0F);
            box.s0(inner);
            this.s0(box);
            buyButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
            buyButton.setCaption(price);
            buyButton.l(listener);
            // This value is what ShopScreen.handle() switches on.
            buyButton.setValue(id);
            this.s0(buyButton);
        }


    }

    /**
     * Card shown after a purchase: a framed thank-you text above a copy of the pack card, with no
     * buy button, for a pack identified only by its image name.
     */
    public static class ThankYouItem  extends q2.i_2 {

        ThankYouItem(String imgName) {
            // An unrecognised name leaves both counts at 0, so the count reads 0 and the bonus row
            // gets false.
            int count = 0;
            int premium = 0;
            if ("shop_gems01.png".compareTo(imgName) == 0) {
                count = 50;
            } else if ("shop_gems02.png".compareTo(imgName) == 0) {
                count = 150;
                premium = 15;
            } else if ("shop_gems03.png".compareTo(imgName) == 0) {
                count = 400;
                premium = 60;
            } else if ("shop_gems04.png".compareTo(imgName) == 0) {
                count = 750;
                premium = 150;
            }
            // The backgrounds come through GameAssets.loadTexture, while the pack picture below is
            // loaded as a new Texture.
            final Texture invBg = GameAssets.loadTexture("interface/shop/shop_place01.png");
            invBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            final int border = invBg.getWidth() / 3;
            NinePatch patch = new NinePatch(invBg, border, border, border, border);
            this.s0(new q2.e_2(patch));
            q2.m_2 content = new q2.m_2();
            content.Y0(10.0F);
            q2.c_2 inner = new q2.c_2(content);
            // Outer padding is two thirds of each frame border, so a 30-pixel border gives 20, the
            // same fraction ShopScreen.c() and f() allow for.
            inner.U0(patch.getTopHeight()  * 2.0F / 3.0F, patch.getLeftWidth()  * 2.0F / 3.0F, patch.getBottomHeight() * 2.0F / 3.0F, patch.getRightWidth() * 2.0F / 3.0F);
            this.s0(inner);
            // Text comes from the map text bundle under thank_you_crystals.
            q2.g_2 thankYouLabel = new q2.g_2(GameAssets.getMapTexts().get("thank_you_crystals"), new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            thankYouLabel.y0(1);
            thankYouLabel.C0(0.8F);
            content.s0(thankYouLabel);
            final Texture itemBg = GameAssets.loadTexture("interface/shop/shop_place02.png");
            itemBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            ConfigEntry crystalConfig = ConfigEntry.findByTypeAndId(16, "crystal");
            ResourceDrop crystalDrop = new ResourceDrop(crystalConfig);
            Texture img = crystalDrop.getTexture();
            String bonusLabel = GameAssets.getMapTexts().get("bonus_str");
            q2.i_2 box = new q2.i_2();
            final int border2 = itemBg.getWidth() / 3;
            NinePatch patch2 = new NinePatch(itemBg, border2, border2, border2, border2);
            box.s0(new q2.e_2(patch2));
            q2.m_2 content2 = new q2.m_2();
            Texture itemImg = new Texture(Gdx.files.internal("interface/shop/"+imgName));
            itemImg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            q2.e_2 image = new q2.e_2(itemImg);
            content2.s0(image);
            q2.j_2 row = new q2.j_2();
            q2.e_2 dot = new q2.e_2(img);
            row.S0(dot).size(img.getWidth(), img.getHeight());
            q2.g_2 label = new q2.g_2("" + count, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row.S0(label).height(img.getHeight()).padLeft(5.0F);
            content2.s0(row);
            q2.j_2 row2 = new q2.j_2();
            q2.g_2 label2 = new q2.g_2(bonusLabel, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row2.S0(label2).height(img.getHeight());
            q2.e_2 dot2 = new q2.e_2(img);
            row2.S0(dot2).size(img.getWidth(), img.getHeight());
            q2.g_2 label3 = new q2.g_2("" + premium, new q2.g_2.a_2(Fonts.getDefaultFont(), Color.BLACK));
            row2.S0(label3).height(img.getHeight()).padLeft(5.0F);
            content2.s0(row2);
            row2.l0(premium > 0);
            q2.c_2 inner2 = new q2.c_2(content2);
            // Same padding rule as ShopItem: 1.5 times the top border and half of each other
            // border.
            inner2.U0(patch2.getTopHeight()  * 3.0F / 2.0F, patch2.getLeftWidth()  / 2.0F, patch2.getBottomHeight() / 2.0F, patch2.getRightWidth() / 2.0F);
            box.s0(inner2);
            content.s0(box);
        }


    }
}
