package com.pelmetia.txtw.launcher.view;

import android.widget.BaseAdapter;

/**
 * The adapter a DragGridScreenEdit takes: it lays out the grid and moves its data when an item is
 * dragged onto another.
 */
public abstract class BaseDragGridAdapter extends BaseAdapter {

	/** Number of real items (cells past it are never drop targets). */
	public abstract int getTotalScreen();

	/** Moves the item at from to the place to; true when the data changed. */
	public abstract boolean exchange(int from, int to);

	/** True for items that must not start a drag (such as the "add" cell). */
	public abstract boolean ignoreLongClick(int position);

	/** Called when the finger lifts; animationsDone is false while a swap animation still runs. */
	public abstract void callAfterStopGesture(boolean animationsDone);

	/** Called when the item at position starts to be dragged. */
	public abstract void beginStartDragAndDrop(int position);

	public abstract int getNumColumns();

	public abstract int getDragImgWidth();

	public abstract int getDragImgHeight();

	public abstract int getHorizontalSpacing();
}
