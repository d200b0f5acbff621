/*
 * Supplies the shared setup and steps for the question tests. `loggedIn` runs before each test: it
 * marks external storage as mounted and logs a patient in. `seed` creates questions through the
 * app's own QuestionService. From there, `rows` → `detail` → `follow` reach the list, the detail
 * and the editors, each waiting for data and laying the window out so rows exist as child views.
 * `answerPicture` builds the camera or album answer the app is waiting for, writing a real JPEG
 * first and then handing back the result the way the system would.
 */
package com.soltebex.wxgeriatric_patient.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.question.activity.MyQuestionActivity;
import com.soltebex.wxgeriatric_patient.question.activity.QuesDetActivity;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Question screens on a logged-in patient; pictures come from a stand-in camera and album. */
abstract class QuestionTestBase extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        // Code that checks the storage state sees it mounted before any picture is handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800000001", "abc123");
    }

    /** Publishes questions through the app's QuestionService, as PublishActivity does. */
    void seed(int count) throws Exception {
        // A one-element array lets the anonymous callback count successes; a plain local would
        // have to be effectively final.
        final int[] done = {0};
        for (int i = 1; i <= count; i++) {
            final int n = i;
            Map<String, String> map = new HashMap<>();
            map.put("title", "问题" + i);
            map.put("content", "内容" + i);
            ServiceFactory.createService(QuestionService.class).createQuest(map).enqueue(new ErrorHandlingCallback<HttpResult>() {
                @Override
                public void onSuccess(HttpResult result) {
                    done[0]++;
                }

                @Override
                public void onError(TxException e) {
                }
            });
            // Each request is awaited before the next, so questions are created in numeric order.
            // An error does not count, so the wait for that question never passes.
            waitUntil(() -> done[0] == n);
        }
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Rows only exist as child views after a measure and layout; an exact 1080×1920 size gives
        // every test the same set of visible rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    static RecyclerView rows(MyQuestionActivity list) throws Exception {
        LoadSwipeRefreshLayout refresh = list.findViewById(R.id.msrl_act_myquestion);
        // The list fills once its refresh ends, so waiting for that keeps getChildAt from seeing
        // an empty list.
        waitUntil(() -> !refresh.isRefreshing());
        layout(list);
        return refresh.getRecyclerView();
    }

    static QuesDetActivity detail(MyQuestionActivity list, int row) throws Exception {
        rows(list).getChildAt(row).performClick();
        QuesDetActivity detail = follow(list);
        // An enabled ll_praise is taken as the sign that the detail has its data and can take
        // votes.
        waitUntil(() -> detail.findViewById(R.id.ll_praise).isEnabled());
        layout(detail);
        return detail;
    }

    static CheckBox praiseBox(MyQuestionActivity list) throws Exception {
        return rows(list).getChildAt(0).findViewById(R.id.cb_praise);
    }

    /** Praises the first row and waits for the server's record id. */
    @SuppressWarnings("unchecked")
    static void praiseFirstRow(MyQuestionActivity list) throws Exception {
        praiseBox(list).performClick();
        // The list's `quests` field is read by reflection to see each row's loved_id. It stays 0
        // until the server's record id is stored.
        List<QuestsList.QuestsBean> quests = (List<QuestsList.QuestsBean>) staticField(MyQuestionActivity.class, "quests").get(list);
        waitUntil(() -> quests.get(0).getLoved_id() != 0);
    }

    /** Answers the camera (a photo written to EXTRA_OUTPUT) or the album (a file Uri) the activity opened. */
    static void answerPicture(Activity activity) throws Exception {
        answerPicture(activity, activity);
    }

    /** The same, with the answer going to the screen built in place of the one that opened the camera or album. */
    static void answerPicture(Activity activity, Activity to) throws Exception {
        // Taking the next started-for-result intent consumes it, so each call answers one request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told where to write through EXTRA_OUTPUT, so the photo goes to that path.
        // An album answer gets a new cache file named by nanoTime so repeated picks never
        // overwrite each other.
        File file = out != null ? new File(StorageUtils.getPathFromUri(activity, out))
                : new File(activity.getCacheDir(), System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        // the camera takes a phone-sized photo (1600×1200, about 1 MB), the album holds a small picture
        int width = out != null ? 1600 : 400, height = width * 3 / 4;
        int[] pixels = new int[width * height];
        // Seeding with the width makes each size produce the same noise on every run. Noise keeps
        // the JPEG from compressing to almost nothing, so size-dependent handling sees a realistic
        // file.
        Random noise = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            // The top byte 0xFF makes every pixel opaque; only the 24 colour bits are random.
            pixels[i] = 0xFF000000 | noise.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        }
        // The camera's answer carries no Intent because the photo is already at the promised path;
        // the album's carries the file Uri.
        shadowOf(to).callOnActivityResult(started.requestCode, Activity.RESULT_OK,
                out != null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    static void chooseInSheet(int item) {
        // The picture sheet is the latest framework AlertDialog; the item index picks its row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Clicks the view showing the text, or the row holding it (buttons wired by android:onClick, menu rows). */
    static boolean clickText(View view, String text) {
        // Labels set by android:onClick or inside menu rows are often not clickable themselves, so
        // the search climbs to the first clickable ancestor.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and stops at the first match, so only one view is
                // clicked.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A seeded question's detail after the patient replied "多休息" to it. */
    QuesDetActivity detailWithReply() throws Exception {
        seed(1);
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        click(detail, R.id.ll_comment);
        CommentActivity comment = follow(detail);
        type(comment, R.id.et_content, "多休息");
        click(comment, R.id.tv_right);
        // The count reaching 1 shows both that the reply was stored and that the detail reloaded
        // it; the layout then exposes the reply row.
        waitUntil(() -> text(detail, R.id.rb_comment).equals("评论\t1"));
        layout(detail);
        return detail;
    }
}
