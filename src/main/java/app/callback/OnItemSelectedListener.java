/*
 * Callback that hands a listener the integer index of the selected item.
 */
package app.callback;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
