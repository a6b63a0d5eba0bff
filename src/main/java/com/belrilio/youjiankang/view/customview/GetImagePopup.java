/*
 * Bottom popup offering three actions: take a photo, pick from the album, or cancel, and every
 * action dismisses it. Taking a photo creates a temporary image file, keeps its path, and starts
 * the camera for REQUEST_CAMERA, so the caller can read getTempPicPath in onActivityResult.
 * Picking from the album starts ChooseImgActivity for REQUEST_ALBUM with a leftNum extra of -1 in
 * single mode or the current leftNum in multi mode. Dismissal restores the activity window
 * brightness to full.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.util.IntentCenter;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgActivity;

import java.io.File;

public class GetImagePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Cap passed to ChooseImgActivity in multi mode; call setLeftNum before the user taps the
     * album option to change it.
     */
    private int leftNum=6;

    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_ALBUM = 101;
    public static final int REQUEST_CLIP = 102;

    private TextView takePhoto, choosePhoto, cancel;
    private Activity activity;


    private View rootView;
    /**
     * Set only when the camera option runs with an SD card present; otherwise it stays null or
     * keeps the last path.
     */
    private String temp_pic_path;


    public enum SingleOrMulti {
        single, multi
    }

    private SingleOrMulti singleOrMulti;

    public GetImagePopup(Activity activity, SingleOrMulti singleOrMulti) {
        super(activity);
        this.activity = activity;
        this.singleOrMulti = singleOrMulti;

        FileUtil.initImg();

        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_setportrait, null);

        initRootView();

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An empty drawable background lets outside touches dismiss the popup on older Android
        // versions, where a null background blocks that.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

        setAnimationStyle(R.style.mypopwindow_anim_style);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, so any dimming the caller applies when showing the
                // popup is undone.
                ScreenUtils.setWindowBrightness(GetImagePopup.this.activity, 1.0f);
            }
        });
    }

    public void setLeftNum(int num){
        this.leftNum=num;
    }


    private void initRootView() {
        takePhoto = (TextView) rootView.findViewById(R.id.tv_takephoto);
        choosePhoto = (TextView) rootView.findViewById(R.id.tv_choosefromalbum);
        cancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public String getTempPicPath() {
        return temp_pic_path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_takephoto:
                if (FileUtil.isSdcardExisting()) {

                    // The path is stored before the camera launches so it is available when the
                    // camera result arrives.
                    temp_pic_path = FileUtil.createTempImgFile();
                    Uri uri = Uri.fromFile(new File(temp_pic_path));
                    Intent portrait_camera = IntentCenter.getCameraIntent(uri);
                    activity.startActivityForResult(portrait_camera, REQUEST_CAMERA);
                } else {
                    Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_SHORT).show();
                }
                // Dismisses whether or not the camera launched.
                this.dismiss();
                break;
            case R.id.tv_choosefromalbum:
                Intent portrait_album = null;
                switch (singleOrMulti) {
                    case single:
                        portrait_album=new Intent(activity, ChooseImgActivity.class);
                        // -1 matches the value ChooseImgAdapter treats as single-pick mode, where
                        // one tap returns a path.
                        portrait_album.putExtra("leftNum",-1);
                        break;
                    case multi:
                        portrait_album=new Intent(activity, ChooseImgActivity.class);
                        portrait_album.putExtra("leftNum",leftNum);
                        break;
                }
                activity.startActivityForResult(portrait_album, REQUEST_ALBUM);

                this.dismiss();
                break;
        }
    }
}
