/*
 * Holds a list of PersonalLetterSelfishItemVo letters with the BaseData result fields, and merges,
 * counts, indexes and clears that list.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class PersonalLetterSelfishListVo extends BaseData {

	private List<PersonalLetterSelfishItemVo> letter;
	
	public List<PersonalLetterSelfishItemVo> getLetter() {
		return letter;
	}

	public void setLetter(List<PersonalLetterSelfishItemVo> letter) {
		this.letter = letter;
	}

	/**
	 * Stores the given list as is, so passing null leaves size, get, clear and both addAll methods
	 * without a list to act on.
	 */
	public PersonalLetterSelfishListVo(int result, String errormsg, List<PersonalLetterSelfishItemVo> letter) {
		super(result, errormsg);
		this.letter = letter;
	}
	
	public PersonalLetterSelfishListVo() {
		letter = new ArrayList<PersonalLetterSelfishItemVo>();
	}

	public int size() {
		return letter.size();
	}
	
	public PersonalLetterSelfishItemVo get(int pos){
		return letter.get(pos);
	}
	
	public Boolean addAll(PersonalLetterSelfishListVo items){
		Boolean result = true;
		
		// Null is checked before items.size(), so a null list never reaches size. For example,
		// adding 2 letters to 4 gives 6 and returns true, while adding an empty page returns false
		// and leaves 4.
		if(items == null || items.letter == null || items.size() < 1) {
			result = false;
		}
		else {
			letter.addAll(items.letter);
		}
		
		return result;
	}
	
	public Boolean addAll(List<PersonalLetterSelfishItemVo> items){
		Boolean result = true;
		
		if(items == null || items.size() < 1) {
			result = false;
		}
		else {
			letter.addAll(items);
		}
		
		return result;
	}
	
	public void clear(){
		letter.clear();
	}
	
}
