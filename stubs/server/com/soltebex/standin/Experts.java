// Stand-in for the clinic's backend, part of StandInServer: the clinic's experts and each patient's doctors.
package com.soltebex.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The clinic's experts (expert/list, expert/show?id=) and each patient's doctors (expert/doctors, logged in).
 * A patient is put in the care of two experts, in turn by uid, when first asking; a doctor's id is the
 * expert's chat user name.
 */
class Experts {

    static class Expert {
        final String id;
        final String chatName;
        final String name;
        final String title;
        final String content;
        final String time;

        Expert(String id, String name, String title, String content, String time) {
            this.id = id;
            this.chatName = "doctor" + id;
            this.name = name;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    private final List<Expert> experts = new ArrayList<>();
    /** uid → the patient's doctors */
    private final Map<Long, List<Expert>> doctors = new ConcurrentHashMap<>();

    private Experts() {
        experts.add(new Expert("1", "王建国", "主任医师 老年心血管科", "从事老年心血管病诊治三十余年，擅长高血压、冠心病的长期管理。", "周一上午、周四上午"));
        experts.add(new Expert("2", "李秀兰", "副主任医师 老年神经内科", "擅长脑卒中后康复、帕金森病及认知障碍的诊治。", "周二全天"));
        experts.add(new Expert("3", "张伟", "主任医师 老年内分泌科", "擅长糖尿病、骨质疏松及甲状腺疾病的诊治。", "周三上午、周五下午"));
        experts.add(new Expert("4", "陈静", "主治医师 老年呼吸科", "擅长慢性阻塞性肺疾病、睡眠呼吸暂停的诊治。", "周一下午"));
        experts.add(new Expert("5", "刘洋", "副主任医师 康复医学科", "擅长老年骨关节病、跌倒预防与康复训练。", "周四下午"));
        experts.add(new Expert("6", "赵敏", "主任医师 老年精神心理科", "擅长老年抑郁、焦虑及睡眠障碍的诊治。", "周五上午"));
        experts.add(new Expert("7", "安宁", "主治医师 老年营养科", "擅长老年营养评估与膳食指导。", "周三下午"));
        experts.add(new Expert("8", "周立", "副主任医师 老年消化科", "擅长慢性胃炎、消化道出血的诊治。", "周二上午"));
    }

    static void register(final StandInServer server) {
        final Experts data = new Experts();
        server.api("expert/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Expert expert : data.experts) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", expert.id);
                    item.put("name", expert.name);
                    item.put("avatar", "");
                    item.put("title", expert.title);
                    list.add(item);
                }
                return StandInServer.ok("experts", list);
            }
        });
        server.api("expert/show", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                String id = request.require("id");
                for (Expert expert : data.experts) {
                    if (expert.id.equals(id)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("avatar", "");
                        item.put("name", expert.name);
                        item.put("title", expert.title);
                        item.put("content", expert.content);
                        item.put("time", expert.time);
                        return StandInServer.ok("expert", item);
                    }
                }
                throw new StandInServer.ApiError(40004, "专家不存在");
            }
        });
        server.api("expert/doctors", new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Request request) throws StandInServer.ApiError {
                long uid = server.accounts.require(request).uid;
                List<Expert> mine = data.doctors.get(uid);
                if (mine == null) {
                    mine = new ArrayList<>();
                    mine.add(data.experts.get((int) (uid % data.experts.size())));
                    mine.add(data.experts.get((int) ((uid + 1) % data.experts.size())));
                    data.doctors.put(uid, mine);
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Expert expert : mine) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", expert.chatName);
                    item.put("avatar", "");
                    item.put("name", expert.name);
                    list.add(item);
                }
                return StandInServer.ok("doctors", list);
            }
        });
    }
}
