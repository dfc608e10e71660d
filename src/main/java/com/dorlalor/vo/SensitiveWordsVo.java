/*
 * Carries a filterversion number and two strings, words and names, with the BaseData result
 * fields; the accessors store and return them without parsing.
 */
package com.dorlalor.vo;

public class SensitiveWordsVo extends BaseData {

	private int filterversion;
	private String words;
	private String names;

	public int getFilterversion() {
		return filterversion;
	}

	public void setFilterversion(int filterversion) {
		this.filterversion = filterversion;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

}
