/*
 * Stands in for DivKit's Expression: a value worked out through the resolver of a card's variables.
 */
package com.yandex.div.json.expressions;

public abstract class Expression<T> {
    public abstract T evaluate(ExpressionResolver resolver);
}
