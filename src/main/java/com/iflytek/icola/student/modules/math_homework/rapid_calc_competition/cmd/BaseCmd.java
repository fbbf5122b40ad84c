/*
 * Memberless abstract supertype that the command classes shown here all extend.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd;

public abstract class BaseCmd {
}
