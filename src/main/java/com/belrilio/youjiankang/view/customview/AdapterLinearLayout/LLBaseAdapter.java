/*
 * Base for adapters that feed AdapterLinearLayout: subclasses supply the item count and a view per
 * position, and notifyDataSetChanged asks every registered observer to rebuild.
 */
package com.belrilio.youjiankang.view.customview.AdapterLinearLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;

public abstract class LLBaseAdapter extends Observable {

    public void notifyDataSetChanged() {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards.
        setChanged();
        super.notifyObservers();
    }

    public abstract int getCount();
    public abstract Object getItem(int i);
    public abstract int getId(int i);
    public abstract View getView(ViewGroup parent,int i);


}
