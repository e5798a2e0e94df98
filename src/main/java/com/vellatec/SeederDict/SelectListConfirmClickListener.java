package com.vellatec.SeederDict;

import android.view.View;

/**
 * Closes the selection list through finishWithResult, leaving the selection unchanged.
 */
final class SelectListConfirmClickListener implements View.OnClickListener {

        final DictionarySelectList owner;

        SelectListConfirmClickListener(DictionarySelectList paramDictionarySelectList) {
            owner = paramDictionarySelectList;
        }

        @Override
        public final void onClick(View paramView) {
            owner.finishWithResult();
        }
}
