/*
 * Drives a RecyclerView of home-feed cards. Each CardItemViewModel's type field serves as its view
 * type. onCreateViewHolder maps each type to a layout and a holder class: four notification types
 * share one layout, and step records inflate the step layout but use ShareVH. onBindViewHolder
 * reads the type for the position again, so its cast matches the holder created for that type.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CardItemViewModel> mCards;
    private Context mContex;
    private LayoutInflater mInflater;

    public CardListAdapter(Context context,List<CardItemViewModel> cards){
        this.mContex = context;
        this.mCards = cards;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stays null for a negative value or any type not listed in the switch.
        RecyclerView.ViewHolder holder = null;
        View contentView;
        // i is the view type that getItemViewType returned, not a position.
        if (i >= 0){
            // i is the view type returned by getItemViewType
            switch (i){
                // 时间
                case CardBaseEntity.TIME:
                    contentView = mInflater.inflate(R.layout.main_listitem_time,viewGroup,false);
                    holder = new CardViewHolder.TimeVH(contentView);
                    break;
                // 通知
                case CardBaseEntity.WELCOME_INFO:
                // Welcome, report upload, invitation and report answer cards all share the
                // notification layout and holder.
                case CardBaseEntity.REPORT_UPLOAD:
                case CardBaseEntity.INVITE_INFO:
                case CardBaseEntity.REPORT_ANSWER:
                    contentView = mInflater.inflate(R.layout.main_listitem_notification,viewGroup,false);
                    holder = new CardViewHolder.NotificationVH(contentView);
                    break;
                // 步数
                case CardBaseEntity.STEP_RECORD:
                    contentView = mInflater.inflate(R.layout.main_listitem_step,viewGroup,false);
                    // The step card inflates its own layout but is wrapped in ShareVH.
                    holder = new CardViewHolder.ShareVH(contentView);
                    break;
                // 血压
                case CardBaseEntity.BLOOD_PRESSURE:
                    contentView = mInflater.inflate(R.layout.main_listitem_blood_pressure,viewGroup,false);
                    holder = new CardViewHolder.BloodPressureVH(contentView);
                    break;
                // 血糖
                case CardBaseEntity.BLOOD_SUGAR:
                    contentView = mInflater.inflate(R.layout.main_listitem_blood_sugar,viewGroup,false);
                    holder = new CardViewHolder.BloodSugarVH(contentView);
                    break;
                // 分享
                case CardBaseEntity.SHARE:
                    contentView = mInflater.inflate(R.layout.main_listitem_share,viewGroup,false);
                    holder = new CardViewHolder.ShareVH(contentView);
                    break;
                // UGC 帖子
                case CardBaseEntity.UGC_INFO:
                    contentView = mInflater.inflate(R.layout.main_listitem_ugc,viewGroup,false);
                    holder = new CardViewHolder.UGCVH(contentView);
                    break;
                // 无记录
                case CardBaseEntity.NOT_MEASURE:
                    contentView = mInflater.inflate(R.layout.main_listitem_no_measure,viewGroup,false);
                    holder = new CardViewHolder.NoMeasureVH(contentView);
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder VH, int i) {
        // Gets the same type used at creation, so the cast to BloodPressureVH holds for
        // blood-pressure rows.
        int type = getItemViewType(i);
        switch (type){
            case CardBaseEntity.BLOOD_PRESSURE:
                CardViewHolder.BloodPressureVH bpVH = (CardViewHolder.BloodPressureVH) VH;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so getItemViewType is never called on it.
        return mCards==null? 0:mCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type must equal one of the CardBaseEntity constants handled in
        // onCreateViewHolder.
        return mCards.get(position).type;
    }
}
