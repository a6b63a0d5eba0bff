/*
 * A ListView built in code around a FamilyTaskAdapter that works out the height needed to show
 * every row at once, so a caller can size it without scrolling. The height is measured once in the
 * constructor and cached for getListHeight, while getTotalHeight measures again on each call.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belrilio.youjiankang.adapter.FamilyTaskAdapter;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;

import java.util.List;

/**
 * 首页的任务ListView
 */
public class MainTaskListView extends ListView {

    private FamilyTaskAdapter adapter;

    private int height;
    private List<FamilyTaskInfo.TaskInfo> dataList;

    public MainTaskListView(Context context,List<FamilyTaskInfo.TaskInfo> dataList,boolean isMySelf, View.OnClickListener listener) {
        super(context);
        this.dataList = dataList;
        adapter = new FamilyTaskAdapter(context,dataList,isMySelf,listener);
        setAdapter(adapter);
        setDividerHeight(1);
        height =  getTotalHeight();
    }

    /**
     * 获取ListView的高度
     */
    public int getListHeight(){
        return height;
    }


    public int getTotalHeight(){
        int result =0;
        if(adapter != null) {
            int totalHeight = 0;
            int num = adapter.getCount();
            for (int position = 0; position < num; position++) {
                View mView = adapter.getView(position, null, MainTaskListView.this);
                mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
            // Rows are measured unconstrained and summed with one divider between each pair: three
            // 100 px rows with the 1 px divider give 302. With no rows the divider term is
            // negative and the result is -1.
            result =  totalHeight + (num - 1) * getDividerHeight();
        }
        return result;
    }

}
