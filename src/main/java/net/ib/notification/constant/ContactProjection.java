/*
 * Column names for a contacts query; they are read by position, so the order must match the index
 * comments.
 */
package net.ib.notification.constant;

public interface ContactProjection {
    public static final String contactColumns[] = {
            "_id",// 0
            "display_name",// 1
            "data1",// 2
            "photo_id",// 3
            "contact_id",// 4
            "data2" // 5. 전화번호 타입
    };
}
