/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nornevan.jadooplus.dialog2;

class EmptyHolder {
}
