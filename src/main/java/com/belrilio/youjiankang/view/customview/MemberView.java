/*
 * A member tile that inflates a portrait image and a name into this LinearLayout and styles them
 * for a selected or unselected state. Portraits load through the shared ImageLoader, either plain
 * or with the rounded, cached options below, and getGrayBitmap makes a lightened copy of a bitmap.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MemberView extends LinearLayout {
    ImageView iv_portrait;
    TextView tv_name;
    /**
     * Corners are rounded with a 360 px radius, images are cached in memory and on disk, and the
     * default portrait shows while loading, for an empty URI and on failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(360))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.main_card_default_boy)
            .showImageForEmptyUri(R.mipmap.main_card_default_boy)
            .showImageOnFail(R.mipmap.main_card_default_boy)
            .build();

    public MemberView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.family_member_item, MemberView.this, true);
        tv_name = (TextView) findViewById(R.id.et_name);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
    }

    public void setPortrait(String imgUrl, boolean isSelected){
        // An empty URL changes nothing, keeping the previous image and alpha; this overload loads
        // without the options above.
        if(!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, iv_portrait);
            if (isSelected) {
                // Image alpha runs from 0 to 255: selected is opaque and unselected 0xbe is about
                // 75 percent.
                iv_portrait.setAlpha(0xFF);
            } else {
                iv_portrait.setAlpha(0xbe);
            }
        }
    }

    public void setPortrait(String imgUrl){
        ImageLoader.getInstance().displayImage(imgUrl, iv_portrait,options);
    }

    public void setPortrait(int imgRes){
        iv_portrait.setImageResource(imgRes);
    }

    public void setNameColor(boolean isSelected) {
        if(isSelected){
            tv_name.setTextColor(Color.WHITE);
        }else {
            tv_name.setTextColor(Color.parseColor("#97E0A3"));
        }
    }

    public void setName(String name, boolean isSelected){
        // Null or empty names show as empty text; other names are trimmed.
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name.trim());
        setNameColor(isSelected);
    }

    public void setName(String name) {
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name.trim());
    }

    public Bitmap getGrayBitmap(Bitmap bitmapRes) {
        Bitmap mGrayBitmap;
        if (bitmapRes == null) {
            mGrayBitmap = null;
        } else {
            // The result is a new ARGB_8888 bitmap of the same size; the source is only read.
            mGrayBitmap = Bitmap.createBitmap(bitmapRes.getWidth(), bitmapRes.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mGrayBitmap);
            Paint mPaint = new Paint();
            ColorMatrix mColorMatrix = new ColorMatrix();// 创建一个颜色矩阵
            // Each color channel is kept and raised by 100, clamped at 255, with alpha unchanged:
            // a pixel (50, 120, 200) becomes (150, 220, 255), so the copy comes out lighter.
            mColorMatrix.set(new float[] { 1, 0, 0, 0, 100, // 改变颜色的RGB矩阵，使灰度上移
                    0, 1, 0, 0, 100, 0, 0, 1, 0, 100, 0, 0, 0, 1, 0 });
            ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
            mPaint.setColorFilter(mColorFilter);// 传递颜色过滤器
            mCanvas.drawBitmap(bitmapRes, 0, 0, mPaint);
        }
        return mGrayBitmap;
    }
}
