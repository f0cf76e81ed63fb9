/*
 * Callbacks adapters use to report row taps, long presses and checkbox clicks by position.
 */
package org.renrerix.galunja.Interface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position);
    boolean onItemLongClick(View view,int position);
    void onItemClickCheckbox(View view,int position );
}
