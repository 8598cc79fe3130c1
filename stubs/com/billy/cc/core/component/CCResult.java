// Stand-in for the CC component bus (com.billy.cc): the result a component sends back.
package com.billy.cc.core.component;

public class CCResult {
    private final Object data;

    CCResult(Object data) {
        this.data = data;
    }

    public static CCResult success() {
        return new CCResult(null);
    }

    public static CCResult successWithNoKey(Object data) {
        return new CCResult(data);
    }

    /**
     * Same as success here, unlike CC.
     */
    public static CCResult errorUnsupportedActionName() {
        return new CCResult(null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItemWithNoKey() {
        return (T) data;
    }
}
