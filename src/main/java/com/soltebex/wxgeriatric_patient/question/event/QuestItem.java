/*
 * Immutable event pairing a question with a checked flag; both values are set once at construction
 * and only read afterwards.
 */
package com.soltebex.wxgeriatric_patient.question.event;

import com.soltebex.wxgeriatric_patient.question.model.QuestsList;

public class QuestItem {

    private final boolean checked;
    private final QuestsList.QuestsBean quest;

    public QuestItem(boolean checked, QuestsList.QuestsBean quest) {
        this.checked = checked;
        this.quest = quest;
    }

    public boolean isChecked() {
        return checked;
    }

    public QuestsList.QuestsBean getQuest() {
        return quest;
    }
}
