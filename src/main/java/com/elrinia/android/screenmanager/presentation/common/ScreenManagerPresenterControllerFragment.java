/*
 * Base fragment for this app's presenter-controlled screens. It shows any error passed to onError
 * as an alert dialog titled with the app name, with the throwable's message as its text and a
 * single OK button.
 */
package com.elrinia.android.screenmanager.presentation.common;

import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.ui.mvp.Presenter;
import com.elrinia.android.commons.ui.fragment.PresenterControllerFragment;
import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.R;

public abstract class ScreenManagerPresenterControllerFragment<C extends PresenterSupplier<P>, P extends Presenter> extends PresenterControllerFragment<C, P> {

	@Override public void onError(Throwable throwable) {
		AlertDialogFragment.builder(getActivity(), getFragmentManager())
				.setTitle(R.string.app_name)
				.setMessage(throwable.getMessage())
				.setPositiveButtonText(android.R.string.ok)
				.show();
	}
}
