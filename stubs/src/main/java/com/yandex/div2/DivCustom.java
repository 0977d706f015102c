/*
 * Stands in for DivKit's DivCustom, a part of a card (no member is called).
 */
package com.yandex.div2;

public class DivCustom {
}
