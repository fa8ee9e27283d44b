/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.android.alading.db;

public class DbPlaceholder {
	public DbPlaceholder() {
	}
}
