/*
 * Stands in for DivKit's Div2View: the view of a card, with the resolver of its expressions.
 */
package com.yandex.div.core.view2;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.div.json.expressions.ExpressionResolver;

public class Div2View extends FrameLayout {
    private final ExpressionResolver expressionResolver;

    public Div2View(Context context, ExpressionResolver expressionResolver) {
        super(context);
        this.expressionResolver = expressionResolver;
    }

    public ExpressionResolver getExpressionResolver() {
        return expressionResolver;
    }
}
