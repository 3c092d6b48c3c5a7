/*
 * Enum of two constants in declaration order, so DRAWABLE's ordinal() is 0 and COLOR's is 1.
 */
package com.evvevik.tfa.type;

/**
 * What a style value is: a drawable resource or a colour.
 */
public enum ResourceKind
{
    DRAWABLE,
    COLOR
}
