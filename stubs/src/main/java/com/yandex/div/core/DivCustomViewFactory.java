/*
 * Stands in for DivKit's DivCustomViewFactory: makes the view of a custom element and hands it to the listener. STUB makes a placeholder.
 */
package com.yandex.div.core;

import android.view.View;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivCustom;

import app.div.DivCustomViewKt;

public interface DivCustomViewFactory {
    DivCustomViewFactory STUB = DivCustomViewKt::createPlaceholder;

    void create(DivCustom divCustom, Div2View divView, OnViewCreatedListener callback);

    interface OnViewCreatedListener {
        void onCreate(View view);
    }
}
