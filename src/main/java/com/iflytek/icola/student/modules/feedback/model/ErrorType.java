package com.iflytek.icola.student.modules.feedback.model;

/**
 * 题目报错的错误类型: the name shown, and the type code sent to the server.
 */
public class ErrorType {

    private final String name;
    private final String type;

    public ErrorType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
