/*
 * Holds no fields or methods, so instances carry no data.
 */
package com.iflytek.icola.student.modules.excellent_course.model.bean;

public class ExcellentCourseConfig {
}
