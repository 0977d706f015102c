package com.yandex.div2;

/** Stands in for DivKit's DivVisibilityAction, a part of a card (no member is called). */
public class DivVisibilityAction {
}
