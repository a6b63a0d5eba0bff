/*
 * Lists family tasks, showing an icon chosen by mission type, the mission title, and an on or off
 * label taken from isActive. getView inflates and looks up a fresh row on every call and does not
 * use convertView, so no widget state carries over from one row to another.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;

import java.util.List;

public class PersonalTaskListAdapter extends BaseAdapter {

    private Context context;
    private List<FamilyTaskInfo.TaskInfo> taskInfoList;

    public PersonalTaskListAdapter(Context context, List<FamilyTaskInfo.TaskInfo> taskInfoList) {
        this.context = context;
        this.taskInfoList = taskInfoList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size is called on it directly.
        return taskInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the ListView adds the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.personaltaskitem, parent,false);
        ImageView iv_task_icon = (ImageView) view.findViewById(R.id.iv_task_icon);
        TextView tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
        TextView tv_task_status = (TextView) view.findViewById(R.id.tv_task_status);
        //任务类型 1=健步走,2=血压,3=血糖
        int missionType = taskInfoList.get(position).missionType;
        // Step, blood pressure and blood sugar each get their own icon. Any other type keeps
        // whatever icon the layout defines, because the row is newly inflated.
        switch (missionType){
            case FamilyTaskInfo.TaskInfo.MISSION_TYPE_STEP:
                iv_task_icon.setImageResource(R.mipmap.icon_step);
                break;
            case FamilyTaskInfo.TaskInfo.MISSION_TYPE_BLOOD_PRESSURE:
                iv_task_icon.setImageResource(R.mipmap.icon_bp);
                break;
            case FamilyTaskInfo.TaskInfo.MISSION_TYPE_BLOOD_SUGAR:
                iv_task_icon.setImageResource(R.mipmap.icon_bs);
                break;
            default:
                break;
        }
        tv_task_name.setText(taskInfoList.get(position).missionTitle);
        //任务状态 1=开启中,其他=关闭
        if(taskInfoList.get(position).isActive == 1){
            tv_task_status.setText("已开启");
        }else {
            tv_task_status.setText("已关闭");
        }
        return view;
    }



}
