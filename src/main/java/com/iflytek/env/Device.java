/*
 * Declares an empty package-private final class with no members.
 */
package com.iflytek.env;

final class Device {}
