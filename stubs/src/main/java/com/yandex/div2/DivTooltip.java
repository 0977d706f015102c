/*
 * Stands in for DivKit's DivTooltip, a part of a card (no member is called).
 */
package com.yandex.div2;

public class DivTooltip {
}
