// Stand-in for the clinic's backend, part of StandInServer: patients' questions and replies.
package com.soltebex.standin;

import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.util.EncryptUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Questions of the stand-in server: questions and replies kept with their authors, praise (operate 3)
 * and tread (operate 4) records on questions (category 2) and replies (category 4) kept per user;
 * every count and mark is computed from those records for the asking user.
 */
class Questions {

    static final String IMAGE_URL = "https://files.example/pu/images/";
    private static final int PAGE = 20;

    private static class Quest {
        long id;
        Accounts.User author;
        String title;
        String content;
        String createTime;
        List<String> imgs;
        int browse;
    }

    private static class Answer {
        long id;
        long questId;
        Accounts.User author;
        String content;
        String createTime;
        List<String> imgs;
    }

    private static class Operation {
        long id;
        Accounts.User user;
        long oid;
        String category;
        String operate;
    }

    private final StandInServer server;
    private final List<Quest> quests = new ArrayList<>();
    private final List<Answer> answers = new ArrayList<>();
    private final List<Operation> operations = new ArrayList<>();
    private long nextId = 1;

    private Questions(StandInServer server) {
        this.server = server;
    }

    static void register(final StandInServer server) {
        final Questions q = new Questions(server);
        server.api("quest/create", request -> {
            synchronized (q) {
                Quest quest = new Quest();
                quest.author = server.accounts.require(request);
                quest.title = request.require("title");
                quest.content = request.require("content");
                quest.imgs = q.images(request);
                quest.createTime = now();
                quest.id = q.nextId++;
                q.quests.add(quest);
                return StandInServer.ok();
            }
        });
        server.api("quest/my", request -> {
            synchronized (q) {
                Accounts.User user = server.accounts.require(request);
                String maxId = request.get("max_id");
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = q.quests.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                    Quest quest = q.quests.get(i);
                    if (quest.author == user && (maxId == null || quest.id < Long.parseLong(maxId))) {
                        page.add(q.describe(quest, user.uid));
                    }
                }
                return StandInServer.ok("quests", page);
            }
        });
        server.api("quest/show", request -> {
            synchronized (q) {
                Quest quest = q.quest(request.require("quest_id"));
                String uid = request.get("uid");
                long viewer = uid == null ? -1 : Long.parseLong(uid);
                quest.browse++;
                Map<String, Object> reply = StandInServer.ok();
                reply.put("quest", q.describe(quest, viewer));
                reply.put("replies", q.replies(quest.id, viewer));
                return reply;
            }
        });
        server.api("quest/love", request -> {
            synchronized (q) {
                Quest quest = q.quest(request.require("id"));
                String operate = "4".equals(request.get("type")) ? "4" : "3";
                List<Map<String, Object>> users = new ArrayList<>();
                for (int i = q.operations.size() - 1; i >= 0; i--) {
                    Operation op = q.operations.get(i);
                    if (op.category.equals("2") && op.oid == quest.id && op.operate.equals(operate)) {
                        Accounts.User user = op.user;
                        Map<String, Object> entry = new LinkedHashMap<>();
                        entry.put("avatar", user.avatar);
                        entry.put("name", user.name);
                        users.add(entry);
                    }
                }
                return StandInServer.ok("love", users);
            }
        });
        server.api("quest/reply", request -> {
            synchronized (q) {
                Accounts.User user = server.accounts.require(request);
                Quest quest = q.quest(request.require("quest_id"));
                Answer answer = new Answer();
                answer.author = user;
                answer.questId = quest.id;
                answer.content = request.require("content");
                answer.imgs = q.images(request);
                answer.createTime = now();
                answer.id = q.nextId++;
                q.answers.add(answer);
                return StandInServer.ok("replies", q.replies(quest.id, user.uid));
            }
        });
        server.api("operate/create", request -> {
            synchronized (q) {
                Accounts.User user = server.accounts.require(request);
                Operation op = new Operation();
                op.user = user;
                op.oid = Long.parseLong(request.require("oid"));
                op.category = request.require("category");
                op.operate = request.require("operate");
                if (!op.operate.equals("3") && !op.operate.equals("4")) {
                    throw new StandInServer.ApiError(40001, "操作类型错误");
                }
                if (op.category.equals("2")) {
                    q.quest(String.valueOf(op.oid));
                } else if (!op.category.equals("4") || q.answer(op.oid) == null) {
                    throw new StandInServer.ApiError(40004, "评论不存在");
                }
                if (q.find(user.uid, op.oid, op.category, op.operate) != null) {
                    throw new StandInServer.ApiError(40003, "请勿重复操作");
                }
                op.id = q.nextId++;
                q.operations.add(op);
                return StandInServer.ok("id", op.id);
            }
        });
        server.api("operate/cancel", request -> {
            synchronized (q) {
                Accounts.User user = server.accounts.require(request);
                long id = Long.parseLong(request.require("id"));
                String operate = request.require("operate");
                for (Operation op : q.operations) {
                    if (op.id == id && op.user == user && op.operate.equals(operate)) {
                        q.operations.remove(op);
                        return StandInServer.ok("id", op.id);
                    }
                }
                throw new StandInServer.ApiError(40004, "操作记录不存在");
            }
        });
    }

    /** The uploaded file names of the encrypted JSON list {@code imgs}, each served at IMAGE_URL + name. */
    private List<String> images(StandInServer.Request request) throws StandInServer.ApiError {
        List<String> urls = new ArrayList<>();
        String imgs = request.get("imgs");
        if (imgs == null || imgs.isEmpty()) {
            return urls;
        }
        List<String> names = StandInServer.GSON.fromJson(EncryptUtils.decrypt(imgs), new TypeToken<List<String>>() { }.getType());
        for (final String name : names) {
            if (!server.files.containsKey(name)) {
                throw new StandInServer.ApiError(40004, "图片不存在");
            }
            server.route("files.example", "pu/images/" + name,
                    request1 -> new StandInServer.Raw("image/jpeg", server.files.get(name)));
            urls.add(IMAGE_URL + name);
        }
        return urls;
    }

    private Quest quest(String id) throws StandInServer.ApiError {
        for (Quest quest : quests) {
            if (String.valueOf(quest.id).equals(id)) {
                return quest;
            }
        }
        throw new StandInServer.ApiError(40004, "提问不存在");
    }

    private Answer answer(long id) {
        for (Answer answer : answers) {
            if (answer.id == id) {
                return answer;
            }
        }
        return null;
    }

    private Operation find(long uid, long oid, String category, String operate) {
        for (Operation op : operations) {
            if (op.user.uid == uid && op.oid == oid && op.category.equals(category) && op.operate.equals(operate)) {
                return op;
            }
        }
        return null;
    }

    private int count(long oid, String category, String operate) {
        int n = 0;
        for (Operation op : operations) {
            if (op.oid == oid && op.category.equals(category) && op.operate.equals(operate)) {
                n++;
            }
        }
        return n;
    }

    /** Author, counts and the viewer's own marks (is_loved/loved_id, is_treaded/treaded_id). */
    private void fill(Map<String, Object> map, Accounts.User author, long oid, String category, long viewer) {
        map.put("name", author.name);
        map.put("user_name", author.user_name);
        map.put("avatar", author.avatar);
        Operation loved = find(viewer, oid, category, "3");
        Operation treaded = find(viewer, oid, category, "4");
        map.put("love", count(oid, category, "3"));
        map.put("is_loved", loved == null ? 0 : 1);
        map.put("loved_id", loved == null ? 0 : loved.id);
        map.put("tread", count(oid, category, "4"));
        map.put("is_treaded", treaded == null ? 0 : 1);
        map.put("treaded_id", treaded == null ? 0 : treaded.id);
    }

    private Map<String, Object> describe(Quest quest, long viewer) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", quest.id);
        map.put("title", quest.title);
        map.put("content", quest.content);
        map.put("create_time", quest.createTime);
        map.put("imgs", quest.imgs);
        map.put("browse", quest.browse);
        int comments = 0;
        for (Answer answer : answers) {
            if (answer.questId == quest.id) {
                comments++;
            }
        }
        map.put("comment", comments);
        fill(map, quest.author, quest.id, "2", viewer);
        return map;
    }

    private List<Map<String, Object>> replies(long questId, long viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.questId == questId) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", answer.id);
                map.put("content", answer.content);
                map.put("create_time", answer.createTime);
                map.put("imgs", answer.imgs);
                fill(map, answer.author, answer.id, "4", viewer);
                list.add(map);
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
