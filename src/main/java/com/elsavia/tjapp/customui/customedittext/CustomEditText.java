/*
 * Wraps an EditText with presets that each build a fresh InputFilter array and pass it to
 * setFilters, so every call discards whatever the previous call installed. Android runs the
 * filters in array order, each on the output of the one before. setLength only stores a cap, and
 * that cap takes effect when init is called afterwards.
 */
package com.elsavia.tjapp.customui.customedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import app.input.BlankFilter;
import app.input.CharWhitelistFilter;
import app.input.EmojiFilter;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {
	
	/**
	 * Integer.MAX_VALUE is the default, so init installs a length filter that never cuts text
	 * unless setLength ran first.
	 */
	private int mLength = Integer.MAX_VALUE;
	
	public CustomEditText(Context context,AttributeSet attrs,int defStyleAttr){
		super(context,attrs,defStyleAttr);
	}
	
	public CustomEditText(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public CustomEditText(Context context){
		super(context);
		
	}

	public void applySpecialCharFilter(){
		InputFilter []	filters	= new InputFilter[1];
		filters[0] = new CharWhitelistFilter();
		setFilters(filters);
	}

	public void applyDescriptionFilters()
	{
		InputFilter []	filters	= new InputFilter[3];
		filters[0] = new EmojiFilter();
		filters[1] = new CharWhitelistFilter();
		// Inserts are trimmed so that the field holds at most 130 characters.
		filters[2]=new InputFilter.LengthFilter(130);
		setFilters(filters);
	}
	
	public void applyNameFilters()
	{
		InputFilter []	filters	= new InputFilter[3];
		filters[0] = new CharWhitelistFilter();
		filters[1] = new CharWhitelistFilter();
		filters[2]=new InputFilter.LengthFilter(20);
		setFilters(filters);
	}
	
	public void setSpecialCharacterFilters(InputFilter [] filters){
		setFilters(filters);
	}
		
	public void setMaxFilters(int size){
		InputFilter []	filters	= new InputFilter[2];
		filters[0] = new CharWhitelistFilter();
		filters[1]=new InputFilter.LengthFilter(size);
		setFilters(filters);
	}
	
	public void setNameFilters(int length){
		InputFilter []	filters	= new InputFilter[3];
		filters[0] = new TitleInputFilter();
		filters[1] = new CharWhitelistFilter();
		filters[2]=new InputFilter.LengthFilter(length);
		setFilters(filters);
	}
	
	public void setEmptyFilters(int length){
		InputFilter []	filters	= new InputFilter[3];
		filters[0] = new CharWhitelistFilter();
		filters[1]=new InputFilter.LengthFilter(length);
		// BlankFilter runs last, so it only sees what the length cap has already let through.
		filters[2]=new BlankFilter();
		setFilters(filters);
	}


	public void applyNoBlankFilters() {
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new CharWhitelistFilter();
		filters[1] = new BlankFilter();
		setFilters(filters);
	}

	/**
	 * Only stored here; it has no effect until init runs, and changing it afterwards needs another
	 * init call.
	 */
	public void setLength(int mLength)
	{
		this.mLength = mLength;
	}

	/**
	 * Default filters of an input field: the character filter and the length set by setLength
	 * (no limit unless set).
	 */
	public void init() {
		setMaxFilters(mLength);
	}

	public void clearText() {
		setText("");
	}
}
