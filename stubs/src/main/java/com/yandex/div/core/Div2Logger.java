/*
 * Stands in for DivKit's Div2Logger: told of the user's actions and of views shown and gone.
 */
package com.yandex.div.core;

import android.net.Uri;
import android.view.View;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivDisappearAction;
import com.yandex.div2.DivVisibilityAction;

public interface Div2Logger {
    void logClick(Div2View divView, View target, DivAction action);

    void logDoubleClick(Div2View divView, View target, DivAction action);

    void logLongClick(Div2View divView, View target, DivAction action);

    void logPopupMenuItemClick(Div2View divView, int index, String text, Uri url);

    void logViewShown(Div2View divView, View view, DivVisibilityAction action);

    void logViewDisappeared(Div2View divView, View view, DivDisappearAction action);
}
