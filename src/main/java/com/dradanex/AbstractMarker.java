/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.dradanex;

public abstract class AbstractMarker {
}
