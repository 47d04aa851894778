/*
 * Package-private base that fixes the record class once and forwards calls to UntypedSugarDao.
 * Subclasses such as AppPrefsDao therefore get typed findAll and save without passing the class
 * each time.
 */
package com.elrinia.android.screenmanager.dao;

import com.orm.SugarRecord;

import java.util.List;

class TypedSugarDao<T extends SugarRecord> {
    private Class<T> recordType;
    private UntypedSugarDao dao;

    TypedSugarDao(Class<T> recordType, UntypedSugarDao dao) {
        this.dao = dao;
        this.recordType = recordType;
    }

    public List<T> findAll() {
        return dao.findAll(recordType);
    }

    public void save(T record) {
        dao.save(record);
    }

}
