/*
 * Serializable holder for a list of activity records, each with an id, a name and a state; the
 * list starts out empty.
 */
package com.alviria.helper.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityManagerEntity implements Serializable {
    public List<DataEntity> data = new ArrayList<>();

    public static class DataEntity implements Serializable {
        /**
         * The id is a boxed Integer, so it can hold null.
         */
        public Integer activityManagerId;
        public String activityName;
        public String activityState;
    }
}
