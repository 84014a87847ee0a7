/*
 * Holds one quiz question: its id, text, four choices, result, type, chosen answer and a time
 * value.
 */
package com.garvibex.nguphaptienganh.utils;

public class Question {
	
	public int _id;

	public String question;

	public String answer_a;
	public String answer_b;
	public String answer_c;
	public String answer_d;

	public String results;

	public String questionType;

	public String answer_checked;
	
	public int time_test =0;

}
