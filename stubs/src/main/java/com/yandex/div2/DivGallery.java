/*
 * Stands in for DivKit's DivGallery, a part of a card (no member is called).
 */
package com.yandex.div2;

public class DivGallery {
}
