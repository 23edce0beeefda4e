/*
 * Handles clicks in an in-app message dialog; actionType, fixed at construction, selects the
 * behaviour. With type 0, the dialog's close listener may receive the campaign, and then the
 * dialog is dismissed allowing state loss. Every other type calls the dialog's closeMessage
 * instead.
 */
package app.inappmessage;

import android.view.View;

import com.ixnerex.taldezo.domain.model.Campaign;
import com.ixnerex.taldezo.domain.model.CampaignInAppContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
                // The close listener runs only when campaign, content and action are all present.
                // Otherwise the dialog just closes.
                final Campaign campaign = dialog.campaign;
                if (campaign != null) {
                    final CampaignInAppContent content = campaign.getContent();
                    if (content != null) {
                        if (content.getAction() != null) {
                            // The campaign field is read and null-checked again before it is
                            // handed to the listener.
                            final Campaign clickedCampaign = dialog.campaign;
                            if (clickedCampaign != null) {
                                final Function1<? super Campaign, Unit> closeListener = dialog.closeListener;
                                // A dialog without a close listener skips the notification but
                                // still closes below.
                                if (closeListener != null) {
                                    closeListener.invoke(clickedCampaign);
                                }
                            }
                        }
                    }
                }
                // Dismissal comes after any listener call and runs whether or not the listener was
                // invoked.
                dialog.dismissAllowingStateLoss();
                break;
            }

            // Any actionType other than 0, for example 1, takes this path.
            default: {
                dialog.closeMessage();
                break;
            }

        }
    }

}
