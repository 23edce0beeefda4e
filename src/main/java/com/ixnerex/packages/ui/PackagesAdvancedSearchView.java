/*
 * Collapsible advanced-search section that groups an other-city view and a partial-stay date view
 * over one shared PackageSearch2. init must run after inflation and before the other methods: it
 * looks up the children, hands the search to both, and opens or closes the section to match the
 * search's advanced flag. expand and collapse animate the container height and the arrow rotation
 * together, then write the new state back to the search. Validation and model updates are passed
 * on to the two child views.
 */
package com.ixnerex.packages.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

public class PackagesAdvancedSearchView extends LinearLayout implements ReSearchComponent {

    /**
     * Milliseconds, shared by the height animation and the arrow rotation so both finish together.
     */
    private static final int ANIMATION_DURATION = 300;

    private PackageSearch2 packageSearch;

    private PackagesOtherCityView packagesOtherCityView;

    private PackagesPartialStayDateView packagesPartialStayDateView;

    private ViewGroup advancedSearchContainer;
    private ViewGroup advancedSearchTitleContainer;
    private ImageView iconArrowImage;

    /**
     * Mirrors the last expand or collapse call; the title click reads it to run the opposite one.
     */
    private boolean isExpanded = false;

    public PackagesAdvancedSearchView(Context context) {
        this(context, null);
    }

    public PackagesAdvancedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which init then finds by id.
        layoutInflater.inflate(getResourceLayoutId(), this, true);

        setOrientation(LinearLayout.VERTICAL);
    }

    protected int getResourceLayoutId() {
        return R.layout.pkg_advanced_search_view;
    }

    public void init(Fragment parentFragment, PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;

        advancedSearchContainer = (ViewGroup) findViewById(R.id.advancedSearchContainer);
        advancedSearchTitleContainer = (ViewGroup) findViewById(R.id.advancedSearchTitleContainer);
        iconArrowImage = (ImageView) findViewById(R.id.advancedSearchTitleIcon);
        packagesOtherCityView = (PackagesOtherCityView) findViewById(R.id.packagesOtherCityView);
        packagesPartialStayDateView = (PackagesPartialStayDateView) findViewById(R.id.packagesPartialDateView);

        advancedSearchTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        packagesOtherCityView.init(parentFragment, packageSearch);
        packagesPartialStayDateView.init(parentFragment, packageSearch);
        // The other-city box's background is set after that child's own init has run.
        packagesOtherCityView.getOtherCityView().setBackgroundResource(R.drawable.pkg_advanced_search_box_item);

        // The starting state follows the saved flag, and because expand and collapse both write
        // the flag, this call leaves its value as it was.
        if (packageSearch.isAdvancedSearchEnabled()) {
            expand();
        } else {
            collapse();
        }
    }

    @Override
    public void updateModelFromView() {
        packagesOtherCityView.updateModelFromView();
        packagesPartialStayDateView.updateModelFromView();
    }

    public boolean isInitView() {
        // Lets callers check that init has run before calling validate or updateModelFromView,
        // which both use the child views.
        return packagesOtherCityView != null && packagesPartialStayDateView != null;
    }

    @Override
    public boolean validate() {
        // Short-circuits, so the date view is not validated when the other-city view fails.
        return packagesOtherCityView.validate() && packagesPartialStayDateView.validate();
    }

    public void expand() {
        final View view = advancedSearchContainer;
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Starting from 1 pixel makes the first frame show the section nearly closed instead of at
        // full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With targetHeight 400 and interpolatedTime 0.25 the height is 100; at exactly 1
                // it becomes WRAP_CONTENT so later content changes can resize the section.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(ANIMATION_DURATION);
        view.startAnimation(a);

        ObjectAnimator anim = ObjectAnimator.ofFloat(iconArrowImage, "rotation", 0, 180);
        anim.setDuration(ANIMATION_DURATION);
        anim.start();

        isExpanded = true;

        packageSearch.setAdvancedSearchEnabled(true);
    }

    public void collapse() {
        final View view = advancedSearchContainer;
        // Starts from the last measured height, so the shrink depends on an earlier layout pass
        // having sized the container.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view goes GONE and its layout height keeps its last frame value;
                // with initialHeight 400 at 0.25 the height is 400 - 100 = 300.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(ANIMATION_DURATION);
        view.startAnimation(a);

        // Turns the arrow back from 180 to 0 degrees, reversing the rotation done by expand.
        ObjectAnimator anim = ObjectAnimator.ofFloat(iconArrowImage, "rotation", 180, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.start();

        isExpanded = false;

        packageSearch.setAdvancedSearchEnabled(false);
    }

    public PackagesDateView getPartialStayDateView() {
        return packagesPartialStayDateView.getPartialStayDateView();
    }
}
