/*
 * Parcelable pair of a command type and a homework type, carried in the submit service's start
 * intent. writeToParcel and the Parcel constructor must keep the same order, commandType then
 * homeworkType, or the two values swap.
 */
package com.iflytek.icola.student.modules.submit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Submit command.
 */
public class HomeworkSubmitCommand implements Parcelable {

    /**
     * The commands for the submit service.
     */
    public @interface CommandType {}

    /**
     * These share the values 1 and 2 with SUBMIT_NEWEST and RESTORE_FAILED_SUBMIT, so a bare int
     * does not tell which pair it comes from.
     */
    public static final int SUBMIT_NO_REVISE = 1;
    public static final int SUBMIT_REVISE = 2;

    /**
     * For RESTORE_FAILED_SUBMIT, HomeworkSubmitThread clears the matching submitter's failed-retry
     * id set before queuing.
     */
    public static final int SUBMIT_NEWEST = 1;
    public static final int RESTORE_FAILED_SUBMIT = 2;

    @HomeworkType
    public int homeworkType;

    @CommandType
    public int commandType;

    /**
     * Takes the command first and the homework type second, the reverse of
     * HomeworkSubmitService.start's parameter order.
     */
    public HomeworkSubmitCommand(@CommandType int commandType, @HomeworkType int homeworkType) {
        this.commandType = commandType;
        this.homeworkType = homeworkType;
    }

    protected HomeworkSubmitCommand(Parcel in) {
        commandType = in.readInt();
        homeworkType = in.readInt();
    }

    public static final Creator<HomeworkSubmitCommand> CREATOR = new Creator<HomeworkSubmitCommand>() {
        @Override
        public HomeworkSubmitCommand createFromParcel(Parcel in) {
            return new HomeworkSubmitCommand(in);
        }

        @Override
        public HomeworkSubmitCommand[] newArray(int size) {
            return new HomeworkSubmitCommand[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commandType);
        dest.writeInt(homeworkType);
    }
}
