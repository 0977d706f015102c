/*
 * Stands in for DivKit's ExpressionResolver, which an Expression reads its variables through (no member is called here).
 */
package com.yandex.div.json.expressions;

public interface ExpressionResolver {
}
