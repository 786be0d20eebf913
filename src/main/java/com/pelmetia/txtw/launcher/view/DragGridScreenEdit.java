/*
 * Lets the user long-press a grid cell and drag a translucent copy of it to another cell, sliding
 * the cells in between and asking the adapter to swap the data. A long press arrives through
 * delegateLongClick; it hides the pressed cell, puts an image of it in a separate window through
 * WindowManager, and tells the adapter that dragging has begun. While that window exists, each
 * move repositions it and, when no slide is running, shifts neighbouring cells one step each
 * toward the gap; when the last slide ends, the adapter exchanges startPosition and dropPosition.
 * Up or cancel removes the window and tells the adapter whether the gesture ended with no slide in
 * flight. Only BaseDragGridAdapter subclasses are accepted, and they supply the column count, the
 * drag image size and which cells ignore long presses.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;

/**
 * 此类可以拖拽的移动和交换其里面的数据
 */
public class DragGridScreenEdit extends GridView {

	/**
	 * 开始拖拽的位置
	 */
	private int startPosition;
	/**
	 * 对话框高度
	 */
	private int moveDragDialogHeight;
	/**
	 * 对话框宽度
	 */
	private int moveDragDialogWidth;
	/**
	 * 对话框上下边距
	 */
	private static final int EXTRA_DRAG_DIALOG_MARGIN_TOP = 5;


	/**
	 * 拖拽的位置
	 */
	private int dragPosition;
	/**
	 * 释放拖拽的位置
	 */
	private int dropPosition;

	/**
	 * 手机屏幕密度
	 */
	private float screenDensity;
	/**
	 * 存储拖拽的Item的Image
	 */
	private View dragImageView = null;

	/**
	 * 存储item的宽度一半
	 */
	private int halfOfDragItemWidth;

	/**
	 * 拖拽Item的ViewGroup对象
	 */
	private ViewGroup dragItemView = null;
	/**
	 * WindowsManager管理器
	 */
	private WindowManager dragDialogWindowManager = null;
	/**
	 * Windows的默认参数
	 */
	private WindowManager.LayoutParams dragDialogWindowParams = null;
	/**
	 * 对话框的横坐标偏移量
	 */
	private static final int EXTRA_DRAG_DIALOG_MARGIN_LEFT = 5;
	/**
	 * Opacity of the floating copy: 0.8 leaves it 80% opaque.
	 */
	private static final float ALPHA_DRAG_DIALOG = 0.8f;

	/**
	 * 构造方法
	 */
	public DragGridScreenEdit(Context context) {
		super(context);
		init(context);
	}

	public DragGridScreenEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}



	/**
	 * When true, the next long press recomputes the bottom-row positions from the adapter; it is
	 * cleared after one run and can be set again through setShouldCalculate.
	 */
	private boolean shouldCalculate;
	/**
	 * 初始化
	 */
	private void init(Context context) {
		shouldCalculate = true;
		screenDensity = ScreenUtil.getScreenDensity(context);
		// Default size is a third of the screen minus a density-scaled margin, e.g. 1080 px wide
		// at density 3 gives 360 - 15 = 345; setAdapter replaces it with the adapter's size.
		moveDragDialogWidth = (int) (ScreenUtil.getScreenWidth(context) / 3 - EXTRA_DRAG_DIALOG_MARGIN_LEFT * screenDensity );
		moveDragDialogHeight = (int) (ScreenUtil.getScreenHeight(context) / 3 - EXTRA_DRAG_DIALOG_MARGIN_TOP * screenDensity);
		// The context must be an Activity, or this cast throws.
		mContext = (Activity) context;
		mInflater = LayoutInflater.from(mContext);
		// The listener is not registered on the grid; it runs only when delegateLongClick forwards
		// an event to it.
		longClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int longClickPosition, long id) {
				// Cells the adapter excludes, or a press with no recorded down event, are consumed
				// without starting a drag.
				if(isAddScreenItem(longClickPosition) || longClickMotionEvent == null) {
					return true;
				}
				// The start, current and drop positions all begin at the pressed cell, so the
				// first move is measured from it.
				startPosition = dragPosition = dropPosition = longClickPosition;
				if(dragPosition != -1){

					Log.v(TAG,"长按事件:" + longClickPosition + " dragPosition:" + dragPosition + "  first:" + getFirstVisiblePosition());
					// Child views are indexed from the first visible cell, e.g. position 7 with
					// first visible 3 is child 4.
					ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
					dragItemView = itemView;
					calculateSpecialItems();
					Log.v(TAG,"specialPosition:" + specRightBottomPos + " specialItemY:" + specRightBottomTop + " leftBottomPosition:" + specLeftBottomPos + " leftBtmItemY:" + specLeftBottomTop);

					Bitmap bit = retrieveBitampFromDragView();
					prepareMoveDragDialog(bit);
					startBeginDragAndDrop(longClickPosition);
					setAnimationRunning(false);
					handleLongClick = true;
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Special positions in the last rows; INVALID_PIXEL (-1) marks one that was not computed for
	 * the current item count.
	 */
	private int specRightBottomPos = INVALID_PIXEL;
	private int specLeftBottomPos = INVALID_PIXEL;

	/**
	 * 监听器返回的代理
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 */
	public boolean delegateLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(longClickListener != null) {
			return longClickListener.onItemLongClick(parent, view, position, id);
		}
		return false;
	}
	
	public void setShouldCalculate(boolean countXy) {
		this.shouldCalculate = countXy;
	}

	/**
	 * Worked case for 8 items in 3 columns: y = 2, x = 2, so y becomes 3 rows; the left-bottom
	 * position is 3 * 2 = 6, the first cell of the last row, and the right-bottom position is 8 -
	 * 1 - 2 = 5, the last cell of the row above the partial last row.
	 */
	private void calculateSpecialItems() {
		if(shouldCalculate) {
			halfOfDragItemWidth = dragItemView.getWidth() / 2;
			totalItemCount = ((BaseDragGridAdapter)getAdapter()).getTotalScreen();
			int y = totalItemCount / nColumns;
			int x = totalItemCount % nColumns;
			if(x != 0) {
				y ++;
			}
			// With a single item in the last row, the left-bottom position keeps its earlier
			// value.
			if (x != 1) {
				specLeftBottomPos = nColumns * (y - 1);
			}
			if (x != 0 && y != 1) {
				specRightBottomPos = totalItemCount - 1 - x;
			}
			shouldCalculate = false;
		}
		
		// The top pixel is read again on every long press; it falls back to -1 when the position
		// is unset or is the cell being dragged.
		if(dragPosition != -1 &&  specRightBottomPos != INVALID_PIXEL && (specRightBottomPos != dragPosition)) {
			specRightBottomTop = getChildAt(specRightBottomPos - getFirstVisiblePosition()).getTop();
		}else {
			specRightBottomTop = INVALID_PIXEL;
		}
		
		if(dragPosition != -1 && specLeftBottomPos != INVALID_PIXEL && (specLeftBottomPos != dragPosition)) {
			specLeftBottomTop = getChildAt(specLeftBottomPos - getFirstVisiblePosition()).getTop();
		}else {
			specLeftBottomTop = INVALID_PIXEL;
		}
	}

	private int specRightBottomTop;
	private int specLeftBottomTop;
	private AdapterView.OnItemLongClickListener longClickListener;
	/**
	 * Default column count, replaced by the adapter's value in setAdapter.
	 */
	private int nColumns = 3;
	private int totalItemCount;

	/**
	 * 拦截在GridView上面的触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent evt) {
		int cation = evt.getAction();
		switch (cation) {
			case MotionEvent.ACTION_DOWN:
				// Only checked for null by the long-click listener, so any recorded down event
				// allows a drag to start.
				longClickMotionEvent = evt;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Drag handling also runs in onTouchEvent; once handleStopDrag removes the
				// floating view, handleDragOperation turns false, so the same up event is not
				// handled twice.
				if(handleDragOperation() ) {
					int x = (int) evt.getX();
					int y = (int) evt.getY();
					cancelLongClick();
					// One last move is applied at the release point before the floating view is
					// removed and the drop reported.
					OnDragMove(x, y);
					handleStopDrag(x, y);
					
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(handleDragOperation()) {
					int x = (int) evt.getX();
					int y = (int) evt.getY();
					onMoveDragDialog(x, y);
					// Moves are skipped while a slide runs, so positions are not advanced before
					// the adapter has swapped the data.
					if(!isAnimationRunning()) {
						OnDragMove(x, y);
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(evt);
	}

	private MotionEvent longClickMotionEvent;
	private boolean handleLongClick;
	
	/**
	 * A drag is in progress exactly while the floating view is attached.
	 */
	private boolean handleDragOperation() {
		return dragImageView != null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(handleDragOperation()) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					cancelLongClick();
					OnDragMove(x, y);
					handleStopDrag(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					onMoveDragDialog(x, y);
					if(!isAnimationRunning()) {
						OnDragMove(x, y);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}


	/**
	 * 停止拖拽，放下事件
	 * @param x
	 * @param y
	 */
	private void handleStopDrag(int x, int y) {
		stopMoveDrag();
		onDrop(x, y);
	}


	private void cancelLongClick() {
		if(handleLongClick) {
			handleLongClick = false;
		}
	}


	private boolean isMoveAnimRunning = false;
	private static final int INVALID_PIXEL = -1;
	/**
	 * Static, so the animation flag of every instance is read and written under one shared lock.
	 */
	private static final Object mLock = new Object();
	private static final String TAG = "DragScreenEditGrid";


	/**
	 * 拖拽到某区域触发事件
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	private void OnDragMove(int x, int y) {

		// dragPosition is reset to startPosition, so the step count is dropPosition -
		// startPosition; e.g. start 2 and finger over 5 gives 3 steps left to right, sliding cells
		// 3, 4 and 5 back by one slot.
		getDragDropWhenMove(x, y);// 求出正确的dragPosition和dropPosition
		int MoveNum = dropPosition - dragPosition;

		if (MoveNum != 0) {
			int itemMoveNum = Math.abs(MoveNum); // 需要背移动的Item的个数
			boolean leftToRight = true;
			leftToRight = MoveNum > 0 ? true	: false;
			for (int i = 0; i < itemMoveNum; i++) {
				// Only the last step gets an animation listener, so the adapter swaps the data
				// once per move.
				executeSwapAnimationWhenMove(leftToRight, i == itemMoveNum - 1);
			}
		}
	}

	/**
	 * 移动执行的动画
	 * @param leftToRight
	 * @param isMonitorAnimation
	 */
	private void executeSwapAnimationWhenMove(boolean leftToRight, boolean isMonitorAnimation) {
		// Offsets are in multiples of the moving cell's own size. With 3 columns, dragPosition 2
		// and holdPosition 3, the rows differ (0 and 1), so the cell at the start of row 1 moves 2
		// widths right and 1 row up, to the end of row 0.
		float Xoffset = 0F;
		float yOffset = 0F;
		int holdPosition;

		if (leftToRight) { // 自左向右
			holdPosition = dragPosition + 1;
			int dragRow = dragPosition / nColumns;
			int holdRow = holdPosition / nColumns;
			Xoffset = dragRow == holdRow ? -1F : nColumns - 1F;
			yOffset = dragRow == holdRow ? 0F : -1F;
		} else {
			holdPosition = dragPosition - 1;
			int dragRow = dragPosition / nColumns;
			int holdRow = holdPosition / nColumns;
			Xoffset = dragRow == holdRow ? 1F : -(nColumns - 1F);
			yOffset = dragRow == holdRow ? 0F : 1F;
		}
		ViewGroup moveView = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());
		Animation animation = getMoveAnimation(Xoffset, yOffset);
		if (moveView != null) {
			moveView.startAnimation(animation);
		}
		// Advancing dragPosition makes the next loop iteration slide the following cell.
		dragPosition = holdPosition;
		if (isMonitorAnimation) {
			final BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					Log.v(TAG, "动画监听开始");
					setAnimationRunning(true);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					Log.v(TAG, "动画监听结束");
					boolean success = false;
					// After a successful swap the start moves to the drop cell, so later moves are
					// measured from the new slot; after a failed swap the start stays where it
					// was.
					success = adapter.exchange(startPosition, dropPosition);
					Log.v(TAG, "onAnimationEnd-->startPosition:" + startPosition + "dropPosition:" + dropPosition);
					if (success) {
						startPosition = dropPosition;
						Log.v(TAG, "交换成功-->startPosition:" + startPosition + "dropPosition:" + dropPosition);
					}
					setAnimationRunning(false);
				}
			});
		}
	}
	
	@Override
	public int pointToPosition(int x, int y) {
		int position = super.pointToPosition(x, y);
		// Cells at or past the adapter's total count become invalid drop targets; until
		// calculateSpecialItems has run, totalItemCount is 0, so every point is invalid.
		if(position >= totalItemCount) {
			position = INVALID_POSITION;
		}
		return position;
	}
	/**
	 * 移动时拖拽和释放的Item
	 * @param x
	 * @param y
	 */
	private void getDragDropWhenMove(int x, int y) {
		int TempPosition = pointToPosition(x, y); // 返回x,y所在的item的位置
		if (TempPosition != INVALID_POSITION && TempPosition != dragPosition) {
			// An invalid point or the current cell leaves the last drop target in place.
			dropPosition = TempPosition;
		}
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}
	}

	/**
	 * 判断是否是Plus
	 * @param position Item位置
	 * @return true 不响应长按
	 */
	private boolean isAddScreenItem(int position) {
		BaseDragGridAdapter adapter = (BaseDragGridAdapter)getAdapter();
		return adapter.ignoreLongClick(position);
	}

	private void onDrop(int x, int y) {
		BaseDragGridAdapter adapter = (BaseDragGridAdapter)getAdapter();
		// Passes true when the gesture ends with no slide in flight.
		adapter.callAfterStopGesture(!isAnimationRunning());
	}

	private LayoutInflater mInflater;
	private Activity mContext;

	/**
	 * 准备移动拖拽
	 * @param bm bitmap
	 */
	private void prepareMoveDragDialog(Bitmap bm) {
		// Any earlier floating view is removed first, so at most one is attached.
		stopMoveDrag();
		dragDialogWindowParams = new WindowManager.LayoutParams();
		dragDialogWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The copy starts at the pressed cell's corner plus a 5 dp margin, e.g. 15 px at density
		// 3.
		int windowX = dragItemView.getLeft() + (int) (EXTRA_DRAG_DIALOG_MARGIN_LEFT * screenDensity);
		int windowY = dragItemView.getTop() +  (int)(EXTRA_DRAG_DIALOG_MARGIN_TOP * screenDensity);
		dragDialogWindowParams.x = windowX;
		dragDialogWindowParams.y = windowY;
		dragDialogWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragDialogWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragDialogWindowParams.alpha = ALPHA_DRAG_DIALOG;
		dragDialogWindowParams.format = PixelFormat.RGBA_8888;

		View content = mInflater.inflate(R.layout.screens_editor_item, null);
		ImageView iv = (ImageView) content.findViewById(R.id.iv_screen_bg);
		iv.setImageBitmap(bm);

		scaleDragDialog(iv);

		dragDialogWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		dragImageView = content;
		dragDialogWindowManager.addView(dragImageView, dragDialogWindowParams);
	}

	/**
	 * 移动一个拖拽的Dialog
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	private void onMoveDragDialog(int x, int y) {
		if (dragImageView != null) {
			dragDialogWindowParams.alpha = ALPHA_DRAG_DIALOG;
			int width = dragImageView.getWidth();
			int height = dragImageView.getHeight();
			// Centres the copy on the finger, e.g. width 300 at x 500 gives a window x of 350.
			int windowX = x - width / 2;
			int windowY = y - height / 2;
			dragDialogWindowParams.x = windowX;
			dragDialogWindowParams.y = windowY;
			dragDialogWindowManager.updateViewLayout(dragImageView, dragDialogWindowParams);
		}
	}


	/**
	 * 停止移动拖拽
	 */
	private void stopMoveDrag() {
		if (dragImageView != null && dragDialogWindowManager != null) {
			dragDialogWindowManager.removeView(dragImageView);
			// Clearing the view is what ends the drag for handleDragOperation.
			dragImageView = null;
		}
	}

	private void startBeginDragAndDrop(int position) {
		BaseDragGridAdapter adapter = (BaseDragGridAdapter)getAdapter();
		adapter.beginStartDragAndDrop(position);
	}

	/**
	 * 移动时执行的动画
	 */
	private Animation getMoveAnimation(float x, float y) {
		// Moves relative to its own size; fill-after keeps the cell at the shifted place once the
		// 300 ms slide ends.
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				x, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, y);
		go.setFillAfter(true);
		go.setFillBefore(false);
		go.setFillEnabled(false);
		go.setDuration(300);
		return go;
	}

	/**
	 * 刷新拖拽Dialog
	 * @param convertView
	 */
	private void scaleDragDialog(View convertView) {
		// The image's layout params must be FrameLayout params, so the image must sit in a
		// FrameLayout in screens_editor_item.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) convertView.getLayoutParams();
		params.width = moveDragDialogWidth;
		params.height = moveDragDialogHeight;
		convertView.setLayoutParams(params);
	}


	private Bitmap retrieveBitampFromDragView() {
		// The cell's first child must be an ImageView; hiding the cell leaves only the floating
		// copy visible during the drag.
		ImageView image = (ImageView) dragItemView.getChildAt(0);
		Drawable bm = image.getDrawable();
		dragItemView.setVisibility(View.INVISIBLE);
		Bitmap bit = BitmapUtils.drawableToBitmap(bm);
		return bit;
	}

	/**
	 * 使用Grid的Adapter
	 * 
	 * @param adapter 实现了抽象方法的适配器
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter's column count and drag image size replace the screen-based defaults from
		// init; any other adapter type throws.
		if (adapter instanceof BaseDragGridAdapter) {
			BaseDragGridAdapter gridAdapter = (BaseDragGridAdapter) adapter;
			nColumns = gridAdapter.getNumColumns();
			moveDragDialogWidth = gridAdapter.getDragImgWidth();
			moveDragDialogHeight = gridAdapter.getDragImgHeight();
			setNumColumns(nColumns);
			setHorizontalSpacing(gridAdapter.getHorizontalSpacing());
			super.setAdapter(gridAdapter);
		} else {
			throw new RuntimeException("提供的适配器必须是BaseDragGridAdapter的子类");
		}
	}


	private boolean isAnimationRunning() {
		synchronized(mLock) {
			return isMoveAnimRunning;
		}
	}

	private void setAnimationRunning(boolean state) {
		synchronized(mLock) {
			isMoveAnimRunning = state;
		}
	}
}
