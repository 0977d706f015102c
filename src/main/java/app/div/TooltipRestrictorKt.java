/*
 * Static helpers behind DefaultTooltipRestrictor that pass a tooltip check down the overloads. The
 * hover-flag form calls the three-argument form, the legacy helper calls the two-argument form,
 * and allowTooltip answers true.
 */
package app.div;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

/**
 * Реализации по умолчанию для ограничителя всплывающих подсказок DIV2-движка.
 */
public final class TooltipRestrictorKt {

    static {
        DivTooltipRestrictor restrictor = DivTooltipRestrictor.STUB;
    }

    /**
     * Предыдущий способ определить отображаемость всплывающей подсказки.
     */
    @Deprecated
    public static boolean canShowTooltipLegacy(DivTooltipRestrictor restrictor, Div2View divView, View view, DivTooltip tooltip) {
        // divView is not used, so only the target view and the tooltip reach the restrictor.
        return restrictor.canShowTooltip(view, tooltip);
    }

    public static boolean canShowTooltipWithFlag(DivTooltipRestrictor restrictor, Div2View divView, View view, DivTooltip tooltip, boolean isHover) {
        // isHover is discarded. Callers that pass true or false get the same result.
        return restrictor.canShowTooltip(divView, view, tooltip);
    }

    /**
     * Колбэк показа подсказок по умолчанию отсутствует.
     */
    public static DivTooltipRestrictor.DivTooltipShownCallback getShownCallback(DivTooltipRestrictor restrictor) {
        return null;
    }

    public static boolean allowTooltip(View view, DivTooltip tooltip) {
        // Accepts any view and tooltip, null included, because neither is read.
        return true;
    }
}
