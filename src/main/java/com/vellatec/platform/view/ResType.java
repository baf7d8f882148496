package com.vellatec.platform.view;

/**
 * The kind of resource that a {@link ResInject} field takes. No field in the app is injected
 * with a resource, so no kind is declared yet.
 */
public enum ResType {
}
