package com.soltebex.wxgeriatric_patient.question.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_patient.question.model.Praise;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;
import com.soltebex.wxgeriatric_patient.question.model.Reply;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.u;

/**
 * Every call sends its parameters as one map of strings, so callers must turn numbers and ids into
 * strings first; the map is the whole request payload for that path.
 */
public interface QuestionService {

    @o(a = "quest/create")
    public CallWrapper<HttpResult> createQuest(@u Map<String, String> params);

    @f(a = "quest/my")
    public CallWrapper<QuestsList> fetchMyQuests(@u Map<String, String> params);

    @f(a = "operate/create")
    public CallWrapper<PraseBean> createOperate(@u Map<String, String> params);

    @f(a = "quest/show")
    public CallWrapper<Reply> fetchReply(@u Map<String, String> params);

    @f(a = "operate/cancel")
    public CallWrapper<PraseBean> cancelOperate(@u Map<String, String> params);

    @o(a = "quest/reply")
    public CallWrapper<Reply> postReply(@u Map<String, String> params);

    @f(a = "quest/love")
    public CallWrapper<Praise> fetchPraise(@u Map<String, String> params);

}
