/*
 * Shows a bottom-style popup that holds a three-row wheel of strings and reports the user's pick
 * when they confirm. The constructor builds everything: it inflates the layout, binds the inner
 * adapter over the same list the popup keeps, and wires the cancel and confirm buttons. Confirm
 * reads the wheel's current index, stores the matching string, dismisses, and only then fires the
 * no-argument callback. The listener must therefore read the result through getSelectedItem and
 * getSelectedIndex. Every dismissal, by either button or otherwise, resets the window brightness
 * to 1f.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.customview.WheelView.adapters.AbstractWheelTextAdapter;
import com.belrilio.youjiankang.view.customview.WheelView.views.WheelView;

import java.util.List;

public class SingleWheelPopup extends PopupWindow {

    private Activity context;
    private View rootView;
    private WheelView wheelView;
    private TextView tv_cancel, tv_confirm;

    private WheelDataAdapter adapter;
    private OnConfirmListener onConfirmListener;

    private List<String> datas;
    /**
     * Stays "" and -1 until a confirm succeeds, so callers that read them before that see these
     * defaults.
     */
    private String currentSelectedItem = "";
    private int currentSelectIndex = -1;

    public SingleWheelPopup(final Activity context, List<String> datas, final OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.datas = datas;
        this.onConfirmListener = onConfirmListener;
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_single_wheel, null);

        wheelView = (WheelView) rootView.findViewById(R.id.wheel_selection);
        wheelView.setVisibleItems(3);
        // The current-item argument is size/2+1, e.g. 7 entries give 4; the last two numbers are
        // the max and min text sizes handed to the base adapter.
        adapter = new WheelDataAdapter(context, R.layout.wheel_item, datas, datas.size() / 2 + 1, 25, 20);
        wheelView.setViewAdapter(adapter);

        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wheel index is read only at confirm time, so scrolling without confirming
                // never changes the stored selection.
                currentSelectIndex = wheelView.getCurrentItem();

                // An empty list or an index of -1 clears the index and closes the popup without
                // calling the listener, leaving the previous item string in place.
                if (currentSelectIndex != -1 && SingleWheelPopup.this.datas.size() != 0) {
                    SingleWheelPopup.this.currentSelectedItem = SingleWheelPopup.this.datas.get(currentSelectIndex);
                    dismiss();
                    // The fields are set before this call, so the callback can read them through
                    // the getters.
                    onConfirmListener.OnConfirm();
                } else {
                    currentSelectIndex = -1;
                    dismiss();
                }
            }
        });

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets the PopupWindow handle touches outside it and the back key,
        // which focusable true then turns into a dismissal.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);// 动画效果
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, including the dismiss() calls in both button
                // handlers.
                ScreenUtils.setWindowBrightness(context, 1f);
            }
        });
    }

    /**
     * This only scrolls the wheel; the stored index and string change only when confirm is
     * pressed.
     */
    public void setSelectedItem(int pos) {
        wheelView.setCurrentItem(pos);
    }

    public String getSelectedItem() {
        return currentSelectedItem;
    }

    public int getSelectedIndex() {
        return this.currentSelectIndex;
    }

    /**
     * Serves labels straight from the list given to the popup, so its count and text follow that
     * list.
     */
    private class WheelDataAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        // Constructor
        protected WheelDataAdapter(Context context, int ResourceId, List<String> data, int currentItem, int maxsize, int minsize) {
            super(context, ResourceId, 0, currentItem, maxsize, minsize);
            this.list = data;
            setItemTextResource(R.id.tv_wheel_item);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return this.list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return this.list.get(index);
        }

    }


    /**
     * 确认回调
     */
    public interface OnConfirmListener {
        public void OnConfirm();
    }
}
