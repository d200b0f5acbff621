/*
 * Exercises the study-materials screen opened from home-grid cell 4. It covers the storage
 * permission, downloading a file into StorageUtils' document folder, choosing a viewer intent by
 * suffix, the dialog closing with the screen, and the failure toasts. Each test first marks
 * external storage as mounted. study waits for the list reply. tap clears old toasts before a
 * download so the wait sees only the new one. The first tap on a cell downloads once grant has
 * given both permissions, and a later tap on the downloaded cell opens it.
 */
package com.soltebex.wxgeriatric_patient.news;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.soltebex.standin.NewsStore;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.news.activity.StudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study materials (category 40): permission, download into the document folder, opening by suffix. */
public class StudyTest extends NewsTestBase {

    /**
     * Order matters: the first test reads index 1 of the requested permissions as
     * WRITE_EXTERNAL_STORAGE, and the denial test answers both in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void mountStorage() throws Exception {
        // Runs before every test, so the screen sees mounted storage when it saves or reads files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private StudyActivity study() throws Exception {
        StudyActivity study = openHome(start(), 4);
        RecyclerView list = list(study, R.id.srl_study);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return study;
    }

    /** Taps a cell; with a download, waits for its toast. */
    private static void tap(StudyActivity study, int position, boolean download) throws Exception {
        if (download) {
            // Without the reset, a toast from an earlier download would satisfy the wait below at
            // once.
            ShadowToast.reset();
        }
        row(list(study, R.id.srl_study), position).performClick();
        if (download) {
            // The prefix matches both the success and the failure toast; each test asserts which
            // one it got.
            waitUntil(() -> lastToast() != null && lastToast().startsWith("下载"));
        }
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void tapAsksPermissionThenDownloadsThenOpens() throws Exception {
        StudyActivity study = study();
        RecyclerView list = list(study, R.id.srl_study);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("康复训练说明.txt", text(row(list, 0), R.id.tv_item_study));
        // The extension column shows the suffix with its leading dot.
        assertEquals(".txt", text(row(list, 0), R.id.tv_item_study_file));

        tap(study, 0, false);
        // Without the permission the tap only toasts and asks for both storage permissions.
        assertEquals("应用权限不足", lastToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(study).getLastRequestedPermission().requestedPermissions[1]);
        // Pops the permission screen so the null check after the download sees only activities
        // started later.
        shadowOf(study).getNextStartedActivity(); // the system's permission screen
        grant();
        tap(study, 0, true);
        assertEquals("下载成功", lastToast());
        File file = new File(StorageUtils.getDocumentDir(study), "康复训练说明.txt");
        assertEquals("《康复训练说明.txt》内容", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A download does not open the file; the next tap on the same cell does.
        assertNull(shadowOf(study).getNextStartedActivity());

        tap(study, 0, false);
        Intent open = shadowOf(study).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The file is handed over as a content URI with read permission granted, not as a file
        // path.
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void permanentDenialOffersSettings() throws Exception {
        StudyActivity study = study();
        tap(study, 0, false);
        // Both permissions come back denied, and the screen must answer with an alert dialog.
        study.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void suffixChoosesTheIntent() throws Exception {
        StudyActivity study = study();
        // Each suffix must map to exactly this MIME type on the started intent; the second element
        // is also the assert message.
        String[][] cases = {{"a.jpg", "image/*"}, {"a.html", "text/html"}, {"a.zip", "application/vnd.android.package-archive"},
                {"a.mp3", "audio/*"}, {"a.mp4", "video/*"}, {"a.txt", "text/plain"}, {"a.pdf", "application/pdf"},
                {"a.docx", "application/msword"}, {"a.xlsx", "application/vnd.ms-excel"}, {"a.pptx", "application/vnd.ms-powerpoint"}};
        for (String[] c : cases) {
            File file = new File(StorageUtils.getDocumentDir(study), c[0]);
            Files.write(file.toPath(), new byte[]{1});
            study.openFile(file);
            assertEquals(c[0], c[1], shadowOf(study).getNextStartedActivity().getType());
        }
        // Suffix matching is case-sensitive: .PDF matches none of the cases, so the screen toasts
        // and starts nothing.
        File unknown = new File(StorageUtils.getDocumentDir(study), "a.PDF");
        Files.write(unknown.toPath(), new byte[]{1});
        study.openFile(unknown);
        assertEquals("无法打开，请安装相应的软件！", lastToast());
        assertNull(shadowOf(study).getNextStartedActivity());
    }

    @Test
    public void leavingDuringADownloadClosesItsDialog() throws Exception {
        MainActivity main = start();
        GridView grid = main.findViewById(R.id.gv_fragment_home);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // Built through a controller from the intent the grid tap started, so the test can drive
        // the lifecycle itself.
        ActivityController<StudyActivity> screen = Robolectric.buildActivity(StudyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> list(screen.get(), R.id.srl_study).getAdapter().getItemCount() > 1);
        grant();
        tap(screen.get(), 0, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the screen mid-download must dismiss the progress dialog it showed.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadFailureAndNoViewerAreToasted() throws Exception {
        // The new article is published last and appears as row 0; its attachment link points to a
        // file that cannot be fetched.
        NewsStore.Article broken = server.news.publish(NewsStore.STUDY, "讲座录像", "", 0);
        broken.attachments.put("讲座录像", "https://files.example/attach/missing.mp4");
        StudyActivity study = study();
        assertEquals(".", text(row(list(study, R.id.srl_study), 0), R.id.tv_item_study_file)); // a title without a dot has no extension
        grant();
        tap(study, 0, true);
        // The unreachable attachment ends in the failure toast, not a crash.
        assertEquals("下载失败", lastToast());
        // a downloaded file with no app to view it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Row 2 is downloaded by the first tap and opened by the second.
        tap(study, 2, true);
        tap(study, 2, false);
        assertEquals("文件打开失败，请安装查看工具", lastToast());
    }
}
