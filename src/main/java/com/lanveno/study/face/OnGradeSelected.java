package com.lanveno.study.face;

/**
 * Told which grade the grade picker chose.
 */
public interface OnGradeSelected {
	void onGradeSelected(int id, String name);
}
