package com.android.alading.model;

/**
 * A city.
 */
public class CodeNameItem extends CodeName {
}
