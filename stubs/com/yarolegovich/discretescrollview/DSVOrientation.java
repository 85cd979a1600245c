/*
 * Stand-in for DSVOrientation (com.yarolegovich.discretescrollview), which no registry here serves:
 * the direction in which a DiscreteScrollView moves from item to item.
 */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
