/*
 * Plain holder for one stored row: its SQLite id, its 0/1 removal flag and the event's JSON text.
 * The one-argument constructor leaves id and flag at 0, for rows about to be inserted.
 */
package com.my.sdk.event.track.impl.db_event;

public class Event {
    private int    _id;
    private int    _delete;
    private String _event;

    public Event(int _id, int _delete, String _event) {
        this._id = _id;
        this._delete = _delete;
        this._event = _event;
    }

    public Event(String _event) {
        this._event = _event;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_delete() {
        return _delete;
    }

    public void set_delete(int _delete) {
        this._delete = _delete;
    }

    public String get_event() {
        return _event;
    }

    public void set_event(String _event) {
        this._event = _event;
    }

}
