/*
 * SugarRecord entity recording one applied database update by its code, together with the time it
 * was applied.
 */
package com.elrinia.android.screenmanager.model;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * A database update that has been applied.
 */
public class DbUpdate extends SugarRecord {

    private String code;

    private Date applyTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }
}
