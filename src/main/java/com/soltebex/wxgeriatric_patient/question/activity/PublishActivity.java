/*
 * Lets a user write a question with a title, content and pictures, then posts it through
 * QuestionService. Picture paths collect in imagePaths through onPhotoReady and show in the grid.
 * The publish button checks both texts, then either calls uploadImages or submits at once.
 * onImagesUploaded copies any returned URLs into imageUrls and then calls submitQuestion; it and
 * onRightClick are the only callers of submitQuestion. Back, goBack and the leave dialog share
 * confirmLeave, which keeps the screen open while either text field holds text.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aihook.alertview.library.AlertView;
import com.aihook.alertview.library.AlertView.Style;
import com.aihook.alertview.library.OnItemClickListener;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.EncryptUtils;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.question.adapter.PictureGridAdapter;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表提问
 */
public class PublishActivity extends BasePhotoActivity implements View.OnClickListener, OnItemClickListener {
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.ll_choose_category)
    LinearLayout llChooseCategory;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_picture)
    MyGridView gvPicture;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * URLs reported by the upload step. submitQuestion sends this list JSON-encoded, so it is
     * empty when no upload has reported back.
     */
    private List<String> imageUrls = new ArrayList<>();
    private PictureGridAdapter pictureAdapter;
    /**
     * Created on the first submit and reused for later ones.
     */
    private QuestionService questionService;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_publish_question;
    }

    @Override
    public void initViews() {
        // Binding must run first so etTitle, gvPicture and the other fields are set before the
        // lines below use them. ButterKnife does this through PublishActivity_ViewBinding.
        ButterKnife.bind(this);
        titleView.setText(R.string.ask_question);
        rightTextView.setText(R.string.publish);

        // Tapping a thumbnail opens BrowseImgActivity with the whole path list under key_1 and the
        // tapped index under key_2, for example 1 for the second picture.
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublishActivity.this, BrowseImgActivity.class);
                intent.putStringArrayListExtra("key_1", imagePaths);
                intent.putExtra("key_2", position);
                startActivity(intent);
            }
        });
        // The adapter is given imagePaths, the list that onPhotoReady adds to before it calls
        // notifyDataSetChanged.
        pictureAdapter = new PictureGridAdapter(this, imagePaths);
        gvPicture.setAdapter(pictureAdapter);
        TextSizeManager.getInstance().applyDefaultSize(etTitle);
        TextSizeManager.getInstance().applyDefaultSize(etContent);
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_choose_category_nr));
    }

    @Override
    protected void goBack() {
        // When confirmLeave shows its dialog, the screen stays open and the dialog's leave button
        // finishes it. Otherwise the screen finishes here.
        if (!confirmLeave())
            finish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as goBack: the default back handling runs only when nothing was typed.
        if (!confirmLeave())
            super.onBackPressed();
    }

    /**
     * Asks before leaving when a title or content has been entered.
     *
     * @return true if the confirmation dialog was shown
     */
    private boolean confirmLeave() {
        // Both fields are trimmed first, so text made only of spaces counts as empty and needs no
        // confirmation.
        if (TextUtils.isEmpty(getTrimmedText(etTitle)) && TextUtils.isEmpty(getTrimmedText(etContent))
                ) {
            return false;
        }
        hideKeyboard();
        new AlertView("提示", "是否离开编辑界面", "取消",
                new String[]{"离开"}, null, this, Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the only other button, the leave choice, so only it finishes the
                // screen.
                if (position == 0) {
                    finish();
                }
            }
        }).show();
        return true;
    }

    @Override
    protected void onRightClick() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, "请输入标题");
            return;
        }
        // Length is counted on the trimmed text in Java chars. For example, "  ab " trims to "ab",
        // which has length 2 and is refused. Content has the same 3-char minimum below.
        if (title.length() < 3) {
            ToastUtil.show(this, "输入标题至少3个字");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入内容");
            return;
        }
        if (content.length() < 3) {
            ToastUtil.show(this, "输入内容至少3个字");
            return;
        }
        hideKeyboard();
        // With pictures, submitQuestion is not called here; it is reached from onImagesUploaded.
        if (imagePaths.size() > 0)
            uploadImages(imagePaths);
        else
            submitQuestion();
    }

    private void submitQuestion() {
        // The texts are read again here rather than passed in. On the upload path they show the
        // fields as they are when onImagesUploaded runs.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();

        if (questionService == null) {
            questionService = ServiceFactory.createService(QuestionService.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        // The URL list is JSON-encoded, then passed through EncryptUtils.
        map.put("imgs", EncryptUtils.encrypt(JsonUtils.toJson(imageUrls)));
        questionService.createQuest(map).enqueue(new ErrorHandlingCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult result) {
                ToastUtil.show(PublishActivity.this, "发表成功");
                // Result code 11 is set before finish so that the screen that started this one
                // receives it.
                setResult(11);
                finish();
            }

            @Override
            public void onError(TxException e) {
                // An error with result code 0 ends silently with no toast. Any other code shows
                // the exception message.
                if (e.getResultCode() == 0) {
                    return;
                }
                ToastUtil.show(PublishActivity.this, e.getMessage());
            }
        });
    }

    @Override
    @OnClick({R.id.iv_add_pic, R.id.tv_tip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_pic:
                // The limit of 3 is checked only before the chooser opens. onPhotoReady adds
                // without checking again.
                if (imagePaths.size() >= 3) {
                    ToastUtil.show(this, "最多只能上传3张图片");
                    return;
                }
                // The keyboard is hidden before the action sheet opens. This activity is the
                // sheet's listener, so the user's choice arrives in onItemClick below.
                hideKeyboard();
                new AlertView("添加图片", null, "取消", null,
                        new String[]{"拍照", "从相册中选择"}, this, Style.ActionSheet, this).show();
                break;
            // The tip view closes the screen directly, without the confirmLeave check that back
            // uses.
            case R.id.tv_tip:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Positions follow the action sheet's button order: 0 is take photo and 1 is choose from
        // album.
        if (position == 0) {
            takePhoto();
        } else if (position == 1) {
            pickPhoto();
        }
    }

    @Override
    protected void onImagesUploaded(List<String> list) {
        // A null list leaves imageUrls as it was. The question is still submitted, with the URLs
        // an earlier upload stored or with none.
        if (list != null) {
            imageUrls.clear();
            imageUrls.addAll(list);
        }
        submitQuestion();
    }

    @Override
    protected void onPhotoReady(String path) {
        // There is no count check here, so every path delivered is added to the grid.
        imagePaths.add(path);
        pictureAdapter.notifyDataSetChanged();
    }

}
