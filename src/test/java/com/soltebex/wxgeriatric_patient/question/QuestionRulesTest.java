/*
 * Exercises the rules and failure paths of the question screens against the test `server`.
 * PublishActivity and CommentActivity refuse blank or short text with a toast and cap pictures at
 * three. An editor holding text asks before closing. Votes made while logged out, or refused by
 * the server, leave boxes showing the stored vote. TimeFormatter renders timestamps relative to
 * now. Every test starts logged in through QuestionTestBase, and server replies arrive
 * asynchronously, so steps wait on toasts or adapter counts rather than asserting at once;
 * `lastToast` only ever reflects the newest toast.
 */
package com.soltebex.wxgeriatric_patient.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_patient.question.activity.MyQuestionActivity;
import com.soltebex.wxgeriatric_patient.question.activity.PublishActivity;
import com.soltebex.wxgeriatric_patient.question.activity.QuesDetActivity;
import com.soltebex.wxgeriatric_patient.question.api.QuestionService;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.Reply;
import com.soltebex.wxgeriatric_patient.question.util.TimeFormatter;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks, limits and error paths the question jobs rest on. */
public class QuestionRulesTest extends QuestionTestBase {

    @Test
    public void publishChecksTitleAndContentThenLimitsPictures() throws Exception {
        PublishActivity publish = launch(PublishActivity.class);
        // Each row is title, content and the toast expected. Title checks come before content
        // checks, so later rows carry a valid title. " ab " is four characters as typed but yields
        // the at-least-three toast, so the text is trimmed first: two characters remain. " "
        // content counts as empty.
        String[][] cases = {{"", "", "请输入标题"}, {" ab ", "", "输入标题至少3个字"}, {"腿疼怎么办", " ", "请输入内容"},
                {"腿疼怎么办", "疼", "输入内容至少3个字"}};
        for (String[] c : cases) {
            type(publish, R.id.et_title, c[0]);
            type(publish, R.id.et_content, c[1]);
            click(publish, R.id.tv_right);
            assertEquals(c[2], lastToast());
        }
        // Sheet item 1 is the album here; answerPicture gives it a file Uri. `count` is a final
        // copy of `n` because the lambda needs an effectively final value.
        for (int n = 1; n <= 3; n++) {
            final int count = n;
            click(publish, R.id.iv_add_pic);
            chooseInSheet(1);
            answerPicture(publish);
            // The picture joins the grid only after it is processed, so each round waits for the
            // grid to reach its number before the next tap.
            waitUntil(() -> ((GridView) publish.findViewById(R.id.gv_picture)).getAdapter().getCount() == count);
        }
        // With three pictures held, the fourth tap is refused with a toast before any sheet or
        // album opens.
        click(publish, R.id.iv_add_pic);
        assertEquals("最多只能上传3张图片", lastToast());
        // None of the refused publishes and none of the picture picks sent a file to the server.
        assertTrue(server.files.isEmpty());
    }

    /** The camera's photo and the one chosen before reach the screen rebuilt while the camera was open; an album entry with no file path or no picture adds nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device, so a file that is none fails
    public void photoAfterTheScreenWasRebuiltAndAlbumWithoutAPath() throws Exception {
        // The first screen takes one album picture and then opens the camera (sheet item 0). It is
        // destroyed before the camera answers.
        ActivityController<PublishActivity> first = Robolectric.buildActivity(PublishActivity.class).setup();
        click(first.get(), R.id.iv_add_pic);
        chooseInSheet(1);
        answerPicture(first.get());
        waitUntil(() -> ((GridView) first.get().findViewById(R.id.gv_picture)).getAdapter().getCount() == 1);
        click(first.get(), R.id.iv_add_pic);
        chooseInSheet(0);
        Bundle state = new Bundle();
        // The controller runs pause, save, stop and destroy in the order the system uses when it
        // rebuilds a screen. `state` is then handed to the new instance.
        first.pause().saveInstanceState(state).stop().destroy();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup(state).get();
        // The camera request is read from the destroyed screen, but the result goes to the rebuilt
        // one. The grid reaches 2 only if both the album picture and the camera's output path came
        // through the saved Bundle.
        answerPicture(first.get(), publish);
        GridView grid = publish.findViewById(R.id.gv_picture);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        click(publish, R.id.iv_add_pic);
        chooseInSheet(1);
        // This content Uri is not backed by any file in the test, so no path resolves and the grid
        // keeps its two pictures.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Nothing is expected to change, so a single idle replaces a wait before the count is
        // checked.
        idle();
        assertEquals(2, grid.getAdapter().getCount());
        // an album entry whose file is no picture is not added, and the patient is told
        File notAPicture = new File(publish.getCacheDir(), "note.jpg");
        // 200 KB of zero bytes with a .jpg name; under NATIVE graphics decoding it fails as it
        // would on a device.
        Files.write(notAPicture.toPath(), new byte[200 * 1024]);
        click(publish, R.id.iv_add_pic);
        chooseInSheet(1);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notAPicture)));
        // The compression-failure toast arrives asynchronously; the count must still be 2
        // afterwards.
        waitUntil(() -> "图片压缩失败".equals(lastToast()));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void commentChecksContentAndLimitsPictures() throws Exception {
        // One seeded question; its detail is opened from row 0 of MyQuestionActivity, and the
        // comment editor from there.
        seed(1);
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        click(detail, R.id.ll_comment);
        CommentActivity comment = follow(detail);
        // An empty comment gets its own toast, with a full-width exclamation mark, unlike the
        // publish screen's wording.
        click(comment, R.id.tv_right);
        assertEquals("请输入内容！", lastToast());
        // " 好 " is three characters as typed but one after trimming, hence the at-least-three
        // toast.
        type(comment, R.id.et_content, " 好 ");
        click(comment, R.id.tv_right);
        assertEquals("输入内容至少3个字", lastToast());
        for (int n = 1; n <= 3; n++) {
            final int count = n;
            // Unlike PublishActivity, the comment screen has camera and album as on-screen text
            // buttons, so clickText finds them instead of a dialog sheet.
            clickText(comment.getWindow().getDecorView(), "相册");
            answerPicture(comment);
            waitUntil(() -> ((GridView) comment.findViewById(R.id.gv_picture_)).getAdapter().getCount() == count);
        }
        // The camera button is refused too once three pictures are held.
        clickText(comment.getWindow().getDecorView(), "拍照");
        assertEquals("最多可上传三张图片", lastToast());
        // The detail's comment count stays at 0 because no comment was sent.
        assertEquals("评论\t0", text(detail, R.id.rb_comment));
    }

    @Test
    public void leavingAnEditorWithTextAsksFirst() throws Exception {
        // With nothing typed, the back arrow finishes at once without asking.
        PublishActivity publish = launch(PublishActivity.class);
        click(publish, R.id.iv_left);
        assertTrue(publish.isFinishing());
        publish = launch(PublishActivity.class);
        type(publish, R.id.et_title, "腿疼");
        click(publish, R.id.iv_left);
        // With text typed, the screen stays open behind a framework AlertDialog. The comment
        // editor below uses the support-library AlertDialog, hence the two different casts.
        assertFalse(publish.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(publish.isFinishing());

        seed(1);
        QuesDetActivity detail = detail(launch(MyQuestionActivity.class), 0);
        click(detail, R.id.ll_comment);
        CommentActivity comment = follow(detail);
        type(comment, R.id.et_content, "多休息");
        click(comment, R.id.iv_left);
        // Only the positive button of the comment editor's dialog finishes it.
        assertFalse(comment.isFinishing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(comment.isFinishing());
    }

    @Test
    public void loggedOutVotesGoToLogin() throws Exception {
        seed(1);
        MyQuestionActivity list = launch(MyQuestionActivity.class);
        QuesDetActivity detail = detail(list, 0);
        // Saving a null user logs the patient out while both screens stay open.
        UserManager.saveUser(null);
        click(detail, R.id.ll_praise);
        assertEquals("请先登录", lastToast());
        // The detail refuses the vote with a toast and leaves its box unchecked.
        assertFalse(((CheckBox) detail.findViewById(R.id.cb_praise)).isChecked());
        CheckBox box = rows(list).getChildAt(0).findViewById(R.id.cb_praise);
        // In the list, the refused tap leaves the box unchecked and starts LoginActivity.
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedReplyVoteFreesTheBox() throws Exception {
        QuesDetActivity detail = detailWithReply();
        ListView lv = detail.findViewById(R.id.lv_reply);
        // the same reply praised from another device first
        Map<String, String> map = new HashMap<>();
        // The adapter item at 1 is a Reply.RepliesBean. The request reuses the map keys
        // QuestionService's `createOperate` takes, with the values this test needs.
        map.put("oid", "" + ((Reply.RepliesBean) lv.getAdapter().getItem(1)).getId());
        map.put("category", "4");
        map.put("operate", "3");
        final boolean[] done = {false};
        ServiceFactory.createService(QuestionService.class).createOperate(map).enqueue(new ErrorHandlingCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean result) {
                done[0] = true;
            }

            @Override
            public void onError(TxException e) {
            }
        });
        // The other praise must be stored before the tap, so the screen's own request meets an
        // existing praise.
        waitUntil(() -> done[0]);
        CheckBox box = lv.getChildAt(1).findViewById(R.id.cb_praise);
        box.performClick();
        // The server's duplicate-operation refusal shows as a toast. The box must be enabled again
        // and, after a fresh layout, unchecked.
        waitUntil(() -> "请勿重复操作".equals(lastToast()));
        assertTrue(box.isEnabled());
        layout(detail);
        assertFalse(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_praise)).isChecked());
    }

    /** A like or its cancel the server refuses shows the stored vote again, in the list and on the detail screen. */
    @Test
    public void refusedQuestionVotesShowTheStoredVote() throws Exception {
        seed(1);
        MyQuestionActivity list = launch(MyQuestionActivity.class);
        // `server.api` returns the endpoint it replaces, so `create` and `cancel` can be put back
        // after the refusal.
        StandInServer.Endpoint create = server.api("operate/create", REFUSE);
        refused(praiseBox(list));
        assertFalse(praiseBox(list).isChecked());
        server.api("operate/create", create);
        // A real praise; praiseFirstRow waits until the row holds the server's record id, which
        // the cancel needs.
        praiseFirstRow(list);
        StandInServer.Endpoint cancel = server.api("operate/cancel", REFUSE);
        refused(praiseBox(list));
        // The refused cancel leaves the list box checked.
        assertTrue(praiseBox(list).isChecked());

        QuesDetActivity detail = detail(list, 0);
        // The detail shows the count once its data has loaded; the wait stops the refusal below
        // from racing that load.
        waitUntil(() -> text(detail, R.id.rb_praise).equals("赞\t1"));
        // Tapping rb_praise makes lv_reply show the praise list that assertPraised counts.
        click(detail, R.id.rb_praise);
        refused(detail.findViewById(R.id.ll_praise));
        assertPraised(detail, true);
        server.api("operate/cancel", cancel);
        click(detail, R.id.ll_praise);
        // The cancel that succeeds on the detail also unchecks the list's box, so both screens
        // read the same stored vote.
        waitUntil(() -> !praiseBox(list).isChecked());
        server.api("operate/create", REFUSE);
        refused(detail.findViewById(R.id.ll_praise));
        assertPraised(detail, false);
    }

    private static final StandInServer.Endpoint REFUSE = request -> {
        // Every call to an endpoint set to REFUSE fails with this code and message, which
        // `refused` waits for as a toast.
        throw new StandInServer.ApiError(50000, "服务器忙");
    };

    /** Taps the view and waits for the server's refusal. */
    private static void refused(View view) throws Exception {
        // Clearing toasts stops an identical earlier toast from satisfying the wait at once.
        ShadowToast.reset();
        view.performClick();
        waitUntil(() -> "服务器忙".equals(lastToast()));
    }

    /** The detail's box, count and praise list show the patient's praise, or none. */
    private static void assertPraised(QuesDetActivity detail, boolean praised) {
        // A fresh layout makes the list's children match the adapter after the refused vote.
        layout(detail);
        assertEquals(praised, ((CheckBox) detail.findViewById(R.id.cb_praise)).isChecked());
        assertEquals("赞\t" + (praised ? 1 : 0), text(detail, R.id.rb_praise));
        // One row is present whether or not the patient praised; the patient's praise adds a
        // second.
        assertEquals(praised ? 2 : 1, ((ListView) detail.findViewById(R.id.lv_reply)).getChildCount());
    }

    @Test
    public void timesShowRelativeToNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        // 30 s ago falls in the just-now band.
        assertEquals("刚刚", TimeFormatter.formatRelativeTime(format.format(new Date(now - 30000))));
        // The extra 5 s keep each case away from a band edge: 5 min 5 s floors to 5 minutes and 2
        // h 5 s floors to 2 hours.
        assertEquals("5分钟前", TimeFormatter.formatRelativeTime(format.format(new Date(now - 5 * 60000 - 5000))));
        assertEquals("2小时前", TimeFormatter.formatRelativeTime(format.format(new Date(now - 2 * 3600000 - 5000))));
        Date yesterday = new Date(now - 30 * 3600000L);
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm").format(yesterday), TimeFormatter.formatRelativeTime(format.format(yesterday)));
        Date old = new Date(now - 100 * 3600000L);
        // 100 hours back gives a date in yy-MM-dd instead of a relative phrase.
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(old), TimeFormatter.formatRelativeTime(format.format(old)));
        // Text that is not in the parse pattern yields an empty string, not an exception.
        assertEquals("", TimeFormatter.formatRelativeTime("昨天"));
    }
}
