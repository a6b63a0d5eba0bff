package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fragment tab host of the home screen: the support library's FragmentTabHost under the app's
 * name. The layout holds a TabWidget (@android:id/tabs), an empty FrameLayout
 * (@android:id/tabcontent) and the FrameLayout that setup() is given for the fragments.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
