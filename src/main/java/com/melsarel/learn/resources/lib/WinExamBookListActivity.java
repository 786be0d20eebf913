package com.melsarel.learn.resources.lib;

/**
 * The exam papers of one subject (extras examType and subject): the bookstore list narrowed to
 * them.
 */
public class WinExamBookListActivity extends BookstoreActivity {
}
