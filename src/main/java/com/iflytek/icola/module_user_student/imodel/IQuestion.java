/*
 * Describes one question: its index, whether it is last, title, math type, content as nested
 * lists, and an Answer that judges a student's nested answer items.
 */
package com.iflytek.icola.module_user_student.imodel;

import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.parse.MathConstants;

import java.util.List;

/**
 * 一道题
 */
public interface IQuestion {

	int index();

	boolean isLast();

	String title();

	@MathConstants.MathType
	int mathType();

	/**
	 * 返回该题的文本。
	 */
	<T extends IMathContent> List<List<T>> questionList();

	Answer answer();

	interface Answer {
		/**
		 * 判断这个答案是否正确
		 */
		<T extends IAnswerItem> boolean isAnswerCorrect(List<List<T>> answerList);
	}

}
