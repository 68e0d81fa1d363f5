/*
 * Keeps a list of key/label pairs for one category, shows it in a ListView through a
 * LayoutListAdapter, and moves the user's chosen item to the top. attach must run first: it
 * creates the empty list and the adapter, and registers this object as the adapter's command
 * handler, so the adapter calls back through onCommand to create, reuse and fill row holders.
 * selectItem sorts the list and promotes the selected key to index 0, which bindItem then
 * highlights. A click saves the tapped key as the category's preference, reorders the list,
 * refreshes it and reports "OnPreferenceClick" to the listener.
 */
package com.nornevan.jadooplus.tier2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.cache3.StringPair;
import com.nornevan.jadooplus.listeners.CommandListener;
import com.nornevan.jadooplus.listeners.EventDispatcher;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.adapter.LayoutListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class CategoryListPage implements AdapterView.OnItemClickListener, CommandListener{

    private ListView listView = null;
    private Context context = null;
    /**
     * The holder of the row being bound; createHolder or loadHolder sets it just before bindItem
     * reads it.
     */
    private ItemHolder holder = null;
    /**
     * StringPair entries: the first value is the key matched against the selection, the second is
     * the label that is shown and sorted on.
     */
    private ArrayList items = null;
    private LayoutListAdapter adapter;
    private String category = null;
    private EventDispatcher listener;
    
    public CategoryListPage(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * A stable, case-insensitive sort by label, then reversed, so the list leaves here in
     * descending label order.
     */
    private void sortItems(ArrayList items){

        Collections.sort(items, new ItemLabelComparator(this));
        Collections.reverse(items);
    }
    
    public void updateAdapter(){

        // Unlike notifyChanged, this sets the adapter on the ListView again, so every row is
        // rebuilt.
        adapter.setCount(items.size());
        listView.setAdapter(adapter);
    }

    /**
     * After selectItem, index 0 holds the selected item, so only that row gets the gradient. Every
     * other row gets background 0, which clears any gradient left from an earlier bind.
     */
    public void bindItem(int position, View row) {

        holder.label.setText(((StringPair)items.get(position)).getSecond());
        if(position == 0){
            row.setBackgroundResource(R.drawable.preference_gradient);
              }
             else{
            row.setBackgroundResource(0);
                 }
    }

    public void createHolder(View row) {
        holder = new ItemHolder();
        holder.label = (TextView) row.findViewById(R.id.t1itemLabel);
        row.setTag(holder);

    }

    /**
     * Must precede every other method. It also replaces items with a new empty list, so any
     * earlier entries are dropped.
     */
    public void attach( ListView list, String category) {
        this.category = category;
        listView = list;
        listView.setOnItemClickListener(this);
        items = new ArrayList();
        adapter = new LayoutListAdapter(context, R.layout.tier1_item);
        adapter.setDispatcher(this);
    }

    public void setListener( Object listener) {
        // The cast throws ClassCastException unless the object is an EventDispatcher, and
        // onItemClick needs it to be set.
        this.listener = (EventDispatcher) listener;
    }

    public void selectItem( String selected) {
        CacheManager.setItems(category, items);
        if(items.size()>0)
        {
            //Sort the items in desc order
            sortItems(items);
            // This second reversal undoes the one inside sortItems, so the list ends in ascending
            // case-insensitive label order.
            Collections.reverse(items);
            
            // Promotion is skipped when the first item already matches. A null selection matches
            // no key, so the sorted order stays.
            if((selected==null)||( !((StringPair)items.get(0)).getFirst().equalsIgnoreCase(selected))){
                StringPair item = null;
                ListIterator iter = items.listIterator();
                boolean found = false;
                while(iter.hasNext()){
                    item = (StringPair)iter.next();
                    if( item.getFirst().equalsIgnoreCase(selected)){
                        found = true;
                        break;
                            
                    }
                }
                // Example: keys [a, b, c] with selected "C". The loop stops after reading c,
                // nextIndex is 3, index 2 is removed and c is reinserted at 0, giving [c, a, b].
                if(iter.nextIndex()!=0 && found){
                    //move the selected item to the zeroth index
                    items.remove(iter.nextIndex()-1);
                    items.add(0, item);            
                }
            }
        }
    }

    public void notifyChanged() {
        adapter.setCount(items.size());
        adapter.notifyDataSetChanged();
    }

    public void loadHolder(View row) {
        holder = (ItemHolder)row.getTag();
        
    }

    /**
     * Afterwards items and adapter are null, so attach must run again before any other method.
     */
    public void clear() {
        if(listView!=null){
            listView.setAdapter(null);
            listView = null;
        }
        items.clear();
        adapter=null;
        items=null;
    }

    @Override
    public void onCommand(String command, Object... args) {

        // Command names are matched ignoring case. "setTag" builds a holder and stores it on the
        // row, "useTag" reads it back, and "setData" fills the row given as the second argument
        // for the Integer position in the first; other commands are ignored.
        if(command.equalsIgnoreCase("setTag")){
            createHolder((View)args[0]);
        }
        else if(command.equalsIgnoreCase("useTag")){
            loadHolder((View)args[0]);
        }
        else if(command.equalsIgnoreCase("setData")){
            bindItem(((Integer)args[0]).intValue(), (View)args[1]);
        }
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {

        // Scrolls to the top, because the tapped item is about to move to index 0.
        listView.setSelection(0);
        final String firstItem = ((StringPair)items.get(position)).getFirst();
        // The key is saved under the category name in "topCatagory_prefs". selectItem then moves
        // it first and notifyChanged redraws the list.
        PreferenceHelper.saveString(context, category, firstItem, "topCatagory_prefs");
        selectItem(firstItem);
        notifyChanged();
        listener.notifyEvent("OnPreferenceClick", firstItem);
    }
    
    
}
