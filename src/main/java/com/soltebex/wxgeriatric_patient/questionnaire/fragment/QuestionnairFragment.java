/*
 * Shows a list of VisitsBean rows in a RecyclerView and opens QuestionnaireDetailActivity for the
 * tapped row. Rows arrive through updateVisits, which refills the one shared list that the adapter
 * also reads. onCreateView binds the views and then builds the adapter, so the adapter reads this
 * fragment's list by position on each click. When there are no rows, an empty view is shown, and
 * tapping it rebuilds the adapter.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireDetailActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.adapter.QuestionnaireAdapter;
import com.soltebex.wxgeriatric_patient.questionnaire.model.Questionnaire.VisitsBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionnairFragment extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.rcv_fragment_questionnaire)
    RecyclerView rcvFragmentQuestionnaire;
    private QuestionnaireAdapter adapter;
    /**
     * The only list instance this fragment ever uses; the adapter and the click handler both read
     * it, so it is changed in place and never reassigned.
     */
    List<VisitsBean> visits = new ArrayList<>();
    protected View emptyView;


    public static QuestionnairFragment newInstance() {
        return new QuestionnairFragment();
    }

    /**
     * Replaces the contents instead of the reference so the adapter sees the new rows. Before
     * onCreateView the rows wait in the list for the adapter made there.
     */
    public void updateVisits(List<VisitsBean> visits) {
        this.visits.clear();
        this.visits.addAll(visits);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initRecyclerView();
        return view;
    }

    final void initRecyclerView() {
        rcvFragmentQuestionnaire.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made on every call, including the retry from the empty view, and each
        // one wraps the same visits list.
        adapter = new QuestionnaireAdapter(getActivity(), R.layout.item_fragment_questionnaire, visits);
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), QuestionnaireDetailActivity.class);
                // Each value is joined to an empty string, so every extra travels as a String
                // whatever the getter's type, and the detail screen must read them with
                // getStringExtra.
                intent.putExtra("isconfirmed", "" + visits.get(position).getIsconfirmed());
                intent.putExtra("category", "" + visits.get(position).getCategory());
                intent.putExtra("visit_id", "" + visits.get(position).getVisit_id());
                intent.putExtra("survey_id", "" + visits.get(position).getSurvey_id());
                intent.putExtra("title", "" + visits.get(position).getType());
                // Request code 50 marks the result returned to this fragment when the detail
                // screen finishes.
                startActivityForResult(intent,50);
            }
        });
        rcvFragmentQuestionnaire.setAdapter(adapter);
    }

    private void initViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field; the binding object throws IllegalStateException if
        // unbind runs twice, and onCreateView makes a new binding each time.
        unbinder.unbind();
    }

    protected View getEmptyView() {
        if (emptyView == null) {
            // The activity's content frame is used only as the parent for layout parameters, since
            // the inflate below does not attach the view to it.
            ViewGroup parent = (ViewGroup) getActivity().findViewById(android.R.id.content);
            if (parent == null) {
                // emptyView stays null here, so a later call tries to inflate it again.
                return null;
            }
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_empty_view, parent, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds and reattaches the adapter over the current list, so rows added by
                    // updateVisits since the last build are shown.
                    initRecyclerView();
                }
            });
        }
        return emptyView;
    }

}
