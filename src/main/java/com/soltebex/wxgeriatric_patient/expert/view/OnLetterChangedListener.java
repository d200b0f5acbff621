/*
 * Callback that receives the letter a SideBar touch moves onto.
 */
package com.soltebex.wxgeriatric_patient.expert.view;

/**
 * 侧边字母栏上触摸的字母变化
 */
public interface OnLetterChangedListener {
    void onLetterChanged(String letter);
}
