/*
 * Empty support-library fragment holding only the required public no-argument constructor.
 */
package com.belrilio.youjiankang.view.PointsCenter.Fragment;

import android.support.v4.app.Fragment;

public class PointItemsFragment extends Fragment {


    public PointItemsFragment() {
        // Required empty public constructor
    }


}
