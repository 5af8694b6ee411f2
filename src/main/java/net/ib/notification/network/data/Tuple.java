/*
 * One stored record with timestamps, ids, a deleted flag and a payload whose type T the caller
 * fixes when deserializing.
 */
package net.ib.notification.network.data;

public class Tuple<T> {

    public long create_time;
    public long modify_time;
    public String tuple_id;
    public String template_id;
    public boolean deleted;
    public T entity;
}
