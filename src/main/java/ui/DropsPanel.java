/*
 * Shows a framed list of dropped stackable items, each as its image followed by a "+count" label,
 * under a localized title image. The constructor builds the nine-patch frame, the title texture
 * and the item table. Q0 places them, with the frame lowered by half the title height. c() and f()
 * call updateSize before returning the panel's size, so measuring also resizes the panel.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import q2.e_2;
import q2.g_2;
import q2.j_2;
import q2.o_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class DropsPanel extends o_2 {

    private final e_2 frameWidget;
    private final e_2 titleWidget;
    private final NinePatch background;
    private final j_2 dropsTable;

    public DropsPanel(Array<StackableHandle> drops) {
        Texture tex = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Each frame inset is a third of tex.getWidth(); for example, 48 gives 16 on every side.
        int corner = tex.getWidth() / 3;
        background = new NinePatch(tex, corner, corner, corner, corner);
        frameWidget = new e_2(background);
        s0(frameWidget);
        tex = new Texture(Gdx.files.internal("interface/drops/" + GameAssets.getFileTexts().get("res_title")));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        titleWidget = new e_2(tex);
        s0(titleWidget);
        dropsTable = buildDrops(drops);
        s0(dropsTable);
    }

    private j_2 buildDrops(Array<StackableHandle> drops) {
        j_2 table = new j_2();
        // Columns are counted in drops, and each drop fills two cells. 4 drops give 2x2, 6 or 9
        // give rows of 3, and 7 or 8 give rows of 4. Any other count N gives N+1, which the loop
        // never reaches, so 5 drops stay on a single row.
        int columns = drops.size == 4 ? 2
                : (drops.size == 6 || drops.size == 9) ? 3
                : (drops.size == 7 || drops.size == 8) ? 4
                : drops.size + 1;
        // Draw items and copies count:
        if (drops.size > 0) {
            // Every item is sized against the first drop's P(), which is why this only runs when
            // drops.size > 0.
            int itemWidth = drops.get(0).getTexture().getHeight();
            int colCount = 0;
            for (StackableHandle drop : drops) {
                Texture tex = drop.getTexture();
                // Create a place for the item:
                table.S0(new e_2(tex))
                        .size(tex.getWidth() * itemWidth / tex.getHeight(), itemWidth);
                // Add the number of items:
                table.S0(new g_2("+" + drop.getCount(), new g_2.a_2(Fonts.getTextFont(), Color.BLACK))
                        ).height(tex.getHeight()).padLeft(5);
                colCount++;
                // Row break after each full set of columns: with 9 drops and 3 columns, n1 runs
                // after the 3rd, 6th and 9th drop.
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
        // Title is centred at the top edge; the frame stops half a title height below the top, so
        // the title's lower half overlaps the frame.
        titleWidget.Z((panelWidth - width) / 2, panelHeight - height, width, height);
        titleWidget.i();
        frameWidget.Z(0, 0, panelWidth, panelHeight - height / 2);
        frameWidget.i();
        // Table is centred horizontally and starts at the frame's bottom inset.
        dropsTable.Z((panelWidth - dropsTable.a()) / 2,
                background.getBottomHeight(),
                dropsTable.a(),
                dropsTable.b());
        dropsTable.i();
    }

    public void updateSize() {
        float width = titleWidget.H();
        float height = titleWidget.x();
        // Width is the larger of the table plus side insets and the title width.
        float contentWidth = background.getLeftWidth() + dropsTable.a() + background.getRightWidth();
        // Bottom allowance is at least half the title height even when the bottom inset is
        // smaller, and halfTitle is added again for the title's overhang above the frame.
        float contentHeight = background.getTopHeight() + dropsTable.b() + Math.max(background.getBottomHeight(), height / 2);
        float halfTitle = height / 2;
        i0(Math.max(contentWidth, width), contentHeight + halfTitle);
    }

    @Override
    public float c() {
        // Each measurement re-runs updateSize, so the value reflects the current table and title.
        updateSize();
        return x();
    }

    @Override
    public float f() {
        updateSize();
        return H();
    }
}
