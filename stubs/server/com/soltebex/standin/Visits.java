// Stand-in for the clinic's backend, part of StandInServer: follow-up visits and questionnaires.
package com.soltebex.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follow-up visits (category 2) and questionnaires (category 3) that doctors send to patients:
 * visit/query, visit/detail and visit/modify on the API host, and the survey pages questionnaire.jsp
 * (to answer; the posted answers are recorded and the visit turns answered, 3) and show_question.jsp
 * (the answers given) on questionnaire.example.
 */
public class Visits {

    public static final String PAGES_HOST = "questionnaire.example";
    static final String PAGES = "module/survey/pages/survey/";

    /** One question of a survey; answer holds what was written or chosen (null until answered). */
    public static class Quest {
        public final String title;
        public final List<String> options;
        public String answer;

        public Quest(String title, String... options) {
            this.title = title;
            this.options = Arrays.asList(options);
        }
    }

    /** One visit or questionnaire as the app's list models read it. */
    public static class Visit {
        public String visit_id;
        public String survey_id;
        public String category;
        public String user_name;
        public String avatar;
        public String type;
        public String content;
        public String check_time;
        public String send_time;
        public String reconfirmed_time;
        public int isconfirmed;
        transient long patient;
        public transient List<Quest> quests;
    }

    private final StandInServer server;
    private final List<Visit> visits = Collections.synchronizedList(new ArrayList<Visit>());
    private int nextId = 1;

    private Visits(StandInServer server) {
        this.server = server;
    }

    /** What a doctor does: sends the patient a visit or questionnaire with its survey. */
    public synchronized Visit send(String patient, String category, String doctor, String type, String checkTime, Quest... quests) {
        Visit visit = new Visit();
        visit.visit_id = String.valueOf(nextId);
        visit.survey_id = "s" + nextId++;
        visit.category = category;
        visit.user_name = doctor;
        visit.type = type;
        visit.check_time = checkTime;
        visit.send_time = now();
        visit.patient = server.accounts.find(patient).uid;
        visit.quests = Arrays.asList(quests);
        visits.add(visit);
        return visit;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The logged-in patient's visit named by the request's id. */
    private Visit find(StandInServer.Request request) throws StandInServer.ApiError {
        long uid = server.accounts.require(request).uid;
        String id = request.require("id");
        synchronized (visits) {
            for (Visit visit : visits) {
                if (visit.visit_id.equals(id) && visit.patient == uid) {
                    return visit;
                }
            }
        }
        throw new StandInServer.ApiError(40004, "复诊不存在");
    }

    static Visits register(StandInServer server) {
        final Visits data = new Visits(server);
        server.api("visit/query", request -> {
            long uid = server.accounts.require(request).uid;
            String category = request.require("category");
            List<Visit> list = new ArrayList<>();
            synchronized (data.visits) {
                for (Visit visit : data.visits) {
                    if (visit.patient == uid && visit.category.equals(category)) {
                        list.add(visit);
                    }
                }
            }
            return StandInServer.ok("visits", list);
        });
        server.api("visit/detail", request -> {
            List<Object> quests = new ArrayList<>();
            for (Quest quest : data.find(request).quests) {
                List<Object> options = new ArrayList<>();
                for (String option : quest.options) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("content", option);
                    item.put("answer", quest.answer);
                    options.add(item);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", quest.title);
                item.put("options", options);
                quests.add(item);
            }
            Map<String, Object> survey = new LinkedHashMap<>();
            survey.put("quests", quests);
            return StandInServer.ok("survey", survey);
        });
        server.api("visit/modify", request -> {
            Visit visit = data.find(request);
            String state = request.require("isconfirmed");
            if (!"1".equals(state) && !"5".equals(state)) {
                throw new StandInServer.ApiError(40001, "状态不正确");
            }
            visit.isconfirmed = Integer.parseInt(state);
            visit.reconfirmed_time = now();
            return StandInServer.ok();
        });
        server.route(PAGES_HOST, PAGES + "questionnaire.jsp", request -> {
            Visit visit = data.find(request);
            if (visit.isconfirmed == 3 || !visit.survey_id.equals(request.get("survey_id"))) {
                return page("<p>问卷已提交或不存在</p>");
            }
            if (request.get("submitted") == null) {
                StringBuilder form = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"submitted\" value=\"1\">");
                for (int i = 0; i < visit.quests.size(); i++) {
                    Quest quest = visit.quests.get(i);
                    form.append("<p>").append(escape(quest.title)).append("</p>");
                    for (String option : quest.options) {
                        form.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"")
                                .append(escape(option)).append("\">").append(escape(option)).append("</label>");
                    }
                }
                return page(form.append("<button type=\"submit\">提交</button></form>").toString());
            }
            for (int i = 0; i < visit.quests.size(); i++) {
                if (!visit.quests.get(i).options.contains(request.get("q" + i))) {
                    return page("<p>请回答第 " + (i + 1) + " 题</p>");
                }
            }
            for (int i = 0; i < visit.quests.size(); i++) {
                visit.quests.get(i).answer = request.get("q" + i);
            }
            visit.isconfirmed = 3;
            visit.reconfirmed_time = now();
            return page("<script>window.question.onClick('问卷提交成功');</script>");
        });
        server.route(PAGES_HOST, PAGES + "show_question.jsp", request -> {
            StringBuilder body = new StringBuilder();
            for (Quest quest : data.find(request).quests) {
                body.append("<p>").append(escape(quest.title)).append("：")
                        .append(quest.answer == null ? "未作答" : escape(quest.answer)).append("</p>");
            }
            return page(body.toString());
        });
        return data;
    }

    private static StandInServer.Raw page(String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new StandInServer.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
