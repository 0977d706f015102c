/*
 * Stands in for DivKit's DivVisibilityAction, a part of a card (no member is called).
 */
package com.yandex.div2;

public class DivVisibilityAction {
}
