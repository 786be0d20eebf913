/*
 * Plain holder pairing a boolean strategy array, an end time and an arbitrary extra object, with a
 * getter and setter for each. The array and the Date are stored and returned as the same
 * references, so a caller that changes them changes what every holder sees.
 */
package com.melsarel.child.entity;

import java.util.Date;

public class ExecuteTimeStrategyEntity {

    private boolean[] strategy; // true:执行列表  false:不执行列表
    
    private Date endDatetime; // 结束时间
    
    private Object obj; // 扩展数据

    public boolean[] getStrategy() {
        return strategy;
    }

    public void setStrategy(boolean[] strategy) {
        this.strategy = strategy;
    }

    public Date getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(Date endDatetime) {
        this.endDatetime = endDatetime;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
    
}
