/*
 * An empty interface that declares no methods for implementers.
 */
package com.lorberia.thrive.listeners;

public interface CourseTaskListListener {
}
