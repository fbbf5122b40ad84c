/*
 * Event with no data, so receiving it is the whole message.
 */
package com.iflytek.icola.student.modules.self_learning.event;

public class SelfLearningToUnitEvent {
    public SelfLearningToUnitEvent(){
    }
}
