/*
 * Marker base type for effects; it declares no members.
 */
package com.midatia.international.library.core.base;

public abstract class Effect {
}
