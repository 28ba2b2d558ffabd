/*
 * Looks up PanoAnnotation objects by user and type, by user alone, or by name, and registers one
 * listener for annotation events. Every listener method has an empty default, so an implementer
 * overrides only the events it needs.
 */
package com.welvavia.rtc.api;

public interface AnnotationManager {
    PanoAnnotation getAnnotation(long userId, int type);

    PanoAnnotation getUserAnnotation(long userId);

    PanoAnnotation getAnnotationByName(String name);

    Constants.QResult setAnnotationListener(AnnotationListener listener);

    interface AnnotationListener {

        default void onAnnotationCreated(String name) {
        }

        default void onAnnotationRemoved(String name) {
        }

        default void onAnnotationEnabled(long userId) {
        }

        default void onAnnotationUpdated(long userId, int type) {
        }

        default void onAnnotationChanged(long userId, int type) {
        }

        default void onAnnotationDeleted(long userId) {
        }
    }
}
