/*
 * Empty request type with no fields and only the implicit default constructor.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

public class EnglishSpeechCardRequest {
}
