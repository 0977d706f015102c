/*
 * Builds a framed card for an idol, with a title chosen by whether the idol is special and at the
 * top. A localized hint is assembled from the idol's order and, for special idols, its positive
 * rewards, and a layout holds the idol's texture above that hint. Q0 stretches the layout and
 * frame over the panel and puts the title in the frame's top strip. c() and f() add the frame's
 * strips to the layout and title sizes.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

class IdolPanel extends q2.o_2 {
    private final q2.e_2 image;
    private final q2.g_2 title;
    private final q2.m_2 layout;
    private final q2.g_2 hint;
    private final NinePatch frame;
    private final Idol source;

    IdolPanel(Idol idol) {
        final I18NBundle i18n = GameAssets.getBundle();

        this.source = idol;
        final Texture frameTexture = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        frameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Nine-patch insets are a third of the frame texture
        final int inset = frameTexture.getWidth() / 3;
        this.frame = new NinePatch(frameTexture, inset, inset, inset, inset);
        this.image = new q2.e_2(this.frame);
        s0(image);

        String titleKey;
        // Chooses among four title keys: special idols use the onetime variants and an idol at the
        // top uses the top variants, each formatted with the order.
        if (idol.isSpecial()) {
            titleKey = idol.isAtTop() ? "create_idol_top_title_onetime" : "create_idol_title_onetime";
        } else {
            titleKey = idol.isAtTop() ? "create_idol_top_title" : "create_idol_title";
        }

        // Title text
        this.title = new q2.g_2(String.format(i18n.get(titleKey), idol.getOrder()),
                new q2.g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
        title.y0(1);
        title.C0(0.8F);
        s0(title);

        // Hint label
        String hintLabel = i18n.get("idol_hint1") + " ";
        // Orders 1 and 5 get fixed texts; every other order is filled into idol_hint3.
        switch (idol.getOrder()) {
            case 1:
                hintLabel += i18n.get("idol_hint2");
                break;
            case 5:
                hintLabel += i18n.get("idol_hint4");
                break;
            default:
                hintLabel += String.format(i18n.get("idol_hint3"), idol.getOrder());
                break;
        }

        // Add special reward for hints
        if (idol.isSpecial()) {
            final GameProgress.Stats rewards = idol.getRewards();

            if (rewards != null) {
                // Counts the positive stats so that each appended stat is preceded by a comma
                // while more than one remains, and by idol_hint6 for the last. With hp 10 and meat
                // 5 the count is 2: hp gets ", " and drops the count to 1, then meat gets " " plus
                // idol_hint6.
                int subcounter = 0;


                if (rewards.hp > 0) subcounter++;
                if (rewards.defence > 0) subcounter++;
                if (rewards.attack > 0) subcounter++;
                if (rewards.meat > 0) subcounter++;

                if (rewards.hp > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.get("idol_hint6"))) + " "
                            + String.format(i18n.get("idol_hint_hp"), rewards.hp);
                    subcounter--;
                }

                if (rewards.defence > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.get("idol_hint6"))) + " "
                            + String.format(i18n.get("idol_hint_def"), rewards.defence);
                    subcounter--;
                }

                if (rewards.attack > 0) {
                    // Attack differs only in breaking the line after its comma.
                    hintLabel += (subcounter > 1 ? ",\n" : (" " + i18n.get("idol_hint6"))) + " "
                            + String.format(i18n.get("idol_hint_attack"), rewards.attack);
                    subcounter--;
                }

                // Meat is always the last possible stat, so the counter is not decremented here.
                if (rewards.meat > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.get("idol_hint6"))) + " "
                            + String.format(i18n.get("idol_hint_meat"), rewards.meat);
                }
            }

            // Supplementary information
            hintLabel += ".\n" + i18n.get("idol_hint5");
        } else {
            // Non-special idols just close the sentence with a full stop.
            hintLabel += ".";
        }

        this.hint = new q2.g_2(hintLabel, new q2.g_2.a_2(Fonts.getTextFont(), Color.BLACK));
        hint.y0(1);
        hint.C0(0.8F);

        this.layout = new q2.m_2();
        layout.Y0(10.0F);
        layout.T0();

        final Texture texture = idol.getTexture();
        final q2.e_2 icon = new q2.e_2(texture);
        layout.s0(icon);
        layout.s0(hint);

        this.s0(layout);
    }

    @Override
    public void Q0() {
        final float width = H();
        final float height = x();

        layout.Z(0.0F, 0.0F, width, height);
        layout.i();

        image.Z(0.0F, 0.0F, width, height);
        image.i();

        // Title fills the top border strip, frame.getTopHeight() tall.
        title.Z(0.0F, height - frame.getTopHeight(), width, frame.getTopHeight());
        title.i();
    }

    @Override
    public float c() {
        // Reports the layout's c() plus the frame's top and bottom strips, with no extra margin.
        return layout.c() + frame.getTopHeight() + frame.getBottomHeight();
    }

    @Override
    public float f() {
        // Takes the larger of two widths: the layout plus the side strips and a margin of 20, or
        // the title plus the side strips alone.
        return Math.max(layout.f() + frame.getLeftWidth() + frame.getRightWidth() + 20.0F,
                title.f() + frame.getLeftWidth() + frame.getRightWidth());
    }

}
