package com.yandex.div2;

/** Stands in for DivKit's DivDisappearAction, a part of a card (no member is called). */
public class DivDisappearAction {
}
