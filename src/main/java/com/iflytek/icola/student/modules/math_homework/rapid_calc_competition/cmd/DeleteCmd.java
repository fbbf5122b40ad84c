/*
 * Memberless command; only its class identifies it, and it carries no data.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd;

public class DeleteCmd extends BaseCmd {
}
