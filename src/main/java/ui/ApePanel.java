/*
 * Builds a framed panel that asks the player to pick one of three ape species and reports the
 * choice as an ApeSelectEvent. The constructor stacks a nine-patch background, a title and a
 * column. The column holds an explanatory label and a table of three image buttons above three
 * text buttons, and this panel is passed to l on all six buttons. Q0 lays the parts out from the
 * top inside the frame insets, while c() and f() add the same insets to the content size. handle
 * maps a button's state or value of 0, 1 or 2 to a species key and hands a pooled event carrying
 * it to u.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import app.enemy.VillageMap;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import q2.e_2;
import q2.g_2;
import q2.j_2;
import q2.o_2;
import app.ui.StateImageButton;
import app.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;

public class ApePanel extends o_2 implements EventListener {

    /**
     * Carries the species key picked in handle; setSpecies is package-private, so only code in
     * this package fills it in.
     */
    public static class ApeSelectEvent extends Event {
        private String species;

        public String getSpecies() { return species; }
        void setSpecies(String species) { this.species = species; }
    }
    private final NinePatch frame;
    private q2.g_2 titleLabel;
    private q2.g_2 textLabel;
    private q2.j_2 buttonTable;
    private final q2.m_2 buttonColumn;
    private final e_2 background;

    public ApePanel() {
        Texture tex = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Integer third of the texture width becomes every inset of the frame, so left, right, top
        // and bottom insets are all equal.
        int corner = tex.getWidth() / 3;
        frame = new NinePatch(tex, corner, corner, corner, corner);
        background = new e_2(frame);
        s0(background);
        // Create the title
        String text = GameAssets.getMapTexts().get("select_ape_title");
        titleLabel = new q2.g_2(text, new q2.g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
        titleLabel.y0(1);
        titleLabel.C0(0.8f);
        s0(titleLabel);
        // Create the content column
        buttonColumn = new q2.m_2();
        buttonColumn.Y0(10);
        buttonColumn.T0();
        s0(buttonColumn);
        textLabel = new q2.g_2(GameAssets.getMapTexts().get("select_ape_text"),
                new g_2.a_2(Fonts.getTextFont(), Color.BLACK));
        textLabel.A0(0.8f);
        textLabel.y0(1);    // Center the text
        buttonColumn.s0(textLabel);
        buttonTable = buildButtons();
        buttonColumn.s0(buttonTable);
    }

    /**
     * Builds two rows in the same species order: image buttons tagged with states 0, 1, 2, then
     * text buttons tagged with values 0, 1, 2. Because both kinds share that numbering, handle can
     * map either kind to one species. Each cell is sized from its own button's H() and x(), and
     * every cell after the first in a row gets spaceLeft(10).
     */
    private j_2 buildButtons() {
        j_2 table = new j_2();
        var btn = StateImageButton.createDouble("interface/controls/button_thund_pavian.png",
                "interface/controls/button_thund_pavian_pressed.png");
        btn.setState(0);
        btn.l(this);
        table.S0(btn).size(btn.H(), btn.x());
        btn = StateImageButton.createDouble("interface/controls/button_thund_orangutang.png",
                "interface/controls/button_thund_orangutang_pressed.png");
        btn.setState(1);
        btn.l(this);
        table.S0(btn).size(btn.H(), btn.x()).spaceLeft(10);
        String red, blk;
        // Only the art differs: both branches give this button state 2, so handle reports
        // mygorilla either way.
        if (VillageMap.isFruitGroveUnlocked()) {
            red = "interface/controls/button_thund_black_gorilla.png";
            blk = "interface/controls/button_thund_black_gorilla_pressed.png";
        } else {
            red = "interface/controls/button_thund_gorilla.png";
            blk = "interface/controls/button_thund_gorilla_pressed.png";
        }
        btn = StateImageButton.createDouble(red, blk);
        btn.setState(2);
        btn.l(this);
        table.S0(btn).size(btn.H(), btn.x()).spaceLeft(10);
        // Everything added after this n1 call, with padTop(10), is the text-button row.
        table.n1().padTop(10);
        TextButton button = TextButton.create("interface/controls/v_button_gold.png",
                "interface/controls/v_button_cyan.png");
        button.setLocalizedText("select_ape_btn_pavians");
        button.setValue(0);
        button.l(this);
        table.S0(button).size(button.H(), button.x());
        button = TextButton.create("interface/controls/v_button_gold.png",
                "interface/controls/v_button_cyan.png");
        button.setLocalizedText("select_ape_btn_orangutangs");
        button.setValue(1);
        button.l(this);
        table.S0(button).size(button.H(), button.x()).spaceLeft(10);
        button = TextButton.create("interface/controls/v_button_gold.png",
                "interface/controls/v_button_cyan.png");
        button.setLocalizedText("select_ape_btn_gorillas");
        button.setValue(2);
        button.l(this);
        table.S0(button).size(button.H(), button.x()).spaceLeft(10);
        return table;
    }

    @Override
    public void Q0() {
        // Get our size
        final float width = H();
        final float height = x();
        // Background
        float x = 0;
        float y = 0;
        background.Z(x, y, width, height);
        background.i();
        // Title
        y = height - frame.getTopHeight();
        titleLabel.Z(x, y, width, frame.getTopHeight());
        titleLabel.i();
        float h = textLabel.c();
        textLabel.Z(x, y -= h, width, h);
        textLabel.i();
        y -= buttonColumn.b();
        // Column is centred horizontally; a width of 400 and a column width of 300 give x = 50.
        x = (width - buttonColumn.a()) / 2;
        buttonColumn.Z(x, y, buttonColumn.a(), buttonColumn.b());
        buttonColumn.i();
    }

    /**
     * Sum mirrors the stacking in Q0, so a panel given this height ends the column on the bottom
     * inset.
     */
    @Override
    public float c() {
        return frame.getTopHeight() + textLabel.c()
                + buttonColumn.b()
                + frame.getBottomHeight();
    }

    /**
     * Because the side insets are equal, a panel this wide makes Q0's centring place the column at
     * the left inset.
     */
    @Override
    public float f() {
        return frame.getLeftWidth() + buttonColumn.a() + frame.getRightWidth();
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeListener.ChangeEvent) {
            Actor button = event.getTarget();
            String species = null;
            // StateImageButton is checked before TextButton. Any other target, or a number outside
            // 0..2, leaves species null, so the method returns false.
            int value = button instanceof StateImageButton?
                    ((StateImageButton) button).getState() :
                    (button instanceof TextButton)?
                    ((TextButton) button).getValue() : -1;
            switch (value) {
                case 0: species = "mypavian"; break;
                case 1: species = "myorangutang"; break;
                case 2: species = "mygorilla"; break;
            }
            if (species != null) {
                // The pooled instance is freed right after u returns, so nothing reached by u may
                // keep it. setSpecies runs before every use, so a previous species never carries
                // over.
                ApeSelectEvent select = Pools.obtain(ApeSelectEvent.class);
                select.setSpecies(species);
                u(select);
                Pools.free(select);
                return true;
            }
        }
        return false;
    }
}
