/*
 * Reply screen for a question. It shows the question passed in the launching intent and collects
 * reply text plus up to three photos. The send button checks the text, then either uploads the
 * selected photos first or submits directly. The inherited upload calls back into
 * onImagesUploaded, so both paths end in submitComment. On success the returned replies are posted
 * on EventBus and the screen closes. finish is overridden so that leaving with typed text asks for
 * confirmation first.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.EncryptUtils;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.question.adapter.PictureGridAdapter;
import com.soltebex.wxgeriatric_patient.question.adapter.ThumbPictureAdapter;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.event.RepliesResult;
import com.soltebex.wxgeriatric_patient.question.model.Reply;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;
import com.soltebex.wxgeriatric_patient.question.util.TimeFormatter;
import com.soltebex.wxgeriatric_patient.question.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BasePhotoActivity {
    private PictureGridAdapter pictureAdapter;
    private QuestionService commentApi;

    /**
     * Server-side ids of the uploaded photos, filled by onImagesUploaded and sent in the imgs
     * parameter. The list stays empty when no photos were picked, so an empty list is serialized.
     */
    private List<String> uploadedImages = new ArrayList<>();

    private EditText contentEdit;

    @Override
    protected void initViews() {
        titleView.setText(R.string.publish_comment);
        rightTextView.setText(R.string.button_send);
        contentEdit = findViewById(R.id.et_content);

        MyGridView pictureGrid = findViewById(R.id.gv_picture_);
        // Built over the inherited imagePaths list; onPhotoReady appends to that same list and
        // then notifies this adapter.
        pictureAdapter = new PictureGridAdapter(this, imagePaths);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected photo opens the browser with the full path list under key_1
                // and the tapped index under key_2.
                Intent intent = new Intent(CommentActivity.this, BrowseImgActivity.class);
                intent.putStringArrayListExtra("key_1", imagePaths);
                intent.putExtra("key_2", position);
                startActivity(intent);
            }
        });

        TextSizeManager.getInstance().applyDefaultSize(contentEdit);
        bindQuestion();
    }

    @Override
    protected void onRightClick() {
        // 输入为空
        String content = contentEdit.getText().toString().trim();
        // Trimmed text must be non-empty and at least 3 characters long; for example "  ab " trims
        // to "ab", which has 2 characters and is rejected.
        if (content.equals("")) {
            ToastUtil.show(this, "请输入内容！");
            return;
        }

        // 输入长度过少
        if (content.length() < 3) {
            ToastUtil.show(this, "输入内容至少3个字");
            return;
        }

        hideKeyboard();

        // 如果已选择图片，上传图片并提交评论
        if (imagePaths.size() > 0) {
            uploadImages(imagePaths);
        } else {
            submitComment();
        }
    }

    /**
     * Repeats the send checks because it is also reached from onImagesUploaded once the photo
     * upload finishes, not only from onRightClick.
     */
    private void submitComment() {
        // 输入为空
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入内容");
            return;
        }

        // 输入长度过少
        if (content.length() < 3) {
            ToastUtil.show(this, "输入内容至少3个字");
            return;
        }

        if (commentApi == null) {
            commentApi = ServiceFactory.createService(QuestionService.class);
        }

        Map<String, String> params = new HashMap<>();
        // The question id comes from the long extra key_1 and is 0 when that extra is absent.
        params.put("quest_id", "" + getIntent().getLongExtra("key_1", 0));
        params.put("content", content);
        // The uploaded id list is serialized to JSON and then passed through EncryptUtils.encrypt;
        // with no photos the encrypted JSON is of an empty list.
        params.put("imgs", EncryptUtils.encrypt(JsonUtils.toJson(uploadedImages)));

        commentApi.postReply(params).enqueue(new ErrorHandlingCallback<Reply>(this) {
            @Override
            public void onSuccess(Reply reply) {
                ToastUtil.show(CommentActivity.this, "评论成功");

                // Copies the returned replies into an ArrayList and posts them as a RepliesResult
                // on the default EventBus.
                ArrayList<Reply.RepliesBean> list = new ArrayList<>();
                list.addAll(reply.getReplies());
                EventBus.getDefault().post(new RepliesResult(list));
                // Calls the superclass finish directly, because this.finish() would still find
                // text in the editor and pop the discard dialog.
                CommentActivity.super.finish();
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    public void openCamera(View view) {
        // Both pickers stop at three photos: with 3 paths already held, a tap only shows a toast.
        if (imagePaths.size() >= 3) {
            ToastUtil.show(this, "最多可上传三张图片");
            return;
        }
        takePhoto();
    }

    public void openAlbum(View view) {
        if (imagePaths.size() >= 3) {
            ToastUtil.show(this, "最多可上传三张图片");
            return;
        }
        pickPhoto();
    }

    @Override
    protected void onImagesUploaded(List<String> imgIds) {
        // A null id list keeps any ids stored earlier; in either case the comment is then
        // submitted.
        if (imgIds != null) {
            uploadedImages.clear();
            uploadedImages.addAll(imgIds);
        }
        submitComment();
    }

    @Override
    protected void onPhotoReady(String photoPath) {
        imagePaths.add(photoPath);
        pictureAdapter.notifyDataSetChanged();
    }


    private void bindQuestion() {
        // Expects a serialized QuestsBean under the question extra; the header views below are all
        // filled from it.
        QuestsList.QuestsBean qb = (QuestsList.QuestsBean) getIntent().getSerializableExtra("question");

        ImageView ivImage = findViewById(R.id.iv_image);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        RadioGroup rgIndicator = findViewById(R.id.rg_indicator);

        rgIndicator.setVisibility(View.GONE);

        ImageLoader.getInstance().loadAvatar(this, ivImage, qb.getAvatar());
        tvName.setText(qb.getName());
        tvTime.setText(TimeFormatter.formatRelativeTime(qb.getCreate_time()));
        tvTitle.setText(qb.getTitle());
        tvContent.setText(qb.getContent());

        List<String> imgs = qb.getImgs();
        if (imgs != null && imgs.size() > 0) {
            MyGridView gv = findViewById(R.id.gv_picture);
            gv.setVisibility(View.VISIBLE);

            // A single image is laid out in a two-column grid, and any larger count in three
            // columns.
            if (imgs.size() == 1) {
                gv.setNumColumns(2);
            } else {
                gv.setNumColumns(3);
            }

            gv.setAdapter(new ThumbPictureAdapter(this, qb.getImgs()));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }

        // Text sizes come from the shared TextSizeManager, with the time line set extra small.
        TextSizeManager.getInstance().applyDefaultSize(tvName);
        TextSizeManager.getInstance().applyExtraSmallSize(tvTime);
        TextSizeManager.getInstance().applyDefaultSize(tvTitle);
        TextSizeManager.getInstance().applyDefaultSize(tvContent);
    }

    @Override
    public void finish() {
        // Only a non-empty editor triggers the confirmation, and untrimmed whitespace counts as
        // content here, unlike in the send checks.
        if (contentEdit != null && !TextUtils.isEmpty(contentEdit.getText().toString())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_prompt)
                    .setMessage(R.string.dialog_sendvist_logout)
                    .setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes through super.finish so that this override, and its dialog,
                            // is not entered again.
                            CommentActivity.super.finish();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        } else {
            super.finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comment;
    }
}
