/*
 * Puts Sugar ORM's static findAll and each record's own save behind instance methods that work for
 * any SugarRecord type.
 */
package com.elrinia.android.screenmanager.dao;

import com.elrinia.android.commons.lang.collections.Lists;
import com.orm.SugarRecord;

import java.util.List;

public class UntypedSugarDao {

    public <T extends SugarRecord> List<T> findAll(Class<T> recordType) {
        return Lists.newArrayList(SugarRecord.findAll(recordType));
    }

    public <T extends SugarRecord> void save(T record) {
        record.save();
    }
}
