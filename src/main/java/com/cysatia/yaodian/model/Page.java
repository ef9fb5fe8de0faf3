/*
 * Builds a page record that collects PageKey actions, each with a type code and a list of
 * ActionKey word pairs. A Page is created with the six-argument constructor, which stamps
 * response_time. The addPageKey methods then append actions in call order, and each PageKey stamps
 * its own time when it is added.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Page {
	public String pharmacy_id = "";
	public String phone = "";
	public String page_type = "";
	public String page_name = "";	
	public List<PageKey> page_key_arr = new ArrayList<PageKey>();
	
	public String time_type = "";
	public String response_time = "";
	
	public Page(){
		
	}
	
	/**
	 * A null page_key_arr keeps the empty default list, so the adders never meet null.
	 * response_time is set to the current epoch time in milliseconds, as a string.
	 */
	public Page(String pharmacy_id, String phone, String page_type, String page_name, List<PageKey> page_key_arr, String time_type){
		this.pharmacy_id = pharmacy_id;
		this.phone = phone;
		this.page_type = page_type;
		this.page_name = page_name;		
		if(page_key_arr!=null)
		this.page_key_arr = page_key_arr;
		this.time_type = time_type;		
		this.response_time = new Date().getTime()+"";
	}

	private void addPageKey(String page_action_name, String page_action_type, List<ActionKey> page_action_key_arr){
		// Actions with an empty name or type are dropped without error.
		if(TextUtils.isEmpty(page_action_name)||TextUtils.isEmpty(page_action_type))return;
		if(page_action_key_arr==null){
			page_action_key_arr = new ArrayList<ActionKey>();
		}
		PageKey pageKey = new PageKey(page_action_name,page_action_type,page_action_key_arr);
		
		page_key_arr.add(pageKey);
	}
	
	/**
	 * The four public adders differ only in the type code they pass: "1" here, then "2", "3" and
	 * "4" below.
	 */
	public void addPageKeyLongClick(String page_action_name, String... page_action_words){
		addPageKey(page_action_name,"1",getActionKeyList(page_action_words));
	}
	
	public void addPageKeyClick(String page_action_name, String... page_action_words){
		addPageKey(page_action_name,"2",getActionKeyList(page_action_words));
	}
	
	public void addPageKeyTouch(String page_action_name, String... page_action_words){
		addPageKey(page_action_name,"3",getActionKeyList(page_action_words));
	}
	
	public void addPageKeyCamera(String page_action_name, String... page_action_words){
		addPageKey(page_action_name,"4",getActionKeyList(page_action_words));
	}
	
	
	/**
	 * Reads the words as alternating word and word-type pairs, so ("a","x","b","y") gives two
	 * ActionKeys. An odd count drops the last unpaired word, and null or no words gives an empty
	 * list.
	 */
	private List<ActionKey> getActionKeyList(String... page_action_words){
		if(page_action_words==null)return new ArrayList<ActionKey>();
		
		if(page_action_words.length%2==1){
			String[] tempArr = new String[page_action_words.length-1];
			for (int i = 0; i < tempArr.length; i++) {
				tempArr[i] = page_action_words[i];
			}
			page_action_words = tempArr;
		}
		List<ActionKey> actionKeyList = new ArrayList<ActionKey>();
		for (int i = 0; i < page_action_words.length; i+=2) {
			ActionKey actionKey = new ActionKey();
			actionKey.page_action_word = page_action_words[i];
			actionKey.page_action_word_type = page_action_words[i+1];
			actionKeyList.add(actionKey);
		}
		return actionKeyList;
	}
}
