/*
 * Declares an annotation type with no members, so it carries no values.
 */
package com.iflytek.icola.student.modules.submit;

public @interface HomeworkType {

}
