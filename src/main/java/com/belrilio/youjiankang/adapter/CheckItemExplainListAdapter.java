/*
 * Lists check indexes by name in a LinearLayout-backed list, inflating a new row for each
 * position. Only indexes marked as explainable get a click, which opens the report explanation
 * screen with the index name.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.CheckIndex;
import com.belrilio.youjiankang.view.Report.ReportItemExplanationActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.LLBaseAdapter;

import java.util.List;

public class CheckItemExplainListAdapter extends LLBaseAdapter {

    private List<CheckIndex> mData;

    private Context mContext;

    private LayoutInflater mInfater;


    public CheckItemExplainListAdapter(Context context, List<CheckIndex> data) {

        mContext = context;

        mData = data;

        mInfater = LayoutInflater.from(context);

    }

    public int getCount() {

        return mData == null ? 0 : mData.size();

    }

    public CheckIndex getItem(int position) {

        return mData.get(position);
    }

    public View getView(ViewGroup parent, int position) {

        View v = mInfater.inflate(R.layout.item_checkindex, parent, false);

        TextView textView = (TextView) v.findViewById(R.id.et_name);

        final CheckIndex item = getItem(position);

        textView.setText(item.checkIndexName);

        // A canExplain value of exactly 1 enables the click. Any other value leaves the row
        // without a click handler.
        if (item.canExplain == 1) {

            v.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ReportItemExplanationActivity.class);

                    // The "from" extra is put as a byte, so the value 2 arrives only when the
                    // receiving screen reads it as a byte extra.
                    intent.putExtra("from", (byte) 2);

                    intent.putExtra("itemName", item.checkIndexName);

                    mContext.startActivity(intent);
                }
            });

        } else {

            v.setOnClickListener(null);
        }

        return v;
    }

    /**
     * The row id is the position itself.
     */
    @Override

    public int getId(int postition) {

        return postition;
    }
}
