/*
 * Drives the first-level list. It loads items with PrimaryListLoader, renders each row's label and
 * highlight, and reports selection changes to itemListener as named callbacks. selectedIndex is
 * the shared state: selectItem, selectItemByName, clicks and removals update it, and the getters
 * read the item at that index. Loaded items are cached in CacheManager under the link, category
 * and target that started the loader.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.paging.PrimaryListLoader;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ListIterator;

public class Tier1Fragment extends BaseTierFragment {
   private Tier1ViewHolder holder = null;

   /**
    * Always logs the item's link; the label is logged as well only in VIEW_XML mode.
    */
   private void logItem(int position) {
      Logger.log("Tier1Fragment", ((BaseItem)this.items.get(position)).getLink());
      if(Logger.mode == PlaybackAction.VIEW_XML) {
         Logger.log("Tier1Fragment", ((BaseItem)this.items.get(position)).getLabel());
      }

   }

   @Override
   protected void setupTier() {
      this.loader = new PrimaryListLoader(this.context);
      this.loader.setListener(this);
      this.loader.start(this.itemLink, this.itemCategory, this.itemTarget, 14, this.itemPosition, this.items, true);
   }

   @Override
   public void selectItem(int position) {
      // selectedIndex is stored before the base call, so setItemData highlights the new row on any
      // redraw that call triggers.
      this.selectedIndex = position;
      super.selectItem(position);
   }

   @Override
   public void setItemData(int position, View view) {
      // Only the row at selectedIndex is highlighted; other rows get resource 0, which removes any
      // background a reused view still carries.
      this.holder.label.setText(((BaseItem)this.items.get(position)).getLink());
      if(this.selectedIndex == position) {
         view.setBackgroundResource(R.drawable.controlbar_gradient);
      } else {
         view.setBackgroundResource(0);
      }

   }

   @Override
   public void setItemTag(View view) {
      // Writes to the shared holder field, so setItemData for this row must follow before another
      // row replaces it.
      this.holder = new Tier1ViewHolder();
      this.holder.label = (TextView)view.findViewById(R.id.t1itemLabel);
      view.setTag(this.holder);
   }

   /**
    * Moves the first item whose title matches name, ignoring case, to position 0, selects it and
    * rebuilds the adapter. With no match, a null name or a null list, nothing changes.
    */
   public void selectItemByName(String name) {
      BaseItem selectedItem = null;
      if(name != null && this.items != null) {
         ListIterator i = this.items.listIterator();

         while(i.hasNext()) {
            selectedItem = (BaseItem)i.next();
            if(selectedItem.getTitle().equalsIgnoreCase(name)) {
               break;
            }
         }

          // Move the matched item to the top of the list
          if(i.nextIndex() != 0 && selectedItem.getTitle().equalsIgnoreCase(name)) {
             // After a match, nextIndex is one past it. For [A, B, C] and name "B" it is 2, so
             // index 1 is removed and B is reinserted at the front, giving [B, A, C]. A match
             // already at 0 is still reinserted and announced again. Without a match, selectedItem
             // is the last item, whose title fails the check.
             int location = i.nextIndex() - 1;
             this.items.remove(location);
             this.items.add(0, selectedItem);
             this.itemListener.onTimeout("onTier1ItemSelected", new Object[] { this.items.get(0)});
             this.detachAdapter();
             this.selectItem(0);
             this.attachAdapter();
             this.refreshAdapter();
          }

      }

   }

   @Override
   public void useTag(View view) {
      this.holder = (Tier1ViewHolder)view.getTag();
   }

   @Override
   public void scrollToItem(String itemName) {
      super.scrollToItem(itemName);
   }

   public String getSelectedTitle() {
      // List.get throws when the list is empty or selectedIndex is out of range.
      return ((BaseItem)this.items.get(this.selectedIndex)).getTitle();
   }

   /**
    * Returns the same title as getSelectedTitle.
    */
   public String getSelectedName() {
      return ((BaseItem)this.items.get(this.selectedIndex)).getTitle();
   }

   @Override
   public void onItemsReady() {
      // The items are cached under the same link, category and target the loader was started with.
      CacheManager.addItems(this.itemLink, this.itemCategory, this.itemTarget, this.items);
      this.itemListener.onTimeout("onIniItemsUpdate", new Object[]{null});
   }

   public void refreshSelection() {
      this.removeItem(this.selectedIndex);
   }

   @Override
   public void onItemRemoved() {
      this.itemCount = this.items.size();
      this.adapter.setCount(this.itemCount);
      this.adapter.notifyDataSetChanged();
      // An empty list reports onNoContent with null params. Otherwise a selection past the end
      // steps back once: with 3 items selected at index 2, removing one leaves a count of 2, the
      // index becomes 1, and that item is announced through onTier1Ready.
      if(this.itemCount == 0) {
         this.itemListener.onTimeout("onNoContent", (Object[]) null);
      } else {
         if(this.selectedIndex >= this.itemCount) {
            --this.selectedIndex;
         }

         this.itemListener.onTimeout("onTier1Ready", new Object[]{this.items.get(this.selectedIndex)});
      }

   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long arg3) {
      super.onItemClick(parent, view, position, arg3);
      this.contentView.performClick();
      // Clicking the row that is already selected only runs the base handler and the contentView
      // click. A different row is logged, stored as the cached label for this category and
      // announced.
      if(this.selectedIndex != position) {
         this.logItem(position);
         this.selectedIndex = position;
         CacheManager.setLabel(this.itemCategory, ((BaseItem)this.items.get(this.selectedIndex)).getTitle());
         this.itemListener.onTimeout("onTier1ItemSelected", new Object[]{this.items.get(position)});
      }

   }
}
