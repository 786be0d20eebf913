/*
 * Declares an empty public class with no declared members.
 */
package com.lanveno.lwgj.child;

public class OldDock {}
