package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;

/**
 * Shows an Idol's title in the top frame strip, with its icon and a hint text below.
 */
class IdolPanel extends q2.o_2 {
    private final q2.e_2 image;
    private final q2.g_2 title;
    private final q2.m_2 layout;
    private final q2.g_2 hint;
    private final f2.f_2 frame;
    private final Idol source;

    IdolPanel(Idol idol) {
        final s2.i_2 i18n = GameAssets.getBundle();

        this.source = idol;
        final e2.m_2 frameTexture = new e2.m_2(y1.i_2.e.a("interface/drops/res_place.png"));
        frameTexture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
        // Nine-patch insets are a third of the frame texture
        final int inset = frameTexture.S() / 3;
        this.frame = new f2.f_2(frameTexture, inset, inset, inset, inset);
        this.image = new q2.e_2(this.frame);
        s0(image);

        // Key depends on one-time (special) and top placement. Every variant is formatted with the
        // idol's order.
        String titleKey;
        if (idol.isSpecial()) {
            titleKey = idol.isAtTop() ? "create_idol_top_title_onetime" : "create_idol_title_onetime";
        } else {
            titleKey = idol.isAtTop() ? "create_idol_top_title" : "create_idol_title";
        }

        // Title text
        this.title = new q2.g_2(String.format(i18n.d(titleKey), idol.getOrder()),
                new q2.g_2.a_2(Fonts.getTitleFont(), e2.b_2.e));
        title.y0(1);
        title.C0(0.8F);
        s0(title);

        // Hint label
        String hintLabel = i18n.d("idol_hint1") + " ";
        // Orders 1 and 5 use fixed hints. Any other order is formatted into idol_hint3.
        switch (idol.getOrder()) {
            case 1:
                hintLabel += i18n.d("idol_hint2");
                break;
            case 5:
                hintLabel += i18n.d("idol_hint4");
                break;
            default:
                hintLabel += String.format(i18n.d("idol_hint3"), idol.getOrder());
                break;
        }

        // Add special reward for hints
        if (idol.isSpecial()) {
            final GameProgress.Stats rewards = idol.getRewards();

            if (rewards != null) {
                // Counts positive rewards. Each listed reward decrements it, so only the last one
                // gets the idol_hint6 joiner and the others get a comma. E.g. hp 10 and meat 5
                // give ", hp…" then " idol_hint6 meat…".
                int subcounter = 0;


                if (rewards.hp > 0) subcounter++;
                if (rewards.defence > 0) subcounter++;
                if (rewards.attack > 0) subcounter++;
                if (rewards.meat > 0) subcounter++;

                if (rewards.hp > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.d("idol_hint6"))) + " "
                            + String.format(i18n.d("idol_hint_hp"), rewards.hp);
                    subcounter--;
                }

                if (rewards.defence > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.d("idol_hint6"))) + " "
                            + String.format(i18n.d("idol_hint_def"), rewards.defence);
                    subcounter--;
                }

                if (rewards.attack > 0) {
                    // The attack separator also breaks the line.
                    hintLabel += (subcounter > 1 ? ",\n" : (" " + i18n.d("idol_hint6"))) + " "
                            + String.format(i18n.d("idol_hint_attack"), rewards.attack);
                    subcounter--;
                }

                if (rewards.meat > 0) {
                    hintLabel += (subcounter > 1 ? "," : (" " + i18n.d("idol_hint6"))) + " "
                            + String.format(i18n.d("idol_hint_meat"), rewards.meat);
                }
            }

            // Supplementary information
            hintLabel += ".\n" + i18n.d("idol_hint5");
        } else {
            hintLabel += ".";
        }

        this.hint = new q2.g_2(hintLabel, new q2.g_2.a_2(Fonts.getTextFont(), e2.b_2.i));
        hint.y0(1);
        hint.C0(0.8F);

        this.layout = new q2.m_2();
        layout.Y0(10.0F);
        layout.T0();

        final e2.m_2 texture = idol.getTexture();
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

        // Title fills the top border strip, frame.m() tall.
        title.Z(0.0F, height - frame.m(), width, frame.m());
        title.i();
    }

    @Override
    public float c() {
        return layout.c() + frame.m() + frame.d();
    }

    @Override
    public float f() {
        return Math.max(layout.f() + frame.e() + frame.l() + 20.0F,
                title.f() + frame.e() + frame.l());
    }

}
