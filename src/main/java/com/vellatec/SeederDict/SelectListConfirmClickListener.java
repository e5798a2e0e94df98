/*
 * Shares finishWithResult with SelectListCancelClickListener; the only difference is that cancel
 * clears the selection first.
 */
package com.vellatec.SeederDict;

import android.view.View;

/**
 * Closes the selection list through finishWithResult, leaving the selection unchanged.
 */
final class SelectListConfirmClickListener implements View.OnClickListener {

        final DictionarySelectList owner;

        SelectListConfirmClickListener(DictionarySelectList selectList) {
            owner = selectList;
        }

        @Override
        public final void onClick(View v) {
            owner.finishWithResult();
        }
}
