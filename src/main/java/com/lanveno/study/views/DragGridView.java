package com.lanveno.study.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanveno.study.receiver.DeleteBarReceiver;
import com.lanveno.study.receiver.DeleteSubjectReceiver;
import com.lanveno.study.utils.StudySystemInfo;

/**
 * A grid whose cells can be dragged after a long press. While a cell is dragged the delete bar
 * shows (StudySystemInfo.mBarAction); dropping it within the bar's height above the grid's top
 * asks for its deletion (StudySystemInfo.mSubjectAction).
 */
public class DragGridView extends GridView {

	private int mDragPosition = INVALID_POSITION;
	private View mDragView;
	private float mDownY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDragPosition = position;
				mDragView = view;
				Intent intent = new Intent(StudySystemInfo.mBarAction);
				intent.putExtra(DeleteBarReceiver.EXTRA_SHOW, true);
				getContext().sendBroadcast(intent);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragView != null) {
				mDragView.setTranslationY(ev.getY() - mDownY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragView != null) {
				mDragView.setTranslationY(0);
				Intent hide = new Intent(StudySystemInfo.mBarAction);
				hide.putExtra(DeleteBarReceiver.EXTRA_SHOW, false);
				getContext().sendBroadcast(hide);
				if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() < 0
						&& -ev.getY() <= StudySystemInfo.mDeleteBarHeight) {
					Intent delete = new Intent(StudySystemInfo.mSubjectAction);
					delete.putExtra(DeleteSubjectReceiver.EXTRA_POSITION, mDragPosition);
					getContext().sendBroadcast(delete);
				}
				mDragView = null;
				mDragPosition = INVALID_POSITION;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
