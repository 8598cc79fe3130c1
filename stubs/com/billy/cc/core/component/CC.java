// Stand-in for the CC component bus (com.billy.cc): finds the component by name among those the
// app lists in META-INF/services/com.billy.cc.core.component.IComponent and calls it synchronously.
package com.billy.cc.core.component;

import android.app.ActivityThread;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class CC {
    private static Map<String, IComponent> components;
    private static final Map<String, CCResult> results = new HashMap<>();
    private static int lastCallId;

    private final String componentName;
    private final String actionName;
    private final String callId;

    private CC(String componentName, String actionName) {
        this.componentName = componentName;
        this.actionName = actionName;
        this.callId = String.valueOf(++lastCallId);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    /** The application: no caller sets a context of its own. */
    Context getContext() {
        return ActivityThread.currentApplication();
    }

    public CCResult call() {
        if (components == null) {
            components = new HashMap<>();
            for (IComponent c : ServiceLoader.load(IComponent.class, IComponent.class.getClassLoader())) {
                components.put(c.getName(), c);
            }
        }
        IComponent component = components.get(componentName);
        if (component != null) component.onCall(this);
        // A missing component, or a result sent only after onCall returns, gives an empty result
        // at once here, whereas the library returns an error for an unknown component and waits
        // for a result sent later.
        CCResult result = results.remove(callId);
        return result != null ? result : new CCResult(null);
    }

    public static void sendCCResult(String callId, CCResult result) {
        results.put(callId, result);
    }

    public static class Builder {
        private final String componentName;
        private String actionName;

        Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public CC build() {
            return new CC(componentName, actionName);
        }
    }
}
