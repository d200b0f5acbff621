/*
 * Shows a two-column, pull-to-refresh list of study news items and opens the first attachment of a
 * tapped item. initData fills the list from the AppCache copy, or fetches the first page through
 * NewsService when the cache is empty. The refresh and load-more gestures both go through
 * loadNews, which pages by the last item's news id. A tap needs storage read and write permission,
 * then opens a local copy of the attachment with an intent chosen by file suffix, or downloads it
 * into the document directory. newsList is shared by reference with the adapter, the cache and the
 * paging logic.
 */
package com.soltebex.wxgeriatric_patient.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.soltebex.txutils.FileHelper;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.callback.DownloadListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.StorageUtils;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadingCallback;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.wxgeriatric_patient.news.adapter.StudyRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.news.api.NewsService;
import com.soltebex.wxgeriatric_patient.news.util.FileIntentFactory;
import com.soltebex.wxgeriatric_patient.news.model.Study;
import com.soltebex.wxgeriatric_patient.news.model.Study.NewsBean;
import com.soltebex.wxgeriatric_patient.news.model.Study.NewsBean.JsonBean;
import com.soltebex.wxgeriatric_patient.news.model.Study.NewsBean.JsonBean.AttachsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class StudyActivity extends mBaseTxTitleActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * ButterKnife fills this field from R.id.srl_study through the generated binding; it is null
     * before binding and after unbind.
     */
    @BindView(R.id.srl_study)
    LoadSwipeRefreshLayout loadSwipeRefreshLayout;

    private NewsService newsService;
    /**
     * Each loadNews call overwrites this, so onDestroy can cancel only the most recent request.
     */
    private CallWrapper<Study> newsCall;
    StudyRecyclerAdapter adapter;

    private ProgressDialog progressDialog = null;

    /**
     * The adapter holds this same list, so changes show only after adapter.notifyDataSetChanged.
     */
    List<NewsBean> newsList = new ArrayList<>();

    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_home_studio);
    }

    @Override
    public void initViews() {
        // Kept so the anonymous listeners can hand an Activity to EasyPermissions.
        activity = this;
        initProgressDialog();
        loadSwipeRefreshLayout.setGridNumb(2);
        // onLoadStart reloads the first page; onLoadFinish appends the page after the last item.
        loadSwipeRefreshLayout.setOnLoadRefreshListener(new LoadingCallback() {
            @Override
            public void onLoadStart() {
                loadNews(true);
            }

            @Override
            public void onLoadFinish() {
                loadNews(false);
            }
        });
        adapter=new StudyRecyclerAdapter(R.layout.item_fragment_study,newsList);
        loadSwipeRefreshLayout.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without permission the tap only requests it with code 100; onPermissionsGranted
                // is empty, so the attachment opens on a later tap.
                if (EasyPermissions.hasPermissions(activity,permissions)) {
                    openAttachment(newsList.get(position));
                } else {
                    ToastUtil.show("应用权限不足");
                    EasyPermissions.requestPermissions(activity, "附件操作需要文件读写权限，请允许", 100, permissions);
                }
            }
        });
    }

    @Override
    public void initData() {
        newsList.clear();
        List<NewsBean> list = AppCache.getInstance(this).getStudyList();
        newsList.addAll(list);
        // An empty cache triggers a network refresh with the spinner shown. Otherwise load-more is
        // enabled only when the cache holds exactly 20 items, the page size used throughout: 20
        // cached items enable it, 13 do not.
        if (newsList.size() == 0) {
            loadNews(true);
            loadSwipeRefreshLayout.setRefreshing(true);
        } else {
            loadSwipeRefreshLayout.setCanLoadMore(newsList.size() == 20);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNews(final boolean refresh) {
        if (newsService == null) newsService = ServiceFactory.createService(NewsService.class);
        Map params = new HashMap();
        params.put("category", "40");
        // A next-page request sends the last item's news_id as max_id, so a last id of 587 becomes
        // "587". This needs a non-empty list.
        if (!refresh) {
            params.put("max_id", newsList.get(newsList.size() - 1).getNews_id() + "");
        }
        newsCall = newsService.getStudyList(params);
        newsCall.enqueue(new ErrorHandlingCallback<Study>() {
            @Override
            public void onSuccess(Study study) {
                // A null or empty page disables load-more and leaves the list untouched, even on
                // refresh, so the old items stay visible.
                if (study.getNews() != null && study.getNews().size() != 0) {
                    if (refresh) {
                        newsList.clear();
                    }
                    newsList.addAll(study.getNews());
                    // Only a refreshed first page is cached; appended pages are not saved.
                    if (refresh && newsList.size() != 0) {
                        AppCache.getInstance(StudyActivity.this).saveStudyList(newsList);
                    }
                    loadSwipeRefreshLayout.setCanLoadMore(study.getNews().size() == 20);
                } else {
                    loadSwipeRefreshLayout.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(TxException e) {

            }

            // All list changes made in onSuccess reach the screen here, where both spinners are
            // also stopped.
            @Override
            public void dismissProgress() {
                super.dismissProgress();
                loadSwipeRefreshLayout.setRefreshing(false);
                loadSwipeRefreshLayout.setLoading(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openAttachment(NewsBean bean) {
        JsonBean jsonBean = bean.getJson();
        // A missing json, attachment list or first entry silently ends the tap; only the first
        // attachment is used.
        if (jsonBean == null) return;
        List<AttachsBean> list = jsonBean.getAttachs();
        if (list == null) return;
        if (list.size() < 1) return;
        AttachsBean attachsBean = list.get(0);
        if (attachsBean == null) return;
        String url = attachsBean.getHref();
        String dirPath = StorageUtils.getDocumentDir(this).getPath();
        // The local name is the last path segment of the href, so two URLs that end in the same
        // segment share one file.
        File attachFile = new File(dirPath, getFileName(url));
        // An existing file is opened directly. A missing one is downloaded but not opened
        // afterwards, so a later tap opens it. Failures to open, such as no app for the intent,
        // are caught and shown as a toast.
        if (attachFile.exists()) {
            try {
                openFile(attachFile);
            } catch (Exception e) {
                ToastUtil.show("文件打开失败，请安装查看工具");
                Logger.error("openFile", e);
            }
        } else {
            downloadAttachment(url, attachFile.getParent(), attachFile.getName());
        }
    }

    /**
     * 下载文件
     */
    private void downloadAttachment(String url, String dirPath, String fileName) {
        // Checked before the dialog is shown, so an unavailable storage never leaves a dialog on
        // screen.
        if (!StorageUtils.isStorageAvailable()) {
            ToastUtil.show(this, "SD卡不可用");
            return;
        }
        showProgressDialog();
        FileHelper.downloadFile(url, dirPath, fileName, new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                dismissProgressDialog();
                ToastUtil.show(getString(R.string.activity_study_download_seccess));
            }

            @Override
            public void onError(TxException e) {
                dismissProgressDialog();
                ToastUtil.show(getString(R.string.activity_study_download_error));
            }

            @Override
            public void onProgress(int progress, long total) {

            }
        });
    }


    public String getFileName(String filePath) {//获取文件名。
        //uri中获取文件名
        String fileName = "";
        if (filePath != null) {
            String[] urls = filePath.split("/");
            if (urls.length > 0) {
                fileName = urls[urls.length - 1];
            }
        }
        return fileName;
    }

    /**
     * Uses a case-sensitive String.endsWith against each entry and stops at the first match.
     */
    private boolean matchesAnySuffix(String fileName, String[] suffiex) {
        for (String suffix : suffiex) {
            if (fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开对应文件
     */
    public void openFile(File openFile) {
        //打开文件的意图
        if (openFile != null && openFile.isFile()) {
            // The full path is matched. When a suffix is in more than one resource array, the
            // order of these checks decides which intent is used.
            String fileName = openFile.toString();
            if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
                startActivity(FileIntentFactory.imageIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingWebText))) {
                startActivity(FileIntentFactory.webTextIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingPackage))) {
                startActivity(FileIntentFactory.packageIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
                startActivity(FileIntentFactory.audioIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingVideo))) {
                startActivity(FileIntentFactory.videoIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingText))) {
                startActivity(FileIntentFactory.textIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingPdf))) {
                startActivity(FileIntentFactory.pdfIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingWord))) {
                startActivity(FileIntentFactory.wordIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingExcel))) {
                startActivity(FileIntentFactory.excelIntent(openFile));
            } else if (matchesAnySuffix(fileName, getResources().getStringArray(R.array.fileEndingPPT))) {
                //对应于所给文件的一个Intent
                Intent intent = FileIntentFactory.pptIntent(openFile);
                startActivity(intent);
            } else {
                // Reached when no suffix array matches the file name.
                ToastUtil.show("无法打开，请安装相应的软件！");
            }
        } else {
            ToastUtil.show("对不起，这不是文件！");
        }
    }

    private void initProgressDialog() {
        if (progressDialog == null) {
            // ProgressDialog.show creates the dialog and displays it at once, cancelable and
            // indeterminate.
            progressDialog = ProgressDialog.show(this, "提示", "正在下载...", true, true);
        }
        // Dismissed right away, so the dialog exists hidden and the show and dismiss helpers
        // always have a non-null dialog.
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from updating views after the activity
        // is destroyed.
        if (newsCall != null) newsCall.cancel();
        dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; a plain denial does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Show the app settings dialog for permanently denied permissions
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Handle activity results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returned from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
