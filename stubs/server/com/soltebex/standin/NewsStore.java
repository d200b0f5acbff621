// Stand-in for the clinic's backend, part of StandInServer: news and notices.
package com.soltebex.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.imageio.ImageIO;

/**
 * News of the stand-in server. Articles belong to a category: none given = the news tab, 25 = notices,
 * 40 = study materials (with attachments). news/list gives a category's articles newest first, 20 a
 * page, below {@code max_id} when given; news/article gives one article with its pictures (placeholders
 * in the content) and counts the reading. Pictures and attachments are served from files.example.
 */
public class NewsStore {

    public static final String NEWS = "1";
    public static final String NOTICE = "25";
    public static final String STUDY = "40";
    public static final int PAGE_SIZE = 20;
    static final String FILE_HOST = "files.example";

    public static class Article {
        public final long id;
        public final String category;
        public final String title;
        public final String summary;
        public final String time;
        public final String content;
        public int browse;
        /** picture URLs; the content holds the placeholder {@link #ref(int)} for each */
        public final List<String> pictures = new ArrayList<>();
        /** attachment title → URL */
        public final Map<String, String> attachments = new LinkedHashMap<>();

        Article(long id, String category, String title, String content) {
            this.id = id;
            this.category = category;
            this.title = title;
            String text = content.replaceAll("<[^>]*>", "");
            this.summary = text.substring(0, Math.min(30, text.length()));
            this.time = String.format("2024-%02d-%02d 09:30", 1 + (int) (id / 28) % 12, 1 + (int) (id % 28));
            this.content = content;
        }

        public static String ref(int index) {
            return "<!--IMG#" + index + "-->";
        }
    }

    private final StandInServer server;
    private final NavigableMap<Long, Article> articles = new ConcurrentSkipListMap<>();
    private long lastId;

    private NewsStore(StandInServer server) {
        this.server = server;
    }

    static NewsStore register(StandInServer server) {
        NewsStore store = new NewsStore(server);
        store.seed();
        server.api("news/list", store::list);
        server.api("news/article", store::article);
        return store;
    }

    /** Publishes an article; each picture is served from the file host and placed after the text. */
    public synchronized Article publish(String category, String title, String text, int pictures) {
        StringBuilder content = new StringBuilder("<p>" + text + "</p>");
        for (int i = 0; i < pictures; i++) {
            content.append(Article.ref(i));
        }
        Article article = new Article(++lastId, category, title, content.toString());
        for (int i = 0; i < pictures; i++) {
            String path = "news/pic_" + article.id + "_" + i + ".png";
            byte[] png = picture(new Color(0x1B82D2 + 0x301020 * i));
            server.route(FILE_HOST, path, request -> new StandInServer.Raw("image/png", png));
            article.pictures.add("https://" + FILE_HOST + "/" + path);
        }
        articles.put(article.id, article);
        return article;
    }

    /** Adds an attachment served under files.example/attach/ with the given file name. */
    public Article attach(Article article, String fileName, String contentType, byte[] data) {
        String path = "attach/" + fileName;
        server.route(FILE_HOST, path, request -> new StandInServer.Raw(contentType, data));
        article.attachments.put(fileName, "https://" + FILE_HOST + "/" + path);
        return article;
    }

    public Article find(long id) {
        return articles.get(id);
    }

    private Object list(StandInServer.Request request) throws StandInServer.ApiError {
        String category = request.get("category") == null || request.get("category").isEmpty() ? NEWS : request.get("category");
        long maxId = Long.MAX_VALUE;
        if (request.get("max_id") != null) {
            try {
                maxId = Long.parseLong(request.get("max_id"));
            } catch (NumberFormatException e) {
                throw new StandInServer.ApiError(40001, "参数 max_id 不正确");
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Article article : articles.headMap(maxId, false).descendingMap().values()) {
            if (page.size() == PAGE_SIZE) {
                break;
            }
            if (article.category.equals(category)) {
                page.add(item(article));
            }
        }
        return StandInServer.ok("news", page);
    }

    private Object article(StandInServer.Request request) throws StandInServer.ApiError {
        Article article;
        try {
            article = articles.get(Long.parseLong(request.require("news_id")));
        } catch (NumberFormatException e) {
            article = null;
        }
        if (article == null) {
            throw new StandInServer.ApiError(40004, "资讯不存在");
        }
        synchronized (article) {
            article.browse++;
        }
        Map<String, Object> news = item(article);
        news.put("author", "医院宣传科");
        news.put("content", article.content);
        List<Map<String, Object>> img = new ArrayList<>();
        for (int i = 0; i < article.pictures.size(); i++) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("ref", Article.ref(i));
            picture.put("src", article.pictures.get(i));
            img.add(picture);
        }
        news.put("img", img);
        return StandInServer.ok("news", news);
    }

    private static Map<String, Object> item(Article article) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("news_id", article.id);
        item.put("title", article.title);
        item.put("summary", article.summary);
        item.put("time", article.time);
        item.put("browse", article.browse);
        List<Map<String, Object>> img = new ArrayList<>();
        for (String src : article.pictures) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("src", src);
            img.add(picture);
        }
        item.put("img", img);
        if (!article.attachments.isEmpty()) {
            List<Map<String, Object>> attachs = new ArrayList<>();
            for (Map.Entry<String, String> attachment : article.attachments.entrySet()) {
                Map<String, Object> attach = new LinkedHashMap<>();
                attach.put("title", attachment.getKey());
                attach.put("href", attachment.getValue());
                attachs.add(attach);
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("attachs", attachs);
            item.put("json", json);
        }
        return item;
    }

    /** The clinic's articles: 23 news (one more page after the first), 22 notices, 3 study materials. */
    private void seed() {
        String[] topics = {"冬季老年人防跌倒要点", "高血压患者的日常监测", "糖尿病饮食小贴士", "老年人如何科学补钙",
                "认知障碍的早期信号", "慢阻肺患者的呼吸训练", "睡眠不好怎么办", "流感疫苗接种提示"};
        for (int i = 0; i < 23; i++) {
            publish(NEWS, topics[i % topics.length] + "（第" + (i + 1) + "期）",
                    "本院老年医学科专家为您讲解" + topics[i % topics.length] + "，请结合自身情况咨询医生。", i % 3 == 0 ? 0 : 1 + i % 2);
        }
        for (int i = 0; i < 22; i++) {
            publish(NOTICE, "门诊通知第" + (i + 1) + "号", "因院内安排调整，第" + (i + 1) + "周专家门诊时间变更，请患者留意。", 0);
        }
        String[][] materials = {{"老年高血压防治手册.pdf", "application/pdf"},
                {"糖尿病饮食指南.doc", "application/msword"}, {"康复训练说明.txt", "text/plain"}};
        for (String[] material : materials) {
            Article article = publish(STUDY, material[0].substring(0, material[0].lastIndexOf('.')), "学习资料：" + material[0], 0);
            attach(article, material[0], material[1], ("《" + material[0] + "》内容").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] picture(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
