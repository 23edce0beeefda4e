/*
 * Renders the e-mail step as the passive view of LocalLoginStep1Presenter. The presenter is
 * created with the fragment and bound in onCreateView before it prefills any earlier e-mail from
 * the activity extras. It then receives resume, pause and destroy from the matching lifecycle
 * callbacks. The accept button and the keyboard's done action both submit the form; once the
 * presenter accepts the address, showLocalLoginStep2 hands it to the host through Listener.
 */
package com.ixnerex.account.auth.ui.login.local.step1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.EmailView;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;

public class LocalLoginStep1Fragment extends AbstractFragment implements LocalLoginStep1.View {

    public static final String TAG = LocalLoginStep1Fragment.class.getSimpleName();

    private LocalLoginStep1Presenter presenter;

    private EmailView emailView;

    private Button acceptButton;

    private Listener listener;

    private ScrollView scrollView;

    /**
     * Created with the fragment, so it exists before any lifecycle callback forwards to it.
     */
    public LocalLoginStep1Fragment() {
        this.presenter = new LocalLoginStep1Presenter();
    }

    public static LocalLoginStep1Fragment newInstance() {
        return new LocalLoginStep1Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_localloginstep1, container, false);

        emailView = (EmailView) findView(view, R.id.ath_emailview_fragmentlocalloginstep1);
        scrollView = (ScrollView) findView(view, R.id.scrollview_fragmentlocalloginstep1);
        acceptButton = (Button) findView(view, R.id.button_fragmentlocalloginstep1_accept);

        // Must come before configure below, which calls back into this view through the reference
        // the presenter stores here.
        presenter.initialize(this);

        configureAcceptButton();
        configureEmailView();
        addToolbar(view);

        // E-mail the activity received from an earlier screen; a null value makes the presenter
        // skip prefilling.
        String previousEmail = (String) getActivityExtra(LocalLoginStep1Activity.EMAIL);
        presenter.configure(previousEmail);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar back button goes through the activity's onBackPressed, so it tracks and
            // navigates exactly like the hardware back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setEmail(String email) {
        emailView.setText(email);
    }

    @Override
    public boolean validateEmail() {
        // The validity check belongs to EmailView; the presenter only reads the result.
        return emailView.isValid();
    }

    @Override
    public String getEmail() {
        return emailView.getText();
    }

    @Override
    public void showLocalLoginStep2(String email) {
        // The listener is the host captured in onAttach; LocalLoginStep1Activity responds by
        // opening the next screen.
        listener.showLocalLoginNextStep(email);
    }

    private void addToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentlocalloginstep1);

        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar)
                .hasBackButton()
                .hasCustomContent()
                .configure();

        // Required for onOptionsItemSelected to receive the toolbar's home item.
        setHasOptionsMenu(true);
    }

    private void configureAcceptButton() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted rather than run now, so the scroll happens only after this click handler,
                // including onCompleteForm, has returned.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                presenter.onCompleteForm();
            }
        });
    }

    private void configureEmailView() {
        // The keyboard's done action submits exactly like the accept button, with the same scroll
        // and presenter call.
        emailView.setOnDoneButtonClicked(new EmailView.OnDoneButtonClicked() {
            @Override
            public void onDoneButtonClicked() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                presenter.onCompleteForm();
            }
        });
    }

    /**
     * Implemented by the host activity to advance with the accepted e-mail.
     */
    public interface Listener {

        void showLocalLoginNextStep(String email);
    }
}
