package com.elrinia.android.commons.dialogs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host: an activity that records the dialog buttons it is told about, as "requestCode/which".
 */
public class DialogHostActivity extends Activity implements DialogFragment.DialogFragmentListener {

    /**
     * Oldest first. For example, "7/-2" means request code 7 and the negative button.
     */
    public final List<String> clicks = new ArrayList<>();

    @Override
    public void onButtonClicked(final DialogFragment dialogFragment, final int requestCode, final int resultCode) {
        clicks.add(requestCode + "/" + resultCode);
    }
}
