/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.iflytek.icola.magazine.model;

public class AllMagazineArticleBtn {
}
