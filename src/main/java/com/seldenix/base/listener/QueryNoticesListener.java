/*
 * Notice query callback: success passes parsed Notice entries plus the raw result, failure a
 * reason and result. Notice is plain public data.
 */
package com.seldenix.base.listener;

import java.util.List;

public interface QueryNoticesListener {
    void onSuccess(List<Notice> notices, String result);

    void onFailed(String reason, String result);

    class Notice {
        public int id;
        public int category;
        public String title;
        public String content;
        public int is_top;
        public long start_date;
        public long end_date;
    }
}
