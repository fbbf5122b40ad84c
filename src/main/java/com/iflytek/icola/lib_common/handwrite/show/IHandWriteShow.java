/*
 * Declares an interface that has no members, so implementing it adds no methods.
 */
package com.iflytek.icola.lib_common.handwrite.show;

public interface IHandWriteShow {
}
