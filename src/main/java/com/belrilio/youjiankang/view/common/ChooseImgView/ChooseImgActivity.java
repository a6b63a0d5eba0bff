/*
 * Lists the device's JPEG and PNG images grouped by folder and lets the user pick from one folder
 * at a time. The media query runs on a worker thread and fills mDirs. The grid is filled on the UI
 * thread only after that, through runOnUiThread. Every folder's adapter gets the same
 * mSelectedImage list, so switching folders keeps earlier picks. In multi-pick mode the title
 * button shows the count and returns the list.
 */
package com.belrilio.youjiankang.view.common.ChooseImgView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Album picker. The "leftNum" extra is -1 for a single pick, which ChooseImgAdapter returns at once
 * as "selectedPath"; any other value is the most images that may be picked, returned as the
 * "img_list" string list when the user taps 完成. Images are grouped by folder and one folder is
 * shown at a time, first the one holding the most images.
 */
public class ChooseImgActivity extends BaseActivity implements ChooseImgAdapter.LeftNumListener {

    /**
     * -1 when the extra is absent; otherwise it is the divisor shown in the title counter.
     */
    private int leftNum;
    private GridView gv_choose_img;
    private TextView tv_dir;
    private TextView tv_title_right;
    /** Full paths picked so far, shared by the adapters of every folder. */
    private ArrayList<String> mSelectedImage = new ArrayList<String>();
    /** Folder path to the file names of its images, newest first. */
    private Map<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_img);
        // Everything below the multi-pick block depends on this value. With -1 the 完成 button stays
        // hidden and is never wired.
        leftNum = getIntent().getIntExtra("leftNum", -1);

        gv_choose_img = (GridView) findViewById(R.id.gv_choose_img);
        tv_dir = (TextView) findViewById(R.id.tv_choose_img_dir);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        ((TextView) findViewById(R.id.tv_title_center)).setText("选择图片");
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        if (leftNum != -1) {
            tv_title_right.setVisibility(View.VISIBLE);
            // Shows the counter at zero before any adapter reports picks, e.g. "完成(0/9)".
            RefreshLeftNum(0);
            tv_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing picked closes the screen without a result, like back.
                    if (!mSelectedImage.isEmpty()) {
                        Intent result = new Intent();
                        result.putStringArrayListExtra("img_list", mSelectedImage);
                        setResult(RESULT_OK, result);
                    }
                    finishThis();
                }
            });
        }
        tv_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDir();
            }
        });

        showLightDialog();
        // The media query can be slow, so it runs off the UI thread while the light dialog shows.
        // mDirs is only read after scanImages returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLightDialog();
                        String biggest = null;
                        // The strict greater-than keeps the earlier folder on a tie. Folders come
                        // in the order of their newest image, so with A(3), B(5), C(5), B is
                        // shown.
                        for (String dir : mDirs.keySet()) {
                            if (biggest == null || mDirs.get(dir).size() > mDirs.get(biggest).size()) {
                                biggest = dir;
                            }
                        }
                        if (biggest == null) {
                            showShortToast("没有找到图片");
                        } else {
                            showDir(biggest);
                        }
                    }
                });
            }
        }).start();
    }

    private void scanImages() {
        // Results come newest first by modification date. Each folder's list is therefore newest
        // first, and the LinkedHashMap orders folders by their first hit.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Rows without a path or a parent folder are skipped rather than grouped under null.
            String path = cursor.getString(0);
            if (path == null) {
                continue;
            }
            File file = new File(path);
            String dir = file.getParent();
            if (dir == null) {
                continue;
            }
            List<String> names = mDirs.get(dir);
            if (names == null) {
                names = new ArrayList<String>();
                mDirs.put(dir, names);
            }
            // Only the file name is stored; the adapter receives the folder path separately in
            // showDir.
            names.add(file.getName());
        }
        cursor.close();
    }

    private void showDir(String dir) {
        tv_dir.setText(new File(dir).getName());
        // A fresh adapter per folder, built over the shared selection list so checks made in other
        // folders stay counted.
        gv_choose_img.setAdapter(new ChooseImgAdapter(this, leftNum, this, mSelectedImage,
                mDirs.get(dir), R.layout.item_choose_img, dir));
    }

    /**
     * Does nothing before the scan has found any image, so tapping the folder name early is
     * harmless.
     */
    private void chooseDir() {
        if (mDirs.isEmpty()) {
            return;
        }
        final String[] dirs = mDirs.keySet().toArray(new String[mDirs.size()]);
        String[] labels = new String[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            // Label shows the folder's last path segment with its image count, e.g. "Camera（12）".
            labels[i] = new File(dirs[i]).getName() + "（" + mDirs.get(dirs[i]).size() + "）";
        }
        new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDir(dirs[which]);
            }
        }).show();
    }

    /**
     * Receives how many images are picked now.
     */
    @Override
    public void RefreshLeftNum(int size) {
        // The shown total is leftNum, so with 2 picked and leftNum 9 it reads "完成(2/9)".
        tv_title_right.setText("完成(" + size + "/" + leftNum + ")");
    }
}
