/*
 * Backs a grid of image thumbnails from one directory, showing each file as dirPath/name with a
 * selection badge, and darkens the images that are picked. Picks live in a list supplied by the
 * caller and changed in place, so the caller sees every toggle. A leftNum of -1 turns taps into
 * single-pick mode, which returns the tapped path to the hosting ChooseImgActivity and closes it.
 * Any other value makes taps toggle selection up to that many entries, and each change reports the
 * new list size through LeftNumListener.
 */
package com.belrilio.youjiankang.view.common.ChooseImgView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrilio.youjiankang.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseImgAdapter extends CommonAdapter<String>{
    private String mDirPath;
    /**
     * Shared with the caller; entries are full paths built as mDirPath + "/" + item, and contains
     * and remove match on that exact string.
     */
    private ArrayList<String> mSelectedImage;
    private LeftNumListener listener;
    /**
     * -1 selects single-pick mode; any other value is the most entries mSelectedImage may hold.
     */
    private int leftNum;

    public ChooseImgAdapter(Context context, int leftNum, LeftNumListener listener,ArrayList<String> mSelectedImage,List<String> mDatas, int itemLayoutId,String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath=dirPath;
        this.mSelectedImage=mSelectedImage;
        this.listener=listener;
        this.leftNum=leftNum;
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        //设置默认图片
        helper.setImageResource(R.id.id_item_image,R.mipmap.pictures_no);

        // Badge and filter are reset before the selected check because held views are reused and
        // may still show a previous item's state.
        helper.setImageResource(R.id.id_item_select,R.mipmap.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image,mDirPath+"/"+item);
        final ImageView mImageView=(ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        mImageView.setColorFilter(null);
        if(mSelectedImage.contains(mDirPath+"/"+item))
        {
            mSelect.setImageResource(R.mipmap.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

        //设置imageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v)
            {
                if(leftNum!=-1){
                    //已经选择过该图片
                    if(mSelectedImage.contains(mDirPath+"/"+item))
                    {
                        mSelectedImage.remove(mDirPath+"/"+item);
                        // Passes the list size after the change, not the number of slots still
                        // free.
                        listener.RefreshLeftNum(mSelectedImage.size());
                        mSelect.setImageResource(R.mipmap.picture_unselected);
                        mImageView.setColorFilter(null);
                    }
                    //未选择该图片
                    else
                    {
                        // With leftNum 3 and three paths already held, the tap only shows a toast
                        // and nothing is added.
                        if(mSelectedImage.size()>= leftNum) {
                            Toast.makeText(mContext,"最多只能选择6张",Toast.LENGTH_SHORT).show();
                        } else {
                            mSelectedImage.add(mDirPath+"/"+item);
                            listener.RefreshLeftNum(mSelectedImage.size());
                            mSelect.setImageResource(R.mipmap.pictures_selected);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                        }
                    }
                }
                else {
                    // The context must be a ChooseImgActivity, or the casts below throw
                    // ClassCastException.
                    String selectedPath = mDirPath+"/"+item;
                    Intent result = new Intent();
                    result.putExtra("selectedPath",selectedPath);
                    ((ChooseImgActivity)mContext).setResult(Activity.RESULT_OK,result);
                    ((ChooseImgActivity)mContext).finishThis();
                }

            }
        });

    }

    /**
     * 刷新剩余的选择数量的回调接口
     */
    public interface LeftNumListener{
        void RefreshLeftNum(int size);
    }
}
