package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model.SynchronousExerciseAnswerModel;

/**
 * Description:答案
 */
public class ChinesSynchronousExerciseAnswerModel extends SynchronousExerciseAnswerModel
{
}
