// Stand-in for the CC component bus (com.billy.cc): a component answering calls by its name.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** Returns false when the result was already sent with CC.sendCCResult. */
    boolean onCall(CC cc);
}
