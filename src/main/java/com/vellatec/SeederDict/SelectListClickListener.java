package com.vellatec.SeederDict;

import android.view.View;

/**
 * Closes the selection list through finishWithResult, leaving the selection unchanged.
 */
final class SelectListClickListener implements View.OnClickListener {

        final DictionarySelectList owner;

        SelectListClickListener(DictionarySelectList paramDictionarySelectList) {
            owner = paramDictionarySelectList;
        }

        @Override
        public final void onClick(View paramView) {
            owner.finishWithResult();
        }
}
