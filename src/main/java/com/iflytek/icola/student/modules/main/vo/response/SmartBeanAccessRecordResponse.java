package com.iflytek.icola.student.modules.main.vo.response;

/**
 * The bean access records, the same response that the smart_beans module reads.
 */
public class SmartBeanAccessRecordResponse extends com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse {
}
