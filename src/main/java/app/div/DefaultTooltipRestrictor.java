/*
 * Singleton DivTooltipRestrictor whose every check is delegated to TooltipRestrictorKt. Traced
 * through those helpers, each canShowTooltip overload ends in allowTooltip and therefore returns
 * true, and no tooltip-shown callback is supplied.
 */
package app.div;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

/**
 * Определяет по умолчанию, когда всплывающие подсказки могут отображаться на экране.
 * Все проверки передаются в TooltipRestrictorKt.
 */
public final class DefaultTooltipRestrictor implements DivTooltipRestrictor {

    /**
     * This is the only instance, because the constructor is private.
     */
    public static final DefaultTooltipRestrictor INSTANCE = new DefaultTooltipRestrictor(); // Реализация по умолчанию

    private DefaultTooltipRestrictor() {
        // Do nothing
    }

    @Override
    public final boolean canShowTooltip(View target, DivTooltip tooltip) {
        return TooltipRestrictorKt.allowTooltip(target, tooltip);
    }

    @Override
    public boolean canShowTooltip(Div2View divView, View target, DivTooltip tooltip, boolean isHover) {
        // The isHover flag is lost on the way, because the helper calls the three-argument
        // overload below. Hover and non-hover checks therefore give the same answer.
        return TooltipRestrictorKt.canShowTooltipWithFlag(this, divView, target, tooltip, isHover);
    }

    @Override
    public boolean canShowTooltip(Div2View divView, View target, DivTooltip tooltip) {
        // Routes back into the two-argument overload above, which ends at allowTooltip.
        return TooltipRestrictorKt.canShowTooltipLegacy(this, divView, target, tooltip);
    }

    @Override
    public DivTooltipRestrictor.DivTooltipShownCallback getTooltipShownCallback() {
        // Returns null, so there is no object to notify when a tooltip is shown.
        return TooltipRestrictorKt.getShownCallback(this);
    }
}
