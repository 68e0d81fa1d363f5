/*
 * Empty class with only a package-private no-argument constructor.
 */
package com.nornevan.jadooplus.dialog;

class Placeholder {
   Placeholder() {
   }
}
