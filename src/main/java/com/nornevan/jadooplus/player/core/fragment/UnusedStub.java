/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nornevan.jadooplus.player.core.fragment;

class UnusedStub {
}
