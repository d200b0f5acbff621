/*
 * Runs one test per job of the question screens through their UI. The jobs are paging the
 * my-question list and reloading it after publishing, praising from the list and the detail,
 * publishing with pictures, the upload dialog when a picture file is gone, detail content and
 * praise list, a comment with a picture, praising a reply, and browsing pictures. Questions are
 * seeded or published first, and QuestionTestBase helpers open the detail for a row and answer
 * picture requests. Replies arrive asynchronously, so each check waits with waitUntil. Expected
 * counts follow from 20 rows per page, newest first.
 */
package com.soltebex.wxgeriatric_patient.question;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.question.activity.BasePhotoActivity;
import com.soltebex.wxgeriatric_patient.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_patient.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_patient.question.activity.MyQuestionActivity;
import com.soltebex.wxgeriatric_patient.question.activity.PublishActivity;
import com.soltebex.wxgeriatric_patient.question.activity.QuesDetActivity;
import com.soltebex.wxgeriatric_patient.question.view.PhotoViewPager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the question screens, against the stand-in server. */
public class QuestionJobsTest extends QuestionTestBase {

    @Test
    public void myQuestionsRefreshAndLoadMore() throws Exception {
        // 21 questions give a full first page of 20 plus one older question for load more.
        seed(21);
        MainActivity main = launch(MainActivity.class);
        main.selectTab(3);
        // Lays out the personal tab so its rows exist before clickText searches them.
        layout(main);
        clickText(main.findViewById(R.id.rcv_fragment_personal), "我的提问");
        MyQuestionActivity list = follow(main);
        RecyclerView rows = rows(list);
        assertEquals(20, rows.getAdapter().getItemCount());
        // Newest first: the last seeded question is on top.
        assertEquals("问题21", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Overscrolling triggers load more, which adds the 21st row.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
        // a question published from the list reloads it, and the older page can be loaded again
        click(list, R.id.title_right_imageone);
        PublishActivity publish = follow(list);
        type(publish, R.id.et_title, "问题22");
        type(publish, R.id.et_content, "内容22");
        click(publish, R.id.tv_right);
        waitUntil(publish::isFinishing);
        // Robolectric does not pass a result between activities on its own, so the publish
        // screen's result code is fed back to the list by hand.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(publish).getResultCode(), null);
        // The reload starts over at the first page: 20 of the now 22 questions.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Scrolls back to the top and lays out again so the next overscroll reaches the end and
        // loads the older page, 22 rows.
        rows.scrollToPosition(0);
        layout(list);
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 22);
    }

    @Test
    public void praiseQuestionFromListAndDetail() throws Exception {
        seed(1);
        MyQuestionActivity list = launch(MyQuestionActivity.class);
        // Praised on the list first, so the detail must open showing a count of 1.
        praiseFirstRow(list);
        QuesDetActivity detail = detail(list, 0);
        waitUntil(() -> text(detail, R.id.rb_praise).equals("赞\t1"));
        assertTrue(((CheckBox) detail.findViewById(R.id.cb_praise)).isChecked());
        click(detail, R.id.ll_praise);
        // Cancelling updates the detail's count at once, before any reply.
        assertEquals("赞\t0", text(detail, R.id.rb_praise));
        // the cancel reaches the list through QuestItem
        waitUntil(() -> !praiseBox(list).isChecked());
        // A freshly launched list also shows the question unpraised, so the cancel reached the
        // server.
        assertFalse(praiseBox(launch(MyQuestionActivity.class)).isChecked());
    }

    @Test
    public void publishWithCameraAndAlbumPictures() throws Exception {
        PublishActivity publish = launch(PublishActivity.class);
        type(publish, R.id.et_title, "腿疼怎么办");
        type(publish, R.id.et_content, "最近走路腿疼");
        GridView grid = publish.findViewById(R.id.gv_picture);
        // Each pass picks the next sheet entry (0, then 1) and must add one picture to the grid.
        for (int item = 0; item < 2; item++) {
            // A final copy of the count for the lambda.
            final int n = item + 1;
            click(publish, R.id.iv_add_pic);
            chooseInSheet(item);
            answerPicture(publish);
            waitUntil(() -> grid.getAdapter().getCount() == n);
        }
        click(publish, R.id.tv_right);
        waitUntil(() -> "发表成功".equals(lastToast()));
        // Both pictures were uploaded as separate files.
        assertEquals(2, server.files.size());
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        GridView thumbs = detail.findViewById(R.id.gv_picture);
        assertEquals(2, thumbs.getAdapter().getCount());
        waitUntil(() -> {
            // The second thumbnail counts as loaded when its drawable, or the end layer of a fade,
            // is a GlideDrawable.
            Drawable shown = ((ImageView) thumbs.getChildAt(1).findViewById(R.id.iv_picture)).getDrawable();
            // a picture fetched from the server fades in from the placeholder
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishWithAPictureGoneFromStorageClosesTheUploadDialog() throws Exception {
        PublishActivity publish = launch(PublishActivity.class);
        type(publish, R.id.et_title, "腿疼怎么办");
        type(publish, R.id.et_content, "最近走路腿疼");
        click(publish, R.id.iv_add_pic);
        chooseInSheet(1);
        answerPicture(publish);
        // Reads the activity's picture path list by reflection to find the file to delete.
        List<String> paths = (List<String>) staticField(BasePhotoActivity.class, "imagePaths").get(publish);
        waitUntil(() -> paths.size() == 1);
        // With the file gone, sending must close the upload dialog and leave the publish screen
        // open.
        new File(paths.get(0)).delete();
        click(publish, R.id.tv_right);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void detailShowsQuestionRepliesAndPraiseList() throws Exception {
        seed(1);
        MyQuestionActivity list = launch(MyQuestionActivity.class);
        praiseFirstRow(list);
        QuesDetActivity detail = detail(list, 0);
        assertEquals("问题1", text(detail, R.id.tv_title));
        assertEquals("内容1", text(detail, R.id.tv_content));
        assertEquals("评论\t0", text(detail, R.id.rb_comment));
        waitUntil(() -> text(detail, R.id.rb_praise).equals("赞\t1"));
        // Switches the reply list to the praise list; adapter position 1 must be the praiser's
        // row.
        click(detail, R.id.rb_praise);
        ListView lv = detail.findViewById(R.id.lv_reply);
        assertEquals("张三", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void commentWithPictureReachesDetail() throws Exception {
        seed(1);
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        click(detail, R.id.ll_comment);
        CommentActivity comment = follow(detail);
        assertEquals("问题1", text(comment, R.id.tv_title));
        type(comment, R.id.et_content, "多休息，少走路");
        // Picks the camera entry by its text anywhere in the window.
        clickText(comment.getWindow().getDecorView(), "拍照");
        answerPicture(comment);
        waitUntil(() -> ((GridView) comment.findViewById(R.id.gv_picture_)).getAdapter().getCount() == 1);
        click(comment, R.id.tv_right);
        waitUntil(() -> "评论成功".equals(lastToast()));
        assertTrue(comment.isFinishing());
        // The detail's comment count reaches 1 once the new comment is back from the server.
        waitUntil(() -> text(detail, R.id.rb_comment).equals("评论\t1"));
        ListView lv = detail.findViewById(R.id.lv_reply);
        View reply = lv.getAdapter().getView(1, null, lv);
        assertEquals("多休息，少走路", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, ((GridView) reply.findViewById(R.id.gv_picture)).getAdapter().getCount());
    }

    @Test
    public void praiseReply() throws Exception {
        QuesDetActivity detail = detailWithReply();
        // Child 1 of the reply list is the seeded reply's row.
        CheckBox box = ((ListView) detail.findViewById(R.id.lv_reply)).getChildAt(1).findViewById(R.id.cb_praise);
        box.performClick();
        // The box shows the count and becomes enabled again once the reply arrives; at zero its
        // text is empty.
        waitUntil(() -> "1".equals(box.getText().toString()) && box.isEnabled());
        box.performClick();
        waitUntil(() -> "".equals(box.getText().toString()) && box.isEnabled() && !box.isChecked());
    }

    @Test
    public void browsePicturesFromTheTappedOne() throws Exception {
        PublishActivity publish = launch(PublishActivity.class);
        type(publish, R.id.et_title, "看看这两张");
        type(publish, R.id.et_content, "化验单");
        for (int n = 1; n <= 2; n++) {
            click(publish, R.id.iv_add_pic);
            chooseInSheet(1);
            answerPicture(publish);
            final int count = n;
            waitUntil(() -> ((GridView) publish.findViewById(R.id.gv_picture)).getAdapter().getCount() == count);
        }
        click(publish, R.id.tv_right);
        waitUntil(publish::isFinishing);
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        GridView grid = detail.findViewById(R.id.gv_picture);
        // Taps the second picture, so the browser must open on page index 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        BrowseImgActivity browser = follow(detail);
        layout(browser);
        PhotoViewPager pager = browser.findViewById(R.id.vp_image);
        assertEquals(1, pager.getCurrentItem());
        // The page label counts from 1: index 1 of 2 reads 2/2.
        assertEquals("2/2", text(browser, R.id.tv_page));
        // Both pages must have loaded their image before the pager is moved back.
        waitUntil(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.pv_image)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1).findViewById(R.id.pv_image)).getDrawable() != null);
        pager.setCurrentItem(0);
        assertEquals("1/2", text(browser, R.id.tv_page));
        assertNotNull(pager.getAdapter());
    }
}
