/*
 * Pairs each service outcome with a string code and a message, which callers read back through
 * getCode and getMsg. The codes fall into families by their leading digits: 800xxx for
 * request-body problems, 000xxx for request handling, 070xxx for access limits, 500xxx and 600xxx
 * for engine acquisition, and 700xxx for engine calls and their results.
 */
package com.iflytek.enums;

/**
 * Service异常枚举
 */
public enum ErrorCodeEnum {
    /**
     * 成功
     */
    REQUEST_SUCCESS("200","success"),
    /**
     * This constant and REQUEST_SUCCESS both carry the message "success", so only the code tells
     * them apart. Codes are strings, so leading zeros such as those in "000000" are kept.
     */
    SUCCESS("000000", "success"),
    /**
     * 失败
     */
    FAILED("1", "failed"),
    /**
     * 请求体为空
     */
    BODY_EMPTY("800001", "请求体为空"),
    /**
     * 请求体无法序列化
     */
    BODY_CANNOT_SERIALIZED("800002", "请求体无法序列化"),
    /**
     * 请求参数类型不合法
     */
    REQUEST_TYPE_INVALID("800003", "请求参数类型不合法"),
    /**
     * 请求参数不合法
     */
    REQUEST_PARAMETER_INVALID("800004", "请求参数不合法"),
    /**
     * 未知异常
     */
    UNKNOWN_EXCEPTION("999999", "未知异常"),
    /**
     * 不支持的请求类型
     */
    UNSUPPORTED_REQUEST_TYPE_("000001", "不支持的请求类型"),
    /**
     * 解析请求包失败
     */
    FAILED_TO_PARSE_REQUEST_PACKET("000002", "解析请求包失败"),
    /**
     * 反序列化请求包失败
     */
    DESERIALIZE_REQUEST_PACKET_FAILED("000003", "反序列化请求包失败"),
    /**
     * 请求参数缺失
     */
    REQUEST_PARAMETER_MISSING("000004", "请求参数缺失"),
    /**
     * 重复的请求
     */
    DUPLICATE_REQUEST("000005", "重复的请求"),
    /**
     * 过期的请求
     */
    EXPIRED_REQUEST("000006", "过期的请求"),
    /**
     * 校验签名失败
     */
    FAILED_VERIFY_SIGNATURE("000007", "校验签名失败"),

    /**
     * 请求被拒绝
     */
    REQUEST_DENIED("000008", "请求被拒绝"),

    /**
     * 会话过期
     */
    SESSION_EXPIRED("000009", "会话已过期"),

    /**
     * 访问量已达上限
     */
    VISITS_REACHED_LIMIT("070001", "访问量已达上限"),

    /**
     * 单位时间访问量已达上限
     */
    UNIT_VISITS_REACHED_LIMIT("070002", "单位时间访问量已达上限"),

    /**
     * 请求能力不支持
     */
    REQUEST_CAPABILITY_IS_NOTSUPPORTED("070003","请求能力不支持"),
    /**
     * This entry belongs to the same 070xxx family as the access-limit codes above it.
     */
    TOKEN_INVALIDATION("070004", "token失效"),

    /**
     * 获取引擎异常
     */
    GET_ENGINE_ERROR("500001","获取引擎错误"),

    /**
     * This entry sits in the 500xxx engine family next to GET_ENGINE_ERROR, and no constant uses
     * 500002.
     */
    ENGINE_CONFIGURATION_ACQUISITION_FAILED("500003","引擎配置获取失败"),

    /**
     * 获取引擎路数失败
     */
    ENGINE_GETNUM_FAILED("600001","引擎获取路数失败"),
    /**
     * 所需引擎路数不足
     */
    INSUFFICIENT_NUMBER_ENGINES("600002","引擎路数不够"),

    /**
     * 引擎鉴权调用失败
     */
    ENGINE_AUTH_FAILED("700001","引擎鉴权调用失败"),

    /**
     * 引擎鉴权返回失败
     */
    ENGINE_BACK_AUTH_FAILED("700002","引擎鉴权返回失败"),

    /**
     * 引擎处理调用失败
     */
    ENGINE_DEAL_WITH_FAILED("700003","引擎处理调用失败"),

    /**
     * 轨迹引擎返回结果不能序列化
     */
    ENGINE_RETURN_SEQUENCE_FAILED("700004","轨迹引擎返回结果不能序列化"),

    /**
     * 引擎返回结果为空
     */
    ENGINE_RETURN_NULL("700005","轨迹引擎返回结果为空"),

    /**
     * OCR引擎返回结果不能序列化
     */
    ENGINE_RESULT_SEQUENCE_FAILED("700006","OCR引擎返回结果不能序列化"),

    /**
     * OCR引擎返回结果为空
     */
    ORC_RETURN_NULL("700007","OCR引擎返回结果为空");

    /**
     * The constructor sets this once from each constant's first argument, and nothing in the enum
     * reassigns it.
     */
    private String code;

    private String msg;

    /**
     * Enum constructors run once per constant when the class loads, which fixes every code and
     * message pair for the life of the process.
     */
    ErrorCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getCode() {
        return this.code;
    }
}
