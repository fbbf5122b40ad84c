/*
 * Carries no fields, so subscribers can react only to its arrival.
 */
package com.iflytek.icola.student.modules.errorbook.event;

public class UpdateErrorCardDataEvent {

}
