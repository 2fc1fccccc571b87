/*
 * Contract for views holding a selected state and notifying a listener with an int resource id.
 */
package com.wx.wxzs.widget;

public interface Selectable {

    boolean isSelected();

    void setSelected(boolean selected);

    void setOnSelectedListener(Selectable.OnViewSelectListener listener);

    interface OnViewSelectListener {
        void onViewSelected(int resId);
    }
}
