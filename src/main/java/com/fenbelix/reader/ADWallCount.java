/*
 * Empty final class with no fields or methods; it holds no state and no behavior.
 */
package com.fenbelix.reader;

public final class ADWallCount {}
