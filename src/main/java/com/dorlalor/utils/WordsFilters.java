/*
 * Finds the first word from the list, in list order, that appears anywhere in text as a substring;
 * null and empty entries are skipped.
 */
package com.dorlalor.utils;

import java.util.List;

/**
 * 敏感词检查
 */
public class WordsFilters {

	/**
	 * 返回text中出现的第一个敏感词，没有则返回null
	 */
	public static String isFilter(List<String> words, String text) {
		for (String word : words) {
			if (word != null && word.length() > 0 && text.contains(word)) {
				return word;
			}
		}
		return null;
	}
}
