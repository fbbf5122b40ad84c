/*
 * Data holder for the package sign response; the content getter does not read the stored content
 * but picks one of two fixed prompt texts by whether the caller is a student.
 */
package com.iflytek.icola.lib_common.work_package.model.bean;

public class PackageSign {

    private boolean show;

    private String title;

    private String content;

    private int count;

    public boolean isShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return 0;
    }

    public String getContent(boolean isStudent) {
        if(isStudent){
            return "在这里查看老师布置的专项练习哦";
        }else {
            return "您布置的专项练习可以在这里查看哦";
        }
    }
}
