/*
 * Shallow copy via Object.clone. The class is Cloneable, so the catch only satisfies the checked
 * exception.
 */
package com.example.xuedong741.gufengstart.gbase;

/**
 * 实体类的基类，可复制
 */
public class BaseBean implements Cloneable {

    @Override
    public BaseBean clone() {
        try {
            return (BaseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
