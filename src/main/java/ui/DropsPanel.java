package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.StackableHandle;
import f2.f_2;
import q2.e_2;
import q2.g_2;
import q2.j_2;
import q2.o_2;

/**
 * Panel showing a table of dropped items with their counts, a frame behind it and a title image
 * overlapping the frame's top edge.
 */
public class DropsPanel extends o_2 {

    private final e_2 frameWidget;
    private final e_2 titleWidget;
    private final f_2 background;
    private final j_2 dropsTable;

    public DropsPanel(s2.a_2<StackableHandle> drops) {
        e2.m_2 tex = new e2.m_2(y1.i_2.e.a("interface/drops/res_place.png"));
        tex.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
        // Each frame inset is a third of tex.S(); for example, 48 gives 16 on every side.
        int corner = tex.S() / 3;
        background = new f_2(tex, corner, corner, corner, corner);
        frameWidget = new e_2(background);
        s0(frameWidget);
        tex = new e2.m_2(y1.i_2.e.a("interface/drops/" + GameAssets.getFileTexts().d("res_title")));
        tex.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
        titleWidget = new e_2(tex);
        s0(titleWidget);
        dropsTable = buildDrops(drops);
        s0(dropsTable);
    }

    private j_2 buildDrops(s2.a_2<StackableHandle> drops) {
        j_2 table = new j_2();
        // Picks a near-square grid. 4 items give 2x2, 6 and 9 give rows of 3, and 7 or 8 give rows
        // of 4. Any other count gets count+1 columns, so the row never wraps and all items sit on
        // one line.
        int columns = drops.c == 4 ? 2
                : (drops.c == 6 || drops.c == 9) ? 3
                : (drops.c == 7 || drops.c == 8) ? 4
                : drops.c + 1;
        // Draw items and copies count:
        if (drops.c > 0) {
            // Every item is sized against the first drop's P(), which is why this only runs when
            // drops.c > 0.
            int itemWidth = drops.get(0).getTexture().P();
            int colCount = 0;
            for (StackableHandle drop : drops) {
                e2.m_2 tex = drop.getTexture();
                // Create a place for the item:
                table.S0(new e_2(tex))
                        .n(tex.S() * itemWidth / tex.P(), itemWidth);
                // Add the number of items:
                table.S0(new g_2("+" + drop.getCount(), new g_2.a_2(Fonts.getTextFont(), e2.b_2.i))
                        ).f(tex.P()).j(5);
                // Starts a new row once a row holds `columns` items.
                colCount++;
                if (colCount >= columns) {
                    table.n1();
                    colCount = 0;
                }
            }
        }
        return table;
    }

    @Override
    public void Q0() {
        final float panelWidth = H();
        final float panelHeight = x();
        // Draw title:
        float width = titleWidget.f();
        float height = titleWidget.c();
        titleWidget.Z((panelWidth - width) / 2, panelHeight - height, width, height);
        titleWidget.i();
        // The frame stops half a title height below the top, so the title straddles its upper
        // edge.
        frameWidget.Z(0, 0, panelWidth, panelHeight - height / 2);
        frameWidget.i();
        dropsTable.Z((panelWidth - dropsTable.a()) / 2,
                background.d(),
                dropsTable.a(),
                dropsTable.b());
        dropsTable.i();
    }

    public void updateSize() {
        float width = titleWidget.H();
        float height = titleWidget.x();
        float contentWidth = background.e() + dropsTable.a() + background.l();
        // The top allowance is the larger of the frame inset d() and half the title, so the
        // half-title overhang is always covered.
        float contentHeight = background.m() + dropsTable.b() + Math.max(background.d(), height / 2);
        float halfTitle = height / 2;
        i0(Math.max(contentWidth, width), contentHeight + halfTitle);
    }

    @Override
    public float c() {
        // Size is recomputed on every query, so it follows the current table and title sizes.
        updateSize();
        return x();
    }

    @Override
    public float f() {
        updateSize();
        return H();
    }
}
