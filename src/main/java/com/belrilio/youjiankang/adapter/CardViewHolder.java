/*
 * Groups the RecyclerView holders for each home-feed card kind as static nested classes.
 * CardListAdapter picks one per view type. TimeVH finds its TextView in its constructor, and the
 * other holders only wrap the item view passed in.
 */
package com.belrilio.youjiankang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.ProgressBar.RoundProgressBarWithNoNumber;

public class CardViewHolder {

    public static class TimeVH extends RecyclerView.ViewHolder{

        public TextView timeTV;

        public TimeVH(View itemView) {
            super(itemView);
            // Looks in the view that CardListAdapter inflated from main_listitem_time for the TIME
            // type.
            timeTV = (TextView) itemView.findViewById(R.id.tv_mainlist_time);
        }
    }

    /**
     * Holds public fields for a step card's views. CardListAdapter creates no StepVH and builds
     * step cards with ShareVH.
     */
    public static class StepVH extends RecyclerView.ViewHolder{

        public TextView stepNumTV;
        public RoundProgressBarWithNoNumber stepPB;
        public TextView nickNameTV;
        public TextView timeTV;
        public ImageView likeIV;
        public ImageView commentIV;
        public LinearLayout likeListLL;
        public ImageView newRecordIV;

        public StepVH(View itemView) {
            super(itemView);
        }
    }

    public static class BloodPressureVH extends RecyclerView.ViewHolder{

        public BloodPressureVH(View itemView) {
            super(itemView);
        }
    }

    public static class BloodSugarVH extends RecyclerView.ViewHolder{

        public BloodSugarVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both share cards and step-record cards.
     */
    public static class ShareVH extends RecyclerView.ViewHolder{

        public ShareVH(View itemView) {
            super(itemView);
        }
    }

    public static class UGCVH extends RecyclerView.ViewHolder{

        public UGCVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * One holder type serves all four notification card types.
     */
    public static class NotificationVH extends RecyclerView.ViewHolder{

        public ImageView iconIV;
        public TextView contentTV;
        public TextView timeTV;

        public NotificationVH(View itemView) {
            super(itemView);
        }
    }

    public static class NoMeasureVH extends RecyclerView.ViewHolder{

        public NoMeasureVH(View itemView) {
            super(itemView);
        }
    }
}
