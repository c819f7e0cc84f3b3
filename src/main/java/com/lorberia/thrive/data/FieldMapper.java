/*
 * Copies the values of public instance fields from one object into another by reflection, pairing
 * fields by name and exact type. collectFields gathers each object's fields, subclass first. copy
 * walks the source list and takes each match out of the target list, so a target field is written
 * at most once.
 */
package com.lorberia.thrive.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldMapper {
    // Public instance fields of the class and its superclasses, stopping before superClass.
    private static List<Field> collectFields(Class clazz, Class superClass) {
        List<Field> fields = new ArrayList<>();
        Class current = clazz;
        // This is a do-while, so the starting class is always scanned; the loop ends after passing
        // Object or on reaching superClass, whose fields are left out.
        do {
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
                    fields.add(field);
                }
            }
        } while ((current = current.getSuperclass()) != null && current != superClass);
        return fields;
    }

    public static void copy(Object from, Object to) throws IllegalAccessException {
        copy(from, to, Object.class);
    }

    private static Field findAndRemove(Field field, List<Field> fields) {
        for (Iterator<Field> i = fields.iterator(); i.hasNext(); ) {
            Field target = i.next();
            // The types must be equal, so an int field does not match an Integer field of the same
            // name.
            if (field.getName().equals(target.getName()) && field.getType().equals(target.getType())) {
                i.remove();
                return target;
            }
        }
        return null;
    }

    public static void copy(Object from, Object to, Class superClass) throws IllegalAccessException {
        Class fromClass = from.getClass();
        Class toClass = to.getClass();
        List<Field> fromFields = collectFields(fromClass, superClass);
        List<Field> toFields = collectFields(toClass, superClass);
        for (Field field : fromFields) {
            Field targetField = findAndRemove(field, toFields);
            if (targetField != null) {
                // Source fields with no match are skipped, and object values are assigned by
                // reference.
                targetField.set(to, field.get(from));
            }
        }
    }
}
