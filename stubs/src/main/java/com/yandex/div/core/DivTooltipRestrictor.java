/*
 * Stands in for DivKit's DivTooltipRestrictor: decides whether a tooltip may show. STUB keeps the default answers.
 */
package com.yandex.div.core;

import android.view.View;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

import app.div.DefaultTooltipRestrictor;

public interface DivTooltipRestrictor {
    DivTooltipRestrictor STUB = DefaultTooltipRestrictor.INSTANCE;

    boolean canShowTooltip(View target, DivTooltip tooltip);

    boolean canShowTooltip(Div2View divView, View target, DivTooltip tooltip, boolean isHover);

    boolean canShowTooltip(Div2View divView, View target, DivTooltip tooltip);

    DivTooltipShownCallback getTooltipShownCallback();

    /** Told when a tooltip shows (no member is called). */
    interface DivTooltipShownCallback {
    }
}
