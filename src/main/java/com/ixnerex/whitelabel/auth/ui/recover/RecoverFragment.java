package com.ixnerex.whitelabel.auth.ui.recover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.databinding.AthFragmentRecoverBinding;
import com.ixnerex.whitelabel.auth.ui.views.EmailView;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Base of the recover screens (forgot password, retry after a failed login, purchase without
 * account): a title, a description and an email field; "send" shows the loading overlay and hands
 * the email to the host activity, which reports back through the subclass's finish listener.
 */
public abstract class RecoverFragment extends Fragment {

    /** Which recover screen is shown; each subclass sets its own. */
    public enum FlowState {
        FORGOT_PASSWORD,
        LOGIN_FAILURE,
        PURCHASE_WITHOUT_ACCOUNT
    }

    /** Implemented by the host activity (RecoverFlowActivity). */
    public interface EventListener {
        void onSendPress(String email, ServiceUtils.FinishListener finishListener);
    }

    protected FlowState currentFlow;
    protected EmailView emailView;
    protected LoadingLayout loadingLayout;

    private AthFragmentRecoverBinding binding;
    private EventListener eventListener;

    public abstract Integer getTitleResourceId();

    public abstract String getDescription();

    public abstract ServiceUtils.FinishListener finishListenerBehavior();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EventListener) {
            eventListener = (EventListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AthFragmentRecoverBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailView = binding.emailviewRecoverfragment;
        loadingLayout = binding.loadinglayoutRecoverfragment;
        Integer titleResourceId = getTitleResourceId();
        if (titleResourceId != null) {
            binding.textviewRecoverfragmentTitle.setText(titleResourceId);
        }
        binding.textviewRecoverfragmentDescription.setText(getDescription());
        binding.buttonRecoverfragmentSend.setOnClickListener(v -> {
            if (eventListener != null) {
                loadingLayout.show();
                eventListener.onSendPress(emailView.getText(), finishListenerBehavior());
            }
        });
    }
}
