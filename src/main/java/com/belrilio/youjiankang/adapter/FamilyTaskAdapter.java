/*
 * Binds family task rows, each with a title, a ding icon and a result or action text, and forwards
 * clicks to the single listener passed in. That one listener serves three kinds of view, so each
 * view carries its data as an Object[] tag. The ding icon holds the mission id and a success
 * callback, the right text holds the mission type, and the row holds id and type under the key
 * taskitem_relative_container. isMySelf decides which of these clicks reach the listener.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyTaskAdapter extends BaseAdapter {

    private Context context;
    List<FamilyTaskInfo.TaskInfo> dataList;
    boolean isMySelf;// 当前登录人与 任务主人是否同一人
    /**
     * item 点击的回调
     */
    View.OnClickListener listener;

    public FamilyTaskAdapter(Context context, List<FamilyTaskInfo.TaskInfo> dataList, boolean isMySelf, View.OnClickListener mListener) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.dataList = dataList == null ? new ArrayList<FamilyTaskInfo.TaskInfo>() : dataList;
        this.isMySelf = isMySelf;
        this.listener = mListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        final FamilyTaskInfo.TaskInfo taskInfo = dataList.get(position);

        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.main_task_item, parent, false);
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_taskleft);
            holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
            holder.tv_right = (TextView) convertView.findViewById(R.id.tv_taskright);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        holder.tv_left.setText(taskInfo.showTitle());
        // The icon is hidden once the actual count reaches the target. Otherwise it is white when
        // dingCount is above zero and green when it is zero or less.
        if (taskInfo.actualCount >= taskInfo.targetCount) {
            holder.iv_ding.setVisibility(View.GONE);
        } else if (taskInfo.dingCount > 0) {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.mipmap.ding_white);
        } else {
            holder.iv_ding.setVisibility(View.VISIBLE);
            holder.iv_ding.setImageResource(R.mipmap.ding_green);
        }
        // The owner of a task that is not a step mission and is still below target sees an
        // underlined prompt; every other case shows missionResult.
        if (taskInfo.missionType != FamilyTaskInfo.TaskInfo.MISSION_TYPE_STEP && taskInfo.actualCount < taskInfo.targetCount && isMySelf) {
            holder.tv_right.setText(Html.fromHtml("<u>马上记录</u>"));
        } else {
            holder.tv_right.setText(taskInfo.missionResult);
        }
        /**
         * {taskInfo.missionId,successCB(setImag View,updateDataList)}
         */
        final TaskViewHolder holder2 = holder;
        // The ding click handler can read this tag and run the callback on success. The callback
        // raises dingCount and switches the icon to white, matching the dingCount > 0 rule above.
        Object[] ding_data = new Object[]{taskInfo.missionId,
                new OnSimpleCallbackListener<Boolean>() {
                    @Override
                    public void execute(Boolean aBoolean) {
                        taskInfo.dingCount++;
                        holder2.iv_ding.setImageResource(R.mipmap.ding_white);
                    }
                }
        };
        holder.iv_ding.setTag(ding_data);
        holder.iv_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ding is forwarded only on another person's task; on one's own task a toast is
                // shown, which needs context to be a BaseActivity or the cast fails.
                if (!isMySelf) {
                    listener.onClick(v);
                } else {
                    ((BaseActivity) context).showShortToast("啊哦，不能叮自己");
                }
            }
        });
        /**
         * {missionType}
         */
        Object[] tag_data = new Object[]{taskInfo.missionType};
        holder.tv_right.setTag(tag_data);
        holder.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action text reacts only for the owner, and only while the task is not
                // finished.
                if (isMySelf && !taskInfo.isFinished()) {
                    listener.onClick(v);
                }
            }
        });
        /**
         * {missionId,missionType}
         */
        Object[] item_data = new Object[]{taskInfo.missionId, taskInfo.missionType};
        // Stored under a key so it does not replace the holder kept by setTag above, which
        // recycling relies on.
        convertView.setTag(R.id.taskitem_relative_container, item_data);
        convertView.setOnClickListener(listener);
        return convertView;
    }

    private static class TaskViewHolder {
        TextView tv_left;
        ImageView iv_ding;
        TextView tv_right;
    }
}
