/*
 * Walks the handler's class and its superclasses until it reaches a class whose name starts with
 * "android". It sets each ViewInject field to the view found and gives each OnClick id a listener
 * that calls the annotated method.
 */
package com.vellatec.platform.view;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Injects the views of {@link ViewInject} fields and the click methods of {@link OnClick}, found
 * under a root view, into an activity or fragment (its own class and its app superclasses).
 */
public class ViewUtils {

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                // A parentId of 0 searches from the root; otherwise the view is looked up inside
                // that parent, and a missing parent or view leaves the field as it was.
                View parent = inject.parentId() == 0 ? root : root.findViewById(inject.parentId());
                View view = parent == null ? null : parent.findViewById(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Superclass methods are wired after the subclass's, so when both name the same id the
            // superclass method keeps the listener.
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) continue;
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> {
                            try {
                                // The method must take exactly one View parameter; an exception it
                                // throws comes back wrapped in IllegalStateException.
                                method.invoke(handler, v);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e.getCause());
                            }
                        });
                    }
                }
            }
        }
    }
}
