package graphics.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

/**
 * A {@link Paint} whose default variant clamps the alpha component to [0..255] and ignores
 * text locales; other variants behave like a plain {@link Paint}.
 */
public final class AlphaClampingPaint extends android.graphics.Paint {
    /**
     * 0 clamps alpha and ignores text locales. Any other value behaves like a plain Paint.
     */
    public final int variant;

    public AlphaClampingPaint(PorterDuff.Mode xferMode) {
        super(Paint.ANTI_ALIAS_FLAG);
        variant = 0;
        setXfermode(new PorterDuffXfermode(xferMode));
    }

    public AlphaClampingPaint() {
        super();
        variant = 0;
    }

    public AlphaClampingPaint(int flags, int variant) {
        super(flags);
        this.variant = variant;
    }

    /**
     * Sets the alpha component of the color. In the default variant the value is clamped to
     * [0..255]; below API 30 it is applied through {@link android.graphics.Paint#setColor(int)}.
     *
     * @param alpha The required alpha component.
     */
    @Override
    public void setAlpha(int alpha) {
        switch (variant) {
            case 0:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Keeps the RGB bits and writes the clamped alpha into the top byte. For
                    // example, color 0x00123456 with alpha 300 becomes 0xFF123456.
                    setColor((getColor() & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24));
                } else {
                    super.setAlpha(Math.max(0, Math.min(255, alpha)));
                }
                break;
            default:
                super.setAlpha(alpha);
        }
    }

    @Override
    public void setTextLocales(LocaleList localeList) {
        switch (variant) {
            case 0:
                // Locale changes are dropped in the default variant.
                break;
            default:
                super.setTextLocales(localeList);
        }
    }

    private void applyLocaleList(LocaleList localeList) {
    }
}
