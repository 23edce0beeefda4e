package app.inappmessage;

import android.view.View;

import com.ixnerex.taldezo.domain.model.Campaign;
import com.ixnerex.taldezo.domain.model.CampaignInAppContent;

import app.home.ui2.DispatchLambda;

import app.support3.DelayTimeRenderer;

import app.util2.AppUtils;

import db.EventTracker;

import taldezo.AppServices;

/**
 * actionType 0 handles a click on the campaign action. Any other value is treated as a dismiss.
 */
public final class InAppMessageClickListener implements View.OnClickListener {

    public final int actionType;
    public final InAppMessageCenterDialog dialog;

    public InAppMessageClickListener(final InAppMessageCenterDialog dialog,
                              final int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (actionType) {
            case 0: {
                // Tracking and the close listener run only when campaign, content and action are
                // all present. Otherwise the dialog just closes.
                final Campaign campaign = dialog.campaign;
                if (campaign != null) {
                    final CampaignInAppContent content = campaign.getContent();
                    if (content != null) {
                        if (content.getAction() != null) {
                            final EventTracker appEvents = AppServices.getTracker();
                            if (appEvents != null) {
                                DelayTimeRenderer.trackEvent(appEvents, "click", AppUtils.buildCampaignParams(
                                        dialog.campaign));
                            }
                            // The campaign is read from the dialog again rather than reusing the
                            // value checked above.
                            final Campaign clickedCampaign = dialog.campaign;
                            if (clickedCampaign != null) {
                                final DispatchLambda closeListener = dialog.closeListener;
                                if (closeListener != null) {
                                    closeListener.invoke(clickedCampaign);
                                }
                            }
                        }
                    }
                }
                // Runs on every path of case 0, even without a campaign. The state-loss variant
                // avoids an exception once state has been saved.
                dialog.dismissAllowingStateLoss();
                break;
            }

            default: {
                final EventTracker appEvents = AppServices.getTracker();
                if (appEvents != null) {
                    // Unlike the click case, this does not check for a campaign before tracking.
                    DelayTimeRenderer.trackEvent(appEvents, "dismiss",
                            AppUtils.buildCampaignParams(dialog.campaign));
                }
                // The dismiss path closes through closeMessage rather than
                // dismissAllowingStateLoss.
                dialog.closeMessage();
                break;
            }

        }
    }

}
