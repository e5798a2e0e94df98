/*
 * Menu action that only records a Return soft-key event and does nothing else.
 */
package com.vellatec.SeederDict;

final class ContentReturnAction implements MenuAction {
final ActivityContent content;
ContentReturnAction(ActivityContent win) {content = win;}
    @Override
    public final void execute(){
      content.getStats().trackEvent("Press", "SoftKey", "Return", 1);
    }
}
