/*
 * Converts text to pinyin through pinyin4j with one shared, pre-configured output format. Each
 * Chinese character becomes its first lowercase, toneless reading. Other characters are kept
 * unchanged and no separator is added.
 */
package com.soltebex.wxgeriatric_patient.expert.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（交给 pinyin4j）：每个汉字取第一个读音，小写不带声调；其他字符原样保留
 */
public class CharacterParser {

    /**
     * One instance is created eagerly, so the format is configured exactly once.
     */
    private static final CharacterParser instance = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, ü is written as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /** 例如 "李四" → "lisi"，"Amy王" → "Amywang" */
    public String getPinyin(String text) {
        try {
            // The empty separator joins syllables directly, and true keeps characters that have no
            // pinyin.
            return PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format is fixed in the constructor, so this exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
