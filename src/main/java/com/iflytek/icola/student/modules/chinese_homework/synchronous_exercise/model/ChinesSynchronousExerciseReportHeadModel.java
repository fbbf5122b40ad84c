/*
 * Immutable holder for the summary figures at the head of a work report: the student's and the
 * class accuracy, the revision accuracy, the revision count and the time figures, all fixed by the
 * constructor and only read afterwards.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.model;

public class ChinesSynchronousExerciseReportHeadModel
{
    private double rightrate;//正确率
    private double revirightrat;//订正率
    private int excutetime;//总耗时
    private int reviseCount;//订正次数
    private int avgtime;//平均耗时
    private double classrightrate;//班级正确率

    /**
     * Arguments are stored as given, with no range or unit check; mind the parameter order, which
     * interleaves double rates with int counts and times.
     */
    public ChinesSynchronousExerciseReportHeadModel(double rightrate, double revirightrat, int excutetime, int reviseCount, int avgtime, double classrightrate)
    {
        this.rightrate = rightrate;
        this.revirightrat = revirightrat;
        this.excutetime = excutetime;
        this.reviseCount = reviseCount;
        this.avgtime = avgtime;
        this.classrightrate = classrightrate;
    }

    public int getReviseCount()
    {
        return reviseCount;
    }

    public double getRightrate()
    {
        return rightrate;
    }

    public double getRevirightrat()
    {
        return revirightrat;
    }

    public int getExcutetime()
    {
        return excutetime;
    }

    public int getAvgtime()
    {
        return avgtime;
    }

    public double getClassrightrate()
    {
        return classrightrate;
    }
}
