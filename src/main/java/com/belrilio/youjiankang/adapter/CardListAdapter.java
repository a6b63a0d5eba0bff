package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;

import java.util.List;

/**
 * Home feed of cards; each card's type picks its layout and view holder.
 */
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
        RecyclerView.ViewHolder holder = null;
        View contentView;
        // Only types 0 to 10 get a holder; for any other type null is returned.
        if (i >= 0){
            // i is the view type returned by getItemViewType
            switch (i){
                // 时间
                case 0:
                    contentView = mInflater.inflate(R.layout.main_listitem_time,viewGroup,false);
                    holder = new CardViewHolder.TimeVH(contentView);
                    break;
                // 通知
                case 1:
                // Types 1 to 4 share one notification layout and holder.
                case 2:
                case 3:
                case 4:
                    contentView = mInflater.inflate(R.layout.main_listitem_notification,viewGroup,false);
                    holder = new CardViewHolder.NotificationVH(contentView);
                    break;
                // 步数
                case 5:
                    contentView = mInflater.inflate(R.layout.main_listitem_step,viewGroup,false);
                    holder = new CardViewHolder.ShareVH(contentView);
                    break;
                // 血压
                case 6:
                    contentView = mInflater.inflate(R.layout.main_listitem_blood_pressure,viewGroup,false);
                    holder = new CardViewHolder.BloodPressureVH(contentView);
                    break;
                // 血糖
                case 7:
                    contentView = mInflater.inflate(R.layout.main_listitem_blood_sugar,viewGroup,false);
                    holder = new CardViewHolder.BloodSugarVH(contentView);
                    break;
                // 分享
                case 8:
                    contentView = mInflater.inflate(R.layout.main_listitem_share,viewGroup,false);
                    holder = new CardViewHolder.ShareVH(contentView);
                    break;
                // UGC 帖子
                case 9:
                    contentView = mInflater.inflate(R.layout.main_listitem_ugc,viewGroup,false);
                    holder = new CardViewHolder.UGCVH(contentView);
                    break;
                // 无记录
                case 10:
                    contentView = mInflater.inflate(R.layout.main_listitem_no_measure,viewGroup,false);
                    holder = new CardViewHolder.NoMeasureVH(contentView);
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder VH, int i) {
        // The type is read again from the card at position i, the same value given to
        // onCreateViewHolder, so the cast for type 6 matches the holder built there.
        int type = getItemViewType(i);
        switch (type){
            case 6:
                CardViewHolder.BloodPressureVH bpVH = (CardViewHolder.BloodPressureVH) VH;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing; getItemViewType still needs a non-null list.
        return mCards==null? 0:mCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type field is used as the view type, so it must match a case in
        // onCreateViewHolder.
        return mCards.get(position).type;
    }
}
