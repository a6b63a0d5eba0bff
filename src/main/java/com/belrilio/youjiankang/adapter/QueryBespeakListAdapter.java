/*
 * Lists booking entitlements as item_order rows, each showing a validity range, a status tag and a
 * name chosen by entitlement type. bindView marks each row expired, not booked or booked from
 * bespeakStatus and the parsed end date, and enables only bookable rows. A click on a row with
 * status 0 or 5 builds a CheckPlanBespeakInfo for type 1 or a BespeakInfo for type 2, carrying the
 * constructor's id card and name. It passes that object and the type to the hosting
 * BespeakBaseActivity, and only then starts EnterBespeakPersonInfoActivity with an intent that
 * carries no extras.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanBespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.view.Bespeak.BespeakBaseActivity;
import com.belrilio.youjiankang.view.Bespeak.EnterBespeakPersonInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 已预约列表
 */
public class QueryBespeakListAdapter extends BaseAdapter {

	/**
	 * Typed as BespeakBaseActivity rather than a plain Context, because the click handler calls
	 * its setters to hand over booking data.
	 */
	private BespeakBaseActivity mContext;
	private LayoutInflater mInflater;
	private List<QueryBespeakInfo> mDate;
	/**
	 * The id card and name are the same for every row and are copied into whichever booking object
	 * a click builds.
	 */
	private String idCard;
	private String name;
	
	public QueryBespeakListAdapter(BespeakBaseActivity context, ArrayList<QueryBespeakInfo> date, String idCard, String name) {
		mContext = context;
		mDate = date;
		this.idCard = idCard;
		this.name = name;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mDate == null ? 0 : mDate.size();
	}

	@Override
	public QueryBespeakInfo getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only for newly inflated rows; bindView reads it back from the tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_OrderName);
			holder.date = (TextView) convertView.findViewById(R.id.tv_OrderDate);
			holder.tag = (TextView) convertView.findViewById(R.id.iv_OrderTag);
			convertView.setTag(holder);
		}
		bindView(convertView, position);
		return convertView;
	}

	private void bindView(View v, final int position) {
		ViewHolder holder = (ViewHolder) v.getTag();
		final QueryBespeakInfo date = getItem(position);
        holder.date.setText("有效期:"+date.orderBeginDate+"~"+date.orderEndDate);
        switch (date.bespeakStatus) {
            case 0://预约状态，未预约
            case 5://本体检项目可预约
                // nowDate keeps the current time of day, while the parsed end date is midnight at
                // the start of that day. So on the end day itself the current time already
                // compares as later, and the row is shown expired.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                Date nowDate = calendar.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
                Date endDate = null;
                // A missing or malformed end date leaves endDate null, and the row is then
                // disabled below.
                try {
                    endDate = simpleDateFormat.parse(date.orderEndDate);
                }catch (Exception e){

                }
                if(endDate!=null) {
                    // Date.compareTo returns 1 only when the current time is strictly after the
                    // end date.
                    if (nowDate.compareTo(endDate) == 1) {
                        holder.tag.setText("已过期");
                        holder.tag.setBackgroundResource(R.mipmap.bg_flag_outofdate);
                        v.setEnabled(false);
                    } else {
                        holder.tag.setText("未预约");
                        holder.tag.setBackgroundResource(R.mipmap.bg_flag_no_order);
                        v.setEnabled(true);
                    }
                }else{
                    v.setEnabled(false);
                }
                break;
            default://已预约
                holder.tag.setText("已预约");
                holder.tag.setBackgroundResource(R.mipmap.bg_flag_ordered);
                v.setEnabled(false);
                break;

        }
        // Only types 1 and 2 set the name: type 1 uses the package name and type 2 the order name.
        switch (date.type) {
            case 1://体检套餐
            holder.name.setText(date.packageName);
            break;
            case 2://医院专家
                holder.name.setText(date.orderName);
                break;
        }
        // A new listener is attached on every bind so it captures this position's record through
        // the final local date.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到之下的预约界面
                Intent intent = new Intent(mContext, EnterBespeakPersonInfoActivity.class);
                // Booking statuses other than 0 and 5 fall through both inner switches and start
                // nothing.
                switch (date.type) {
                    case 1://体检套餐
                        switch (date.bespeakStatus) {
                            case 0://预约状态，未预约
                            case 5://本体检项目可预约
                            CheckPlanBespeakInfo checkPlanBespeakInfo = new CheckPlanBespeakInfo();
                            checkPlanBespeakInfo.checkUserIdCard = idCard;
                            checkPlanBespeakInfo.checkUserName = name;
                            checkPlanBespeakInfo.packageName = date.packageName;
                            checkPlanBespeakInfo.checkPlanPackageId = date.checkPlanPackageId;
                            checkPlanBespeakInfo.phoneNumber = date.phoneNumber;
                            checkPlanBespeakInfo.birthday = date.birthday;
                            checkPlanBespeakInfo.sex = date.sex;
                            checkPlanBespeakInfo.marryState = date.marryState;
                            // Both setters run before startActivity, since the intent itself
                            // carries none of the booking data.
                            mContext.setCheckPlanBespeakInfo(checkPlanBespeakInfo);
                            mContext.setType(date.type);
                            mContext.startActivity(intent);
                                break;
                            default://已预约
                                break;
                        }
                        break;
                    case 2://医院专家
                        switch (date.bespeakStatus) {
                            case 0://预约状态，未预约
                            case 5://本科室项目可预约
                                // Unlike the type 1 object, this one also carries the type and the
                                // validity range.
                                BespeakInfo bespeakInfo = new BespeakInfo();
                                bespeakInfo.type = date.type;
                                bespeakInfo.idCardNumber = idCard;
                                bespeakInfo.customerName = name;
                                bespeakInfo.orderBeginDate = date.orderBeginDate;//有效开始日期
                                bespeakInfo.orderEndDate = date.orderEndDate;//有效结束日期
                                bespeakInfo.vid = date.vid;//套餐id
                                bespeakInfo.orderName = date.orderName;//套餐名称
                                mContext.setBespeakInfo(bespeakInfo);
                                mContext.setType(date.type);
                                mContext.startActivity(intent);
                                break;
                            default://已预约
                                break;
                        }
                        break;
                }

            }
        });

	}

	/**
	 * Row holder for the name, date and status tag text views.
	 */
	class ViewHolder {
		TextView name;
		TextView date;
		TextView tag;
	}
}
