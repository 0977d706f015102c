package com.yandex.div2;

/** Stands in for DivKit's DivGallery, a part of a card (no member is called). */
public class DivGallery {
}
