/*
 * Lets the user compose a post of text plus up to six images and submit it through
 * UGCSendController. img_paths holds the picked image paths and keeps an empty string as its last
 * element, which the grid shows as the add cell. New images go in front of it. leftNum counts the
 * remaining image slots and is handed to GetImagePopup before each pick. The controller's reply
 * comes back through the Handler to handleMessage, which closes the screen on success. isUploading
 * stops a second request while one is pending.
 */
package com.belrilio.youjiankang.view.Home;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.GvAddUgcImgAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.UGCSendController;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ChooseImgView.ChooseImgAdapter;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.GetImagePopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UGCSendActivity extends BaseActivity implements Handler.Callback,ChooseImgAdapter.LeftNumListener {

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.et_add_ugc_text)
    EditText et_add_ugc_text;
    @Bind(R.id.gv_add_ugc_img)
    GridView gv_add_ugc_img;

    private GvAddUgcImgAdapter gvAddUgcImgAdapter;
    private List<String> img_paths;
    UGCSendController ugcSendController;
    private GetImagePopup pop_getImg;
    private String tempPicPath;
    /**
     * Starts at six free slots and drops as images arrive. RefreshLeftNum overwrites it as 7 minus
     * the adapter's count; for example a count of 3 gives 4.
     */
    private int leftNum = 6;
    /**
     * Set right after a request is sent and cleared in handleMessage whichever way the reply goes.
     */
    private boolean isUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation pop_getImg is null, so the camera path saved earlier is restored here
        // for onActivityResult.
        if (savedInstanceState != null) {
            tempPicPath = savedInstanceState.getString("tempPicPath");
        }
        setContentView(R.layout.activity_ugc_send);
        ButterKnife.bind(this);
        // The Handler is built on the main thread, so controller replies run handleMessage on it.
        ugcSendController=new UGCSendController(this,new Handler(this));
        initTitle();
        initGridView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the popup's current path and falls back to the restored one, so the path
        // survives repeated recreation.
        outState.putString("tempPicPath", pop_getImg != null ? pop_getImg.getTempPicPath() : tempPicPath);
    }

    private void initGridView() {
        img_paths = new ArrayList<>();
        // The empty placeholder must stay last: the image count is always size minus one, and
        // later size checks rely on it.
        img_paths.add("");
        // Cell width is a quarter of the grid's inner width; a 1080 px screen with 20 px padding
        // per side gives (1080 - 40) / 4 = 260.
        int img_width = (ScreenUtils.getScreenWidth(this) -
                gv_add_ugc_img.getPaddingLeft() - gv_add_ugc_img.getPaddingRight()) / 4;
        gvAddUgcImgAdapter = new GvAddUgcImgAdapter(this, this, img_paths, img_width);
        gv_add_ugc_img.setAdapter(gvAddUgcImgAdapter);
        gv_add_ugc_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the placeholder add cell.
                if (position == img_paths.size() - 1) {
                    // A size of 7 means six images plus the placeholder.
                    if (img_paths.size() >= 7) {
                        Toast.makeText(UGCSendActivity.this, "一次最多可以添加6张照片", Toast.LENGTH_SHORT).show();
                    } else {
                        if (pop_getImg == null) {
                            pop_getImg = new GetImagePopup(UGCSendActivity.this, GetImagePopup.SingleOrMulti.multi);
                        }
                        // Tells the popup how many images it may still return.
                        pop_getImg.setLeftNum(leftNum);
                        pop_getImg.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        ScreenUtils.setWindowBrightness(UGCSendActivity.this, 0.7f);
                    }
                } else {
                    // Any image cell opens the viewer at that index with the whole list,
                    // placeholder included.
                    Intent intent = new Intent(UGCSendActivity.this, ShowImgActivity.class);
                    intent.putExtra("currentItem", position);
                    intent.putExtra("img_list", (Serializable) img_paths);
                    startActivity(intent);
                }
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("发布状态");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case GetImagePopup.REQUEST_CAMERA:
                // pop_getImg is created only when the add cell is tapped; after recreation the
                // path saved in the instance state is used instead.
                String picPath = pop_getImg != null ? pop_getImg.getTempPicPath() : tempPicPath;
                MediaScannerConnection.scanFile(this, new String[]{picPath},
                null, null);
                // Inserting at index 0 keeps the placeholder last and shows the newest image
                // first.
                img_paths.add(0, picPath);
                leftNum--;
                break;
            case GetImagePopup.REQUEST_ALBUM:
                List<String> temp_list = data.getStringArrayListExtra("img_list");
                // Each album path goes to index 0, so their order reverses: picking [a, b] yields
                // [b, a, ""].
                for (String imagePath : temp_list) {
                    img_paths.add(0, imagePath);
                }
                leftNum -= temp_list.size();
                break;
            default:
                break;
        }
        gvAddUgcImgAdapter.notifyDataSetChanged();
    }

    public void commitUGC(View view){
        String content = et_add_ugc_text.getText().toString().trim();
        // A size of at most 1 means only the placeholder is present.
        if (StringUtil.isEmpty(content) && img_paths.size()<=1){
            Toast.makeText(this, "内容和图片至少要上传一个哦！", Toast.LENGTH_SHORT).show();
        }else if (img_paths.size()>7){
            Toast.makeText(this,"至多上传6张照片",Toast.LENGTH_SHORT).show();
        }else if (isUploading){
            showLightDialog();
        }else {
            showLightDialog();
            // Drops the placeholder. subList is a view backed by img_paths, not a copy.
            List<String> imgPathList = img_paths.subList(0,img_paths.size()-1);
            Map<String,Object> params=new HashMap<>();
            params.put("content",content);
            params.put("imageList",imgPathList);
            ugcSendController.sendMessage(BaseController.WHAT_HOME_UGCSEND,params);
            isUploading=true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_HOME_UGCSEND:
                hideLightDialog();
                BaseController.MessageObjectEntity entity = (BaseController.MessageObjectEntity)msg.obj;
                BaseController.RequestResult result = entity.Result;
                if (result.RequestSuccess && result.LogicSuccess){
                    showShortToast("添加成功");
                    sendCustomBroadcast("FILTER_CARD_CHANGE");
                    finishThis();
                }else {
                    showShortToast(result.Description);
                }
                isUploading=false;
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void RefreshLeftNum(int num) {
        leftNum =7-num;
    }
}
