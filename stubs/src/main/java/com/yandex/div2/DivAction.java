/*
 * Stands in for DivKit's DivAction: an action of a card, with the address it opens, if any.
 */
package com.yandex.div2;

import android.net.Uri;

import com.yandex.div.json.expressions.Expression;

public class DivAction {
    public final Expression<Uri> url;

    public DivAction(Expression<Uri> url) {
        this.url = url;
    }
}
