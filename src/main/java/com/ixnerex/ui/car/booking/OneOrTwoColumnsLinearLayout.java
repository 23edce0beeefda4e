package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gm.despegar.R;

/**
 * Devuelve un LinearLayout simple si el atributo twoColumnsMode esta desactivado.
 * Si esta activo, dibuja dos LinearLayouts y va agregando las vistas de a una en cada uno.
 */
public class OneOrTwoColumnsLinearLayout extends LinearLayout {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private boolean twoColumnsMode = false;

    // Indica en que columna se agrega la proxima vista; alterna en cada agregado
    boolean nextViewInLeftColumn = true;

    // Una sola columna
    public OneOrTwoColumnsLinearLayout(Context context) {
        super(context);
        init();
    }

    // Puede ser una o dos columnas, configurada por atributo
    public OneOrTwoColumnsLinearLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init, because init reads twoColumnsMode to decide whether to
        // build the two columns.
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.OneOrTwoColumnsLinearLayout);

        // Index 0 of the obtained array; when the attribute is absent the layout stays
        // single-column.
        twoColumnsMode = typedArray.getBoolean(0, false);

        typedArray.recycle();
    }

    private void init() {
        if (twoColumnsMode) {
            setOrientation(LinearLayout.HORIZONTAL);
            // Both columns share these params: zero width with weight 1 splits the horizontal
            // space evenly between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

            leftColumn = new LinearLayout(getContext());
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            leftColumn.setLayoutParams(params);
            addView(leftColumn);

            rightColumn = new LinearLayout(getContext());
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setLayoutParams(params);
            addView(rightColumn);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Si es para dos columnas, agrega una vista a cada columna alternadamente.
     */
    public void addChildView(View childView) {
        if (twoColumnsMode) {
            // Views alternate starting on the left, so with a, b, c the left column gets a and c
            // and the right gets b.
            if (nextViewInLeftColumn) {
                leftColumn.addView(childView);
                nextViewInLeftColumn = false;
            } else {
                nextViewInLeftColumn = true;
                rightColumn.addView(childView);
            }
        } else {
            addView(childView);
        }
    }

    /**
     * In two-column mode the columns themselves stay; only their children go, and the next view
     * starts on the left again.
     */
    public void resetView() {
        if (twoColumnsMode) {
            nextViewInLeftColumn = true;
            leftColumn.removeAllViews();
            rightColumn.removeAllViews();
        } else {
            removeAllViews();
        }
    }
}
