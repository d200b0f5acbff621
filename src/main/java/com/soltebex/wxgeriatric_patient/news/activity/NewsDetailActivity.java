/*
 * Shows one news article in a WebView. initViews reads the "news_id" extra and turns on
 * JavaScript, and initData then asks NewsService for that article. The success callback passes the
 * article's bean to renderNews, which builds the HTML page. That page has a centered title and an
 * inline script that swaps each image placeholder for the real picture once it loads. Nothing is
 * rendered until the request succeeds.
 */
package com.soltebex.wxgeriatric_patient.news.activity;

import android.webkit.WebView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.news.api.NewsService;
import com.soltebex.wxgeriatric_patient.news.model.NewsDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {
    private WebView webView;
    private String newsId;

    private NewsService newsService;

    NewsDetail newsDetail;

    /**
     * Returns false and leaves the WebView untouched when the bean is null; otherwise it loads the
     * built page and returns true.
     */
    private boolean renderNews(NewsDetail.NewsBean newsBean) {
        if (newsBean != null) {
            List<NewsDetail.NewsBean.ImgBean> imgs = newsBean.getImg();
            String content = newsBean.getContent();
            StringBuilder builder = new StringBuilder();
            builder.append("<script type=\"text/javascript\">\n");
            // replace each image placeholder with a default picture that is swapped once the real image loads
            for (int stbIndex = 0; imgs != null && stbIndex < imgs.size(); stbIndex++) {
                // replaceAll treats each ref as a regular expression and replaces every match. For
                // index 2 the match becomes an img with id mypic2, and the script defines obj2,
                // whose onload copies its src into mypic2.
                content = content.replaceAll(imgs.get(stbIndex).getRef(), "<img id=\"mypic" + stbIndex + "\"" + " src =" + "\"file:///android_asset/default.png\" width =" + "\"100%\" height=\"auto\" />");
                builder.append("var obj" + stbIndex + " = new Image();\n");
                builder.append("obj" + stbIndex + ".onload=function(){\n");
                builder.append("document.getElementById(\"mypic" + stbIndex + "\").src=this.src;\n");
                builder.append("}\n");
                builder.append("obj" + stbIndex + ".src = \"" + imgs.get(stbIndex).getSrc() + "\";\n");
            }
            builder.append("</script>\n");
            // The author is blanked, so the paragraph between the title and the content always
            // renders empty.
            newsBean.setAuthor("");

            // The script comes after the content, so every mypic element is already in the page
            // when a loader's onload looks it up.
            String html = String.format("<h3 style=\"text-align:center;\">%s</h3><p>%s</p>%s",
                    newsBean.getTitle(), newsBean.getAuthor(), content) + builder.toString();

            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void bindViews() {
        titleText.setText("详情");
    }

    @Override
    public void initViews() {
        newsId = getIntent().getStringExtra("news_id");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {

        if (newsService == null)
            newsService = ServiceFactory.createService(NewsService.class);
        Map<String, String> map = new HashMap<>();
        map.put("news_id", newsId);
        newsService.getNewsArticle(map).enqueue(new ErrorHandlingCallback<NewsDetail>(this) {

            @Override
            public void onSuccess(NewsDetail model) {
                newsDetail = model;
                renderNews(newsDetail.getNews());
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are dropped without a toast; any other error shows its
                // message.
                if (e.getResultCode() == 0)
                    return;
                ToastUtil.show("" + e.getMessage());
            }
        });
    }
}
