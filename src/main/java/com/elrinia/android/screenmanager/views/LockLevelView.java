/*
 * An image view that draws a short lock-level label centered over a background drawable. The level
 * code comes from a layout attribute or from setLockLevel. It is found by its index in the codes
 * resource array and shown as the entry at that same index in the abbreviations array, so the two
 * arrays must line up. A separate boolean picks between the normal and the overridden background.
 */
package com.elrinia.android.screenmanager.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrinia.android.commons.collections.CollectionUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.Fonts;

public class LockLevelView extends ImageView {

    private final String[] lockLevelCodesArray;
    private final String[] lockLevelAbbreviationsArray;

    /**
     * Kept as a field and reset on each draw, so no rectangle is allocated per frame.
     */
    private final RectF canvasBounds = new RectF();

    private Paint textPaint;
    private String lockLevel;

    public LockLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = createTextPaint(context.getAssets());

        lockLevelCodesArray = context.getResources().getStringArray(R.array.lock_level_codes);
        lockLevelAbbreviationsArray = context.getResources().getStringArray(R.array.lock_level_abbreviations);

        // Attributes are read by index, so 0 and 1 follow the declared order of the LockLevelView
        // styleable: level code, then overridden flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockLevelView);
        setLockLevel(a.getString(0));
        setOverridden(a.getBoolean(1, false));
        a.recycle();
    }

    private Paint createTextPaint(AssetManager assets) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Fonts.robotoCondensedBold(assets));
        paint.setColor(getResources().getColor(R.color.accent));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lock_level_text_size));

        return paint;
    }

    /**
     * Falls back to the raw code when it is not in the codes array, and to no text when no lock
     * level is set.
     */
    private String getLockLevelAbbreviation() {
        // A negative index means the code is missing from the codes array, which also covers a
        // null code.
        int index = CollectionUtils.find(lockLevelCodesArray, lockLevel);

        return index >= 0 ? lockLevelAbbreviationsArray[index] : lockLevel != null ? lockLevel : "";
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        canvasBounds.set(0, 0, getWidth(), getHeight());

        // Baseline offset that centers the text vertically.
        float textHeight = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();

        // With ascent -30 and descent 10, the offset is (10+30)/2 - 10 = 10. The baseline then
        // sits 10 px below center, and the glyphs span from center-20 to center+20.
        canvas.drawText(getLockLevelAbbreviation(), canvasBounds.centerX(), canvasBounds.centerY() + textHeight, textPaint);
    }

    public void setLockLevel(String lockLevel) {
        this.lockLevel = lockLevel;
    }

    /**
     * The chosen drawable is painted by super.onDraw before the text, so the label always lies on
     * top of it.
     */
    public void setOverridden(boolean overridden) {
        setImageDrawable(getResources().getDrawable(overridden
                ? R.drawable.overridden_lock_level_icon_background
                : R.drawable.lock_level_icon_background));
    }
}
