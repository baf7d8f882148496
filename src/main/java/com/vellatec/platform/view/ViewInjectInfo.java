/*
 * Holds a parent id and a value object, with equality and hashing based on both, so instances can
 * serve as hash keys.
 */
package com.vellatec.platform.view;

/**
 * 封装FIELD属性为View的额外字段
 *
 */
public class ViewInjectInfo {
    public int parentId;
    public Object value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ViewInjectInfo) {
            ViewInjectInfo target = (ViewInjectInfo) o;
            if(this.parentId == target.parentId) {
                if(this.value == null) {
                    if(target.value == null) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Two null values count as equal; otherwise value.equals decides.
                    return this.value.equals(target.value);
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: value hash 7 and parentId 2 give 7*31+2 = 219, and a null value counts
        // as 0.
        return (this.value == null ? 0 : this.value.hashCode()) * 31 + this.parentId;
    }
}
