package com.yandex.div2;

/** Stands in for DivKit's DivTooltip, a part of a card (no member is called). */
public class DivTooltip {
}
