package drabevio.vmgr.mobilebook.thirdparty.headergridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter for a grid split into headed sections; each header index has its own item count and its
 * own header view.
 */
public interface MBGridHeadersBaseAdapter extends ListAdapter {
    
    /**
     * Get number of headers.
     * 
     * @return Number of headers in the GridView
     */
    int getNumHeaders();
    
    /**
     * Get the number of items for a given header.
     * 
     * @param header Header index
     * @return Count of items for the given header
     */
    int getCountForHeader(int header);
    
    /**
     * Get a header View by index.
     * 
     * @param header Header index
     * @param convertView Recycled convert view (if available)
     * @param parent Parent ViewGroup of the new View
     * @return View for the header at the given position
     */
    View getHeaderView(int header, View convertView, ViewGroup parent);
}
