/*
 * A plain event record: name and type are fixed when it is built, while category, payload, active
 * and the contents of the properties map can change later.
 */
package com.lorberia.thrive.events;

import com.lorberia.thrive.models.course.TaskEventType;

import java.util.HashMap;

public class ActionEvent {

    public final String name;
    public String category;
    public final HashMap properties = new HashMap();
    public Object payload;
    public final TaskEventType type;
    public boolean active;

    public ActionEvent(String name, boolean active, TaskEventType type) {
        this.name = name;
        this.active = active;
        this.type = type;
    }

    /**
     * Leaves active at its default of false.
     */
    public ActionEvent(String name, TaskEventType type) {
        this.name = name;
        this.type = type;
    }
}
