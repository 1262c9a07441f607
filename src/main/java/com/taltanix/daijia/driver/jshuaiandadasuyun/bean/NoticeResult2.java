/*
 * Response wrapper whose notice field nests one page: its items and the total count.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 公告分页结果
 */
public class NoticeResult2 {
    public NoticePage notice;

    public static class NoticePage {
        public List<Notice> content;
        public int totalElements;
    }
}
