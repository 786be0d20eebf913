/*
 * Builds and shows a two-wheel grade picker dialog as soon as it is constructed. The left wheel
 * lists stage names read from a string array, and the right wheel lists the grades of the chosen
 * stage, which GradeDao loads under the keys LOW, MID and HEI. The constructor fills the stage
 * list, getGrade turns the incoming gradeId into a stage index and a grade index, and showDialog
 * wires the wheels and buttons from those values, so the two must run in that order. Releasing a
 * touch on the stage wheel calls changeGrade, which swaps the grade list shown on the right wheel.
 * OK reports either a flat zero-based position or the entity's own grade id to the callback,
 * depending on isFirstInAct.
 */
package com.lanveno.study.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.adapter.GradeWheelAdapter;
import com.lanveno.study.dao.GradeDao;
import com.lanveno.study.entity.GradeEntity;
import com.lanveno.study.face.OnGradeSelected;
import com.melsarel.library.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择年级Dialog
 */
public class DialogUtil {
    private Context context;

    private GradeDao gradeDao;

    /**
     * Chooses the initial selection in getGrade: values 1 to 6 select stage 0, values 7 to 9
     * select stage 1, and every other value, including zero and negatives, selects stage 2.
     */
    private int gradeId;
    /**
     * Stage currently shown on the left wheel, and also the stage whose grades are loaded in
     * currGrade; changeGrade compares the wheel against it to detect a real change.
     */
    private int currStageIndex;
    /**
     * Zero-based position in currGrade that the right wheel starts on.
     */
    private int currGradeIndex;

    private String[] stage;

    private boolean isFirstInAct;       // 是否是第一次选择年级

    private OnGradeSelected onGradeSelected;

    private List<GradeEntity> entitiesLow;
    private List<GradeEntity> entitiesMid;
    private List<GradeEntity> entitiesHei;

    /**
     * Only the names are set on these entities. Position in this list is treated as the stage
     * index everywhere: 0 pairs with entitiesLow, 1 with entitiesMid and 2 with entitiesHei.
     */
    private List<GradeEntity> listStage = new ArrayList<GradeEntity>();
    /**
     * Backs the child adapter and is what the OK handler indexes into; stage changes replace it
     * with a new list and pass it to the adapter again.
     */
    private List<GradeEntity> currGrade = new ArrayList<GradeEntity>();

    private TextView tvCancel;
    private TextView tvOk;

    private WheelView gradeSelector;
    private WheelView gradeChildSelector;

    private GradeWheelAdapter parentAdapter;
    private GradeWheelAdapter childAdapter;

    public DialogUtil(Context context, int gradeId, boolean isFirstInAct, OnGradeSelected onGradeSelected) {
        this.context = context;
        this.onGradeSelected = onGradeSelected;
        this.gradeId = gradeId;
        this.isFirstInAct = isFirstInAct;

        gradeDao = new GradeDao(context);
        stage = context.getResources().getStringArray(R.array.arr_stage);

        for (int i = 0; i < stage.length; i++) {
            GradeEntity entity = new GradeEntity();
            entity.setGradeName(stage[i]);
            listStage.add(entity);
        }

        // Must run before showDialog, which reads currStageIndex, currGradeIndex and currGrade.
        getGrade();

        showDialog();
    }

    private void getGrade() {
        entitiesLow = gradeDao.getGrade(new String[]{"LOW"});
        entitiesMid = gradeDao.getGrade(new String[]{"MID"});
        entitiesHei = gradeDao.getGrade(new String[]{"HEI"});

        // 移除"选修"和"必修"
        Iterator<GradeEntity> gradeEntityIterator = entitiesHei.iterator();
        while (gradeEntityIterator.hasNext()) {
            GradeEntity entity = gradeEntityIterator.next();
            // The removal happens before any index arithmetic, so high-school grade positions
            // count only the entries that remain.
            if ("选修".equals(entity.getGradeName()) || "必修".equals(entity.getGradeName())) {
                gradeEntityIterator.remove();
            }
        }

        currGrade = new ArrayList<GradeEntity>();
        if (gradeId > 0 && gradeId <= 6) {
            currStageIndex = 0;
            currGradeIndex = gradeId - 1;
            currGrade.addAll(entitiesLow);
        } else if (gradeId > 6 && gradeId <= 9) {
            currStageIndex = 1;
            // The range bounds 6 and 9 are fixed, but the offset uses the list size. Example with
            // 6 LOW grades: gradeId 8 gives 8 - 6 - 1 = 1, the second middle-school grade.
            currGradeIndex = gradeId - entitiesLow.size() - 1;
            currGrade.addAll(entitiesMid);
        } else {
            currStageIndex = 2;
            // Example with 6 LOW and 3 MID grades: gradeId 11 gives 11 - 6 - 3 - 1 = 1. A gradeId
            // of 0 also lands here and gives 0 - 6 - 3 - 1 = -10.
            currGradeIndex = gradeId - (entitiesLow.size()) - (entitiesMid.size()) - 1;
            currGrade.addAll(entitiesHei);
        }
    }

    private void showDialog() {
        // Declared final so that both button listeners can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_select_grade);

        tvCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancle);
        tvOk = (TextView) dialog.findViewById(R.id.tv_dialog_ok);
        gradeSelector = (WheelView) dialog.findViewById(R.id.grade_parent_selector);
        gradeChildSelector = (WheelView) dialog.findViewById(R.id.grade_child_selector);

        parentAdapter = new GradeWheelAdapter(context);
        parentAdapter.setDate(listStage);
        gradeSelector.setViewAdapter(parentAdapter);
        gradeSelector.setCyclic(false);
        gradeSelector.setCurrentItem(currStageIndex);

        // Returning false leaves the touch to the wheel's own scrolling; changeGrade reads the
        // wheel's position only when the finger is lifted.
        gradeSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeGrade(event);
                return false;
            }
        });

        childAdapter = new GradeWheelAdapter(context);
        childAdapter.setDate(currGrade);
        gradeChildSelector.setViewAdapter(childAdapter);
        gradeChildSelector.setCyclic(false);
        gradeChildSelector.setCurrentItem(currGradeIndex);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from currGrade, which holds the stage last loaded by getGrade or
                // changeGrade.
                GradeEntity entity = currGrade.get(gradeChildSelector.getCurrentItem());
                if (isFirstInAct) {
                    // Example with 6 LOW grades: stage 1 and child 1 give 6 + 1 = 7. The result is
                    // zero-based, so opening with gradeId 8 and confirming reports 7.
                    int gradeIndex = 0;

                    switch (gradeSelector.getCurrentItem()) {
                        case 0:
                            gradeIndex = gradeChildSelector.getCurrentItem();
                            break;
                        case 1:
                            gradeIndex = entitiesLow.size() + gradeChildSelector.getCurrentItem();
                            break;
                        case 2:
                            gradeIndex = entitiesLow.size() + entitiesMid.size() + gradeChildSelector.getCurrentItem();
                            break;
                        default:
                            break;
                    }

                    onGradeSelected.onGradeSelected(gradeIndex, entity.getGradeName());
                } else {
                    // Outside the first-time flow, the entity's stored id is reported instead of a
                    // position.
                    onGradeSelected.onGradeSelected(entity.getGradeId(), entity.getGradeName());
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void changeGrade(MotionEvent event) {
        // Move events are ignored, and a release that leaves the stage unchanged does not reload
        // the grade list.
        if (event.getAction() == MotionEvent.ACTION_UP && currStageIndex != gradeSelector.getCurrentItem()) {
            switch (gradeSelector.getCurrentItem()) {
                case 0:
                    currGrade = new ArrayList<GradeEntity>();
                    currGrade.addAll(entitiesLow);
                    break;
                case 1:
                    currGrade = new ArrayList<GradeEntity>();
                    currGrade.addAll(entitiesMid);
                    break;
                case 2:
                    currGrade = new ArrayList<GradeEntity>();
                    currGrade.addAll(entitiesHei);
                    break;
                default:
                    break;
            }

            childAdapter.setDate(currGrade);
            gradeChildSelector.setViewAdapter(childAdapter);
            // After a stage switch the right wheel starts on its second entry, index 1, not the
            // first.
            gradeChildSelector.setCurrentItem(1);
            // Recorded so that later releases on the same stage skip the reload.
            currStageIndex = gradeSelector.getCurrentItem();
        }
    }
}
