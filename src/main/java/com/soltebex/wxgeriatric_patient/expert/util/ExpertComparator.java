/*
 * Orders experts by their sortLetters, with "#" always after every letter. The caller must set
 * sortLetters on every expert first.
 */
package com.soltebex.wxgeriatric_patient.expert.util;

import com.soltebex.wxgeriatric_patient.expert.model.Expert;

import java.util.Comparator;

/**
 * 按排序字母 A-Z 排列专家，"#" 排在最后；同一字母的专家保持原来的顺序
 */
public class ExpertComparator implements Comparator<Expert.ExpertsBean> {

    @Override
    public int compare(Expert.ExpertsBean o1, Expert.ExpertsBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Boolean.compare puts false before true, so a "#" entry sorts after any letter, and
            // two "#" entries compare equal.
            return Boolean.compare(other1, other2);
        }
        // Plain string order; for example, "B" before "M".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
