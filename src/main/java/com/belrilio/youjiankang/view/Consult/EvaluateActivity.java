/*
 * Lets the user rate a doctor with stars and text and submit the rating through
 * EvaluateChatController, whose reply comes back to handleMessage through a Handler bound to this
 * activity. onCreate binds the views, creates the controller, then fills in the doctor's name,
 * skill and rounded portrait from intent extras and wires the click listeners. Tapping one of four
 * preset phrase views appends its text to the comment box once. On a successful reply with an id
 * other than -1, the id is returned to the caller with RESULT_OK; on failure a toast shows and the
 * screen closes with RESULT_CANCELED.
 */
package com.belrilio.youjiankang.view.Consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.EvaluateChatController;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_doc_portrait)
    ImageView iv_doc_portrait;
    @Bind(R.id.tv_doc_name)
    TextView tv_doc_name;
    @Bind(R.id.tv_skill)
    TextView tv_skill;

    @Bind(R.id.rb_evaluate)
    RatingBar rb_evaluate;
    @Bind(R.id.tv_attitude)
    TextView tv_attitude;
    @Bind(R.id.tv_knowledge)
    TextView tv_knowledge;
    @Bind(R.id.tv_timely)
    TextView tv_timely;
    @Bind(R.id.tv_communicative)
    TextView tv_communicative;
    @Bind(R.id.et_evaluate)
    EditText et_evaluate;
    @Bind(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Created in onCreate, so it exists before any submit click can reach onClick.
     */
    private EvaluateChatController evaluateChatController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Must run before initView, which reads the bound fields; unbound fields are still null.
        ButterKnife.bind(this);
        // Handler(this) takes the looper of the thread running onCreate, the main thread, so
        // controller replies reach handleMessage on the UI thread.
        evaluateChatController = new EvaluateChatController(this, new Handler(this));
        initView();
    }

    private void initView() {
        // Missing extras come back as null. TextView.setText(null) shows empty text, and a null
        // portrait URI makes the image loader show the showImageForEmptyUri placeholder.
        String doc_name = getIntent().getStringExtra("doc_name");
        String doc_skill = getIntent().getStringExtra("doc_skill");
        String doc_portrait = getIntent().getStringExtra("doc_portrait");


        tv_doc_name.setText(doc_name);
        tv_skill.setText(doc_skill);

        // A corner radius of 360 px draws any portrait up to 720 px wide as a circle; a missing,
        // loading or failed image uses default_doc_head.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_doc_head)
                .showImageForEmptyUri(R.mipmap.default_doc_head)
                .showImageOnFail(R.mipmap.default_doc_head)
                .build();
        ImageLoader.getInstance().displayImage(doc_portrait, iv_doc_portrait, options);

        tv_title_center.setText("客户评价");

        iv_title_left.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_attitude.setOnClickListener(this);
        tv_knowledge.setOnClickListener(this);
        tv_timely.setOnClickListener(this);
        tv_communicative.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            // The four preset phrase views fall through to one shared handler that receives the
            // tapped view.
            case R.id.tv_attitude:
            case R.id.tv_knowledge:
            case R.id.tv_timely:
            case R.id.tv_communicative:
                setEvaluateContent((TextView) v);
                break;
            case R.id.tv_submit:
                // The float rating is truncated by the cast, so 3.5 stars is sent as 3.
                int starNumber = (int) rb_evaluate.getRating();
                String comment = et_evaluate.getText().toString().trim();
                // The text is trimmed first, so a comment of only spaces is rejected with a toast
                // and no request is sent.
                if (TextUtils.isEmpty(comment)) {
                    showShortToast("请输入评价内容");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("starNumber", starNumber);
                params.put("comment", comment);
                params.put("tag", System.currentTimeMillis());
                // The dialog stays up until handleEvaluate hides it when the reply arrives.
                showLightDialog();
                evaluateChatController.sendMessage(BaseController.WHAT_HEALTH_EVALUATE_DOC, params);
                break;
        }
    }

    /**
     * A null tag means the phrase has not been used yet, and setting an empty-string tag marks it,
     * so a second tap does nothing. For example, tapping phrases "A" then "B" gives "A,B", and
     * tapping "A" again leaves it unchanged.
     */
    public void setEvaluateContent(TextView textView){
        if(textView.getTag()==null){
            textView.setTag("");
            textView.setBackgroundResource(R.drawable.evaluate_text_bg_checked);
            // If the box is empty or only whitespace, it is cleared first so the phrase starts the
            // text with no leading comma.
            if (TextUtils.isEmpty(et_evaluate.getText().toString().trim())) {
                et_evaluate.setText("");
                et_evaluate.append(textView.getText().toString().trim());
            }else{
                et_evaluate.append("," +textView.getText().toString().trim());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_EVALUATE_DOC:
                handleEvaluate(msg);
                break;
        }
        // Returning false also passes the message to the Handler's own handleMessage.
        return false;
    }

    private void handleEvaluate(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Both the transport flag and the logic flag must be true to count as success.
        if (result.RequestSuccess && result.LogicSuccess) {
            // result.Data is unboxed as a Long, so a reply carrying another type throws a
            // ClassCastException here.
            long healthChatId = (long) result.Data;
            Intent intent;
            // When the id is -1, only the dialog is hidden; no result is set and the screen stays
            // open.
            if (healthChatId != -1l) {
                intent = new Intent();
                intent.putExtra("healthChatId", healthChatId);
                setResult(RESULT_OK, intent);
                finishThis();
            }
        } else {
            // On failure the server's description is shown, and the caller receives
            // RESULT_CANCELED with no data.
            showShortToast(result.Description);
            setResult(RESULT_CANCELED);
            finishThis();
        }
    }

}
