/*
 * Holds a row's label view so Tier1Fragment can reuse it across binds.
 */
package com.nornevan.jadooplus.dialog;

import android.widget.TextView;

 class Tier1ViewHolder {
   public TextView label;

   Tier1ViewHolder() {
   }
}
