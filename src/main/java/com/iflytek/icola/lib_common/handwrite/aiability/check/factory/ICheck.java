/*
 * Runs a prepared grading request and emits the CheckResponse through an Observable.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckResponse;

import io.reactivex.Observable;

// 标准调用
public interface ICheck {
    Observable<CheckResponse> check(String simTag);
}
