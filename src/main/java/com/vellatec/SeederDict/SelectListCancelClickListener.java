/*
 * Cancel button handler for DictionarySelectList: it clears the selection through the static
 * clearSelection, then closes the list through finishWithResult.
 */
package com.vellatec.SeederDict;

import android.view.View;

final class SelectListCancelClickListener implements View.OnClickListener {
        final DictionarySelectList owner;

        SelectListCancelClickListener(DictionarySelectList selectList) {
            owner = selectList;
        }

        @Override
        public final void onClick(View v) {
          // The reset runs before finishing, so the result reflects the reset selection.
          DictionarySelectList.clearSelection(owner);
          owner.finishWithResult();
        }
}
