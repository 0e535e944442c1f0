// Stand-in for the android-wheel library (package widget), which no registry serves: written from
// this app's callers, holding only what they use.
package widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * Gives a WheelView its rows: one per list element, shown as the element's text.
 */
public class ListWheelAdapter<T> {

    private List<T> mItems;

    public ListWheelAdapter(Context context, List<T> items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(mItems.get(index));
    }
}
