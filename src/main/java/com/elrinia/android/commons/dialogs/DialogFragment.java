/*
 * Base dialog fragment whose whole configuration travels in its arguments Bundle: a fluent builder
 * collects title, icon, message or custom layout, button texts and cancel flags, writes them under
 * fixed keys in createArguments, instantiates the chosen subclass and adds it to the
 * FragmentManager under a tag. onCreateDialog reads those keys back into an AlertDialog.Builder
 * and, once the dialog is shown, replaces the button handlers so the positive button can keep the
 * dialog open on a validation error while the other two always dismiss it. Button presses are
 * reported with the request code to a DialogFragmentListener, which is the target fragment if one
 * is set, otherwise the activity. Subclasses hook in through onBindDialogView, onBuildDialog,
 * onShow, validateInput and onValidationError.
 */
package com.elrinia.android.commons.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.SpannedString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrinia.android.commons.droid.utils.DisplayUtils;
import com.elrinia.android.commons.lang.StringUtils;

import java.io.Serializable;

/**
 * Base class for dialog fragments.
 */
public class DialogFragment extends android.app.DialogFragment {

    /**
     * These keys are shared by the builder's createArguments and the private getters; changing one
     * side without the other makes the getter return null or false.
     */
    private static final String TITLE_ARG = "Title";

    private static final String ICON_ARG = "Icon";

    private static final String CANCELABLE_ARG = "Cancelable";

    private static final String CANCELED_ON_TOUCH_OUTSIDE_ARG = "CanceledOnTouchOutside";

    private static final String MESSAGE_ARG = "Message";

    private static final String POSITIVE_BUTTON_TEXT_ARG = "PositiveButtonText";

    private static final String NEUTRAL_BUTTON_TEXT_ARG = "NeutralButtonText";

    private static final String NEGATIVE_BUTTON_TEXT_ARG = "NegativeButtonText";

    private static final String VIEW_LAYOUT_RES_ID_ARG = "ViewLayoutResId";

    /**
     * Written only when the builder has no target fragment; otherwise the code travels with
     * setTargetFragment.
     */
    private static final String REQUEST_CODE_ARG = "RequestCode";

    /**
     * Set in onActivityCreated and passed to the listener with every button press; it is 0 until
     * then.
     */
    protected int requestCode;

    /**
     * Helpers for the resultCode passed to DialogFragmentListener.onButtonClicked, which is one of
     * the AlertDialog BUTTON_ constants.
     */
    public static boolean isPositiveButton(int resultCode) {
        return AlertDialog.BUTTON_POSITIVE == resultCode;
    }

    public static boolean isNeutralButton(int resultCode) {
        return AlertDialog.BUTTON_NEUTRAL == resultCode;
    }

    public static boolean isNegativeButton(int resultCode) {
        return AlertDialog.BUTTON_NEGATIVE == resultCode;
    }

    /**
     * The object that is associated with this given key.
     *
     * @param key
     *         the key of the data.
     * @return the {@link java.io.Serializable} object.
     */
    public Serializable getSerializable(String key) {
        // Reads any argument, including entries added through the builder's setAdditionalData;
        // returns null when the key is absent.
        return getArguments().getSerializable(key);
    }

    /**
     * Takes the request code from the target fragment or, if there is none, from the arguments.
     *
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment fragment = getTargetFragment();
        // The builder writes the code under REQUEST_CODE_ARG only when it has no target fragment;
        // 0 is used if the key is missing.
        if (fragment != null) {
            requestCode = getTargetRequestCode();
        } else {
            requestCode = getArguments().getInt(REQUEST_CODE_ARG, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Integer iconId = getIconId();
        if (iconId != null) {
            builder.setIcon(iconId);
        }

        String title = getTitle();
        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }

        CharSequence message = getMessage();
        // A message wins over a custom layout: when both are set the layout is never inflated and
        // onBindDialogView is not called.
        if (message != null) {
            builder.setMessage(message);
        } else if (getViewLayoutResId() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated without a parent so the AlertDialog hosts it; the subclass binds its
            // widgets before the view is handed to the builder.
            View view = inflater.inflate(getViewLayoutResId(), null);
            onBindDialogView(view);
            builder.setView(view);
        }

        String positiveButtonText = getPositiveButtonText();
        if (positiveButtonText != null) {
            // Buttons get null listeners here because the real handlers are installed in the show
            // listener; a button appears only when its text was set.
            builder.setPositiveButton(positiveButtonText, null);
        }

        String neutralButtonText = getNeutralButtonText();
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, null);
        }

        String negativeButtonText = getNegativeButtonText();
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, null);
        }

        // Runs after all standard fields are applied, so an override can replace any of them
        // before the dialog is created.
        onBuildDialog(builder);

        final AlertDialog dialog = builder.create();
        // Captured when the dialog is created and used later, when it is shown.
        final Point displaySize = DisplayUtils.getDisplaySize(getActivity());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {

                AlertDialog ad = (AlertDialog) d;

                View layout = ad.getWindow().getDecorView().findViewById(android.R.id.content);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // Centers the content view in its parent; other layout param types keep their
                // gravity but still get the width below.
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                } else if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
                }
                // Width is four fifths of the shorter display side, multiplied before dividing to
                // keep integer precision: a 1080x1920 display gives 1080 * 4 / 5 = 864 pixels.
                params.width = Math.min(displaySize.x, displaySize.y) * 4 / 5;
                layout.setLayoutParams(params);

                // Cancel flags are applied to the dialog itself when it is shown, from the values
                // the builder stored.
                ad.setCancelable(getCancelable());
                ad.setCanceledOnTouchOutside(getCanceledOnTouchOutside());

                Button button = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting the listener after show keeps AlertDialog from dismissing on its own, so
                // the dialog closes only when onPositiveButtonClicked returns true, and the
                // listener is told before dismissal.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPositiveButtonClicked()) {
                            DialogFragmentListener dialogListener = getDialogListener();
                            if (dialogListener != null) {
                                dialogListener.onButtonClicked(DialogFragment.this, requestCode, AlertDialog.BUTTON_POSITIVE);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                button = ad.getButton(AlertDialog.BUTTON_NEUTRAL);
                // Neutral and negative presses are never vetoed: the listener is told, then the
                // dialog is dismissed.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragmentListener dialogListener = getDialogListener();
                        if (dialogListener != null) {
                            dialogListener.onButtonClicked(DialogFragment.this, requestCode, AlertDialog.BUTTON_NEUTRAL);
                        }
                        dialog.dismiss();
                    }
                });

                button = ad.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragmentListener dialogListener = getDialogListener();
                        if (dialogListener != null) {
                            dialogListener.onButtonClicked(DialogFragment.this, requestCode, AlertDialog.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });

                // Called last so an override sees the handlers above and may replace them.
                DialogFragment.this.onShow(ad);
            }
        });

        return dialog;
    }

    /**
     * Override this method to configure dialog.
     *
     * @param dialog
     *         the dialog being shown.
     */
    protected void onShow(AlertDialog dialog) {
    }

    /**
     * Override this method to modify default behaviour of positive button listener. For example to validate user input.
     *
     * @return {@code true} if dialog should be closed.
     */
    protected boolean onPositiveButtonClicked() {
        // A null result from validateInput lets the dialog close; any error is shown and keeps the
        // dialog open.
        ValidationError validationError = validateInput();
        if (validationError != null) {
            onValidationError(validationError);
            return false;
        }
        return true;
    }

    /**
     * Returns null, meaning the input is valid; subclasses return a ValidationError naming the
     * view to flag.
     */
    protected ValidationError validateInput() {
        return null;
    }

    protected void onValidationError(ValidationError ve) {
        Dialog dialog = getDialog();
        View decorView = dialog.getWindow().getDecorView();
        // The id is looked up in the whole dialog window, so it may point into the custom layout.
        View errorView = decorView.findViewById(ve.getErrorViewId());

        // An EditText is a TextView and gets focus plus an inline error; a TextInputLayout shows
        // the error under its field; any other view, or no view with that id, throws.
        if (errorView instanceof TextView) {
            TextView textView = (TextView) errorView;
            textView.requestFocusFromTouch();
            textView.setError(ve.getErrorMessage());
        } else if (errorView instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) errorView;
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(ve.getErrorMessage());
        } else {
            throw new IllegalStateException("Error view must be instance of TextView.");
        }
    }

    /**
     * Override this method to configure view of dialog.
     *
     * @param view
     *         the view inflated from the layout defined in the fragment.
     */
    protected void onBindDialogView(View view) {
    }

    /**
     * Override this method to configure the builder (pre-process).
     *
     * @param builder
     *         the just created builder.
     */
    protected void onBuildDialog(AlertDialog.Builder builder) {
    }

    /**
     * A target fragment takes precedence: if one is set but does not implement the interface, null
     * is returned and the activity is not consulted.
     */
    protected DialogFragmentListener getDialogListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof DialogFragmentListener) {
                return (DialogFragmentListener) targetFragment;
            }
        } else {
            if (getActivity() instanceof DialogFragmentListener) {
                return (DialogFragmentListener) getActivity();
            }
        }
        return null;
    }

    private Integer getIconId() {
        // Icon and layout ids are stored as Serializable Integers so that an unset value stays
        // null rather than becoming 0.
        return (Integer) getArguments().getSerializable(ICON_ARG);
    }

    private String getTitle() {
        return getArguments().getString(TITLE_ARG);
    }

    private boolean getCancelable() {
        // getBoolean falls back to false, but createArguments always writes both flags, and their
        // builder defaults are true.
        return getArguments().getBoolean(CANCELABLE_ARG);
    }

    private boolean getCanceledOnTouchOutside() {
        return getArguments().getBoolean(CANCELED_ON_TOUCH_OUTSIDE_ARG);
    }

    private CharSequence getMessage() {
        // Read as CharSequence to keep the styled spans produced by the builder's setMessage
        // variants.
        return getArguments().getCharSequence(MESSAGE_ARG);
    }

    private Integer getViewLayoutResId() {
        return (Integer) getArguments().getSerializable(VIEW_LAYOUT_RES_ID_ARG);
    }

    private String getPositiveButtonText() {
        return getArguments().getString(POSITIVE_BUTTON_TEXT_ARG);
    }

    private String getNeutralButtonText() {
        return getArguments().getString(NEUTRAL_BUTTON_TEXT_ARG);
    }

    private String getNegativeButtonText() {
        return getArguments().getString(NEGATIVE_BUTTON_TEXT_ARG);
    }

    /**
     * B is the concrete builder subclass; each setter returns self() so chained calls keep that
     * type, for example AboutDialogFragmentBuilder.setTitle(...).setAppName(...).
     */
    public static abstract class AbstractDialogFragmentBuilder<B extends AbstractDialogFragmentBuilder<B>> {

        /**
         * Every dialog shares this tag unless setTag is called, so showing one dialog removes any
         * other still added under the same tag.
         */
        private static final String DEFAULT_TAG = "DialogFragment";

        private static final int DEFAULT_REQUEST_CODE = 0;

        protected final Context context;
        protected final FragmentManager fragmentManager;
        /**
         * The class that show() instantiates through Fragment.instantiate, which needs a public
         * no-argument constructor.
         */
        protected final Class<? extends DialogFragment> fClass;
        protected Integer viewLayoutResId;
        protected Integer iconId;
        protected String title;
        protected boolean cancelable = true;
        protected boolean cancelledOnTouchOutside = true;
        protected CharSequence message;
        protected String positiveButtonText;
        protected String neutralButtonText;
        protected String negativeButtonText;
        protected Fragment targetFragment;
        protected int requestCode = DEFAULT_REQUEST_CODE;
        protected String tag = DEFAULT_TAG;
        /**
         * Merged into the arguments first, so any key matching a standard argument key is
         * overwritten by the builder's own value.
         */
        protected final Bundle additionalData = new Bundle();

        protected AbstractDialogFragmentBuilder(Context context, FragmentManager fragmentManager,
                                                Class<? extends DialogFragment> fClass) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.fClass = fClass;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return self();
        }

        public B setIcon(int icon) {
            this.iconId = icon;
            return self();
        }

        /**
         * Set dialog title.
         *
         * @param title
         *         title string.
         * @return this builder.
         */
        public B setTitle(String title) {
            this.title = title;
            return self();
        }

        /**
         * Resource variants resolve the string at once with the builder's context.
         */
        public B setTitle(int titleResId) {
            return setTitle(context.getString(titleResId));
        }

        /**
         * Set whether the dialog is cancelable or not.  Default is true.
         */
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public B setCancelledOnTouchOutside(boolean cancelledOnTouchOutside) {
            this.cancelledOnTouchOutside = cancelledOnTouchOutside;
            return self();
        }

        public B setMessage(CharSequence message) {
            this.message = message;
            return self();
        }

        public B setMessage(int messageResId) {
            // getText keeps any styling in the resource, unlike getString.
            return setMessage(context.getText(messageResId));
        }

        public B setMessage(int messageResId, Object... formatArgs) {
            // Styled text cannot be formatted directly, so it is turned into an HTML string,
            // formatted with String.format and parsed back: a resource with bold "%1$s left" and
            // argument "3" yields bold "3 left".
            SpannedString spannedString = new SpannedString(context.getText(messageResId));
            String htmlAsString = Html.toHtml(spannedString);
            String formattedHtmlAsString = String.format(htmlAsString, formatArgs);
            return setMessage(Html.fromHtml(formattedHtmlAsString));
        }

        /**
         * Set the view resource to display in the dialog.
         */
        public B setViewLayoutResId(Integer viewLayoutResId) {
            this.viewLayoutResId = viewLayoutResId;
            return self();
        }

        public B setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return self();
        }

        public B setPositiveButtonText(int positiveButtonTextResId) {
            return setPositiveButtonText(context.getString(positiveButtonTextResId));
        }

        public B setNeutralButtonText(String neutralButtonText) {
            this.neutralButtonText = neutralButtonText;
            return self();
        }

        public B setNeutralButtonText(int neutralButtonTextResId) {
            return setNeutralButtonText(context.getString(neutralButtonTextResId));
        }

        public B setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return self();
        }

        public B setNegativeButtonText(int negativeButtonTextResId) {
            return setNegativeButtonText(context.getString(negativeButtonTextResId));
        }

        public B setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return self();
        }

        /**
         * The fragment is attached in show() with setTargetFragment, which makes it the listener
         * candidate and the source of requestCode.
         */
        public B setTargetFragment(Fragment targetFragment, int requestCode) {
            this.targetFragment = targetFragment;
            this.requestCode = requestCode;
            return self();
        }

        /**
         * Add additional data to the dialog.
         *
         * @param bundle
         *         the additional data.
         * @return this builder.
         */
        public B setAdditionalData(Bundle bundle) {
            // Entries are copied in; a later call with the same key replaces the earlier value.
            additionalData.putAll(bundle);
            return self();
        }

        /**
         * Add additional data to the dialog.
         *
         * @param key
         *         the key can help to find the data in the dialog.
         * @param data
         *         the additional data.
         * @return this builder.
         */
        public B setAdditionalData(String key, Serializable data) {
            additionalData.putSerializable(key, data);
            return self();
        }

        /**
         * Create the DialogFragment and add it to the FragmentManager, replacing any fragment with the same tag.
         *
         * @return DialogFragment.
         */
        public DialogFragment show() {
            // Arguments are built before instantiation so subclasses can add their own keys in an
            // overriding createArguments.
            Bundle bundle = createArguments();

            DialogFragment dialogFragment = (DialogFragment)
                    DialogFragment.instantiate(context, fClass.getName(), bundle);
            if (targetFragment != null) {
                dialogFragment.setTargetFragment(targetFragment, requestCode);
            } else {
                // Written to the bundle after instantiate; onActivityCreated looks for it in the
                // arguments under REQUEST_CODE_ARG.
                bundle.putInt(REQUEST_CODE_ARG, requestCode);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(tag);
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.add(dialogFragment, tag);
            // commit() is asynchronous, so the returned fragment is not yet attached or shown when
            // this method returns.
            fragmentTransaction.commit();
            return dialogFragment;
        }

        /**
         * Subclasses extend this by calling super first and adding keys, or, like the upgrade
         * dialog, by filling defaults before calling super.
         */
        protected Bundle createArguments() {
            Bundle bundle = new Bundle();
            bundle.putAll(additionalData);
            bundle.putString(TITLE_ARG, title);
            bundle.putSerializable(ICON_ARG, iconId);
            bundle.putCharSequence(MESSAGE_ARG, message);
            bundle.putBoolean(CANCELABLE_ARG, cancelable);
            bundle.putString(POSITIVE_BUTTON_TEXT_ARG, positiveButtonText);
            bundle.putString(NEUTRAL_BUTTON_TEXT_ARG, neutralButtonText);
            bundle.putString(NEGATIVE_BUTTON_TEXT_ARG, negativeButtonText);
            bundle.putSerializable(VIEW_LAYOUT_RES_ID_ARG, viewLayoutResId);
            bundle.putBoolean(CANCELED_ON_TOUCH_OUTSIDE_ARG, cancelledOnTouchOutside);
            return bundle;
        }

        /**
         * Returns this typed as B; each concrete builder implements it as return this.
         */
        protected abstract B self();
    }

    /**
     * Implemented by the target fragment or the activity to receive button presses; resultCode is
     * AlertDialog.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE.
     */
    public static interface DialogFragmentListener {
        void onButtonClicked(DialogFragment dialogFragment, int requestCode, int resultCode);
    }

    /**
     * Pairs the id of the view to flag with the message shown on it; returned by validateInput to
     * keep the dialog open.
     */
    public static class ValidationError {
        private final int errorViewId;

        private final String errorMessage;

        public ValidationError(int errorViewId, String errorMessage) {
            this.errorViewId = errorViewId;
            this.errorMessage = errorMessage;
        }

        public int getErrorViewId() {
            return errorViewId;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
