/*
 * Holds a timestamp set the given number of days before construction time.
 */
package com.iflytek.icola.student.modules.vocation.data.bean;

public class SpecialExercise {

    private long endTime;

    public SpecialExercise(int days){
        endTime = System.currentTimeMillis()-days*24L*60*60*1000;
    }
    public long getDate(){
        return endTime;
    }
}
