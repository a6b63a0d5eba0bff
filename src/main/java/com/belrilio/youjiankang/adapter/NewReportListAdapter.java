/*
 * Feeds a ListView of personal health-report rows and runs an edit mode in which rows slide left
 * and can be checked. One status field, shared by every row, decides in getView whether a row
 * rests at its normal offset, rests shifted left with a tappable check icon, or is animated
 * between the two. opening() and closing() start the slides, and each finished animation moves
 * status on to OPENED or NORMAL. Check flags live on the report objects, so the count and id
 * queries read them straight from the list, and user actions go out through ItemHandler.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.listener.OnAnimUpdateListener;
import com.belrilio.youjiankang.util.AnimatorUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NewReportListAdapter extends BaseAdapter {

    /**
     * NORMAL and OPENED are resting layouts; OPENING and CLOSING mean that rows still on the old
     * side are animated on their next getView.
     */
    private static final int NORMAL = 0;
    private static final int OPENING = 1;
    private static final int CLOSING = 2;
    private static final int OPENED = 3;

    private int status = NORMAL;

    public void opening() {
        status = OPENING;
        notifyDataSetChanged();
    }

    /**
     * Clears every check before redrawing, so the next edit mode starts with nothing selected and
     * getCheckCount returns 0.
     */
    public void closing() {
        status = CLOSING;
        for(PersonalReport.PersonalReportContent prc : reportList) {
            prc.isCheck = false;
        }
        notifyDataSetChanged();
    }

    public void normal() {
        status = NORMAL;
        notifyDataSetChanged();
    }

    public void opened() {
        status = OPENED;
        notifyDataSetChanged();
    }

    /**
     * Flips one row's flag and redraws; for example, two calls on position 3 leave that report as
     * it was. A position outside the list throws IndexOutOfBoundsException.
     */
    public void check(int position) {
        boolean isCheck = reportList.get(position).isCheck;
        reportList.get(position).isCheck = !isCheck;
        notifyDataSetChanged();
    }

    public int getCheckCount() {
        int count = 0;
        for(PersonalReport.PersonalReportContent prc : reportList) {
            if(prc.isCheck) {
                count++;
            }
        }
        return count;
    }

    public boolean getCheck(int position) {
        return reportList.get(position).isCheck;
    }

    /**
     * Collects healthArchiveId of each checked report, in list order, into a primitive array; with
     * rows 0 and 2 of three checked the result has length 2, and with none checked it is empty.
     */
    public long[] getCheckIdArray() {
        List<Long> list = new ArrayList<>();
        for(PersonalReport.PersonalReportContent prc : reportList) {
            if(prc.isCheck) {
                list.add(Long.valueOf(prc.healthArchiveId));
            }
        }

        long[] result = new long[list.size()];
        for(int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }

    /**
     * Row gesture callbacks; every call site checks for a null handler, so passing null drops
     * them.
     */
    public static interface ItemHandler {
        void toggleVisible(int position);
        void check(int position);
        void longClick(int position);
        void itemClick(PersonalReport.PersonalReportContent report, int position);
    }

    private Context context;

    private LayoutInflater layoutInflater;

    private List<PersonalReport.PersonalReportContent> reportList;

    private DisplayImageOptions options;

    private ItemHandler itemHandler;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged;
     * getCount treats a null list as zero rows.
     */
    public NewReportListAdapter(Context context, List<PersonalReport.PersonalReportContent> reportList, ItemHandler itemHandler) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.reportList = reportList;
        this.itemHandler = itemHandler;

        // Logos are drawn with rounded corners of radius 360, cached in memory and on disk, and
        // show the default head image while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_doc_head)
                .showImageForEmptyUri(R.mipmap.default_doc_head)
                .showImageOnFail(R.mipmap.default_doc_head)
                .build();
    }

    @Override
    public int getCount() {
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonalReport.PersonalReportContent reportContent = reportList.get(position);

        ViewHolder viewHolder;

        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_report_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(reportContent.local_logoUrl, viewHolder.ivLogo, options);

        viewHolder.tvName.setText(reportContent.customerName);

        viewHolder.tvTime.setText(reportContent.healthCheckDate);

        viewHolder.tvCenter.setText(reportContent.healthCompanyName);

        // isSecret equal to 1 shows the invisible_gray icon; any other value shows visible_gray.
        viewHolder.ivStatus.setImageResource(reportContent.isSecret == 1 ? R.mipmap.invisible_gray : R.mipmap.visible_gray);

        viewHolder.ivCheck.setImageResource(reportContent.isCheck ? R.mipmap.checked : R.mipmap.unchecked);

        // OPENED pins the row at -65 dp and hides the status icon; these fixed positions also
        // overwrite any offset left on a recycled view.
        if(status == OPENED) {
            viewHolder.ivStatus.setVisibility(View.GONE);
            viewHolder.itemParent.setX(-ScreenUtils.dip2px(context, 65));
            viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemHandler != null) {
                        itemHandler.check(position);
                    }
                }
            });
        } else if(status == NORMAL) {
            // NORMAL puts the row back at 10 dp, shows the status icon and removes the check
            // icon's listener, so taps on it do nothing.
            viewHolder.ivStatus.setVisibility(View.VISIBLE);
            viewHolder.itemParent.setX(ScreenUtils.dip2px(context, 10));
            viewHolder.ivCheck.setOnClickListener(null);
        } else {
            // In OPENING or CLOSING, move animates this row only if it is still on the old side,
            // and the check icon stays tappable during the slide.
            move(viewHolder.itemParent);
            viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemHandler != null) {
                        itemHandler.check(position);
                    }
                }
            });
        }

        // Listeners are rebuilt on every call so that a recycled view reports its current
        // position, not the position it was first made for.
        viewHolder.ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemHandler != null) {
                    itemHandler.toggleVisible(position);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemHandler != null) {
                    itemHandler.longClick(position);
                }
                // Returning false leaves the long press unconsumed, so Android may also run the
                // row's click listener when the finger lifts.
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemHandler != null) {
                    itemHandler.itemClick(reportContent, position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_parent)
        RelativeLayout itemParent;
        @Bind(R.id.iv_logo)
        ImageView ivLogo;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_center)
        TextView tvCenter;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_status)
        ImageView ivStatus;
        @Bind(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Animates x over 500 ms between 10 dp and -65 dp, with the direction set by status. The getX
     * checks leave alone a row already on the target side; for example, under OPENING a row whose
     * x is below 0 is not restarted. Each row animation that finishes calls opened() or normal(),
     * which sets the resting status and redraws all rows at their fixed offsets.
     */
    private void move(final View view) {
        if(status == OPENING  && view.getX() >= 0) {
            AnimatorUtil.valueAnimator(ScreenUtils.dip2px(context, 10), -ScreenUtils.dip2px(context, 65), 500, new OnAnimUpdateListener() {
                @Override
                public void onAnimationUpdate(float curValue) {
                    view.setX(curValue);
                }

                @Override
                public void onAnimationFinish() {
                    opened();
                }
            });
        } else if(status == CLOSING && view.getX() < 0) {
            AnimatorUtil.valueAnimator(-ScreenUtils.dip2px(context, 65), ScreenUtils.dip2px(context, 10), 500, new OnAnimUpdateListener() {
                @Override
                public void onAnimationUpdate(float curValue) {
                    view.setX(curValue);
                }

                @Override
                public void onAnimationFinish() {
                    normal();
                }
            });
        }
    }
}
