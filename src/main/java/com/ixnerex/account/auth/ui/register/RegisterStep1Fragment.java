/*
 * Shows the email field and the terms-and-conditions text of the first registration step, and
 * reports a valid email to the host activity through Listener. The accept button and the keyboard
 * done action each scroll the form to the bottom and call the listener only when the EmailView
 * validates. The terms text is an HTML string resource formatted with the lowercased site. Each
 * link in it becomes a span that restarts this screen with the same extras and opens the link on
 * top. An email from the launch intent pre-fills the field.
 */
package com.ixnerex.account.auth.ui.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.EmailView;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterStep1Fragment extends AbstractFragment {

    /**
     * Implemented by the host activity. onAttach stores it only when the context implements it;
     * otherwise the field stays null.
     */
    interface Listener {
        
        void onAcceptButtonClicked(String email);

    }

    public static final String TAG = RegisterStep1Fragment.class.getSimpleName();

    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    private EmailView email;
    private Button accept;
    private TextView termsAndConditions;
    private Listener listener;
    private ScrollView scrollView;

    public static RegisterStep1Fragment newInstance() {
        return new RegisterStep1Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_registerstep1, container, false);

        email = (EmailView) findView(view, R.id.emailview_fragmentregisterstep1);
        accept = (Button) findView(view, R.id.button_fragmentregisterstep1_accept);
        scrollView = (ScrollView) findView(view, R.id.scrollview_fragmentregisterstep1);

        accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting defers the scroll until queued layout work has run. The scroll happens
                // on every tap, valid or not, while the listener is called only for a valid email.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                if (email.isValid()) {
                    listener.onAcceptButtonClicked(email.getText());
                }
            }
        });

        termsAndConditions = (TextView) findView(view, R.id.textview_terms_and_conditions);

        // With no site set, the terms view keeps whatever text the layout gives it. Otherwise the
        // resource string is formatted with the lowercased site.
        if (Environment.INSTANCE.getSite() != null) {
            setTextViewHTML(termsAndConditions, getString(R.string.ath_textview_fragmentregisterstep1_terms_and_conditions,
                    Environment.INSTANCE.getSite().toLowerCase()));
        }

        configureToolbar(view);
        configureEmailView();

        return view;
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags. The link looks
     * unchanged, but a tap runs the handler below instead of the default URL opening.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the link over a fresh copy of this screen, so going back returns here
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                // The copy is rebuilt from the host activity's own launch extras, so it keeps this
                // screen's configuration, next intent, step-2 flag and email.
                Intent activityIntent = new Intent(getActivity(), RegisterStep1Activity.class);

                activityIntent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS",
                        (LoginFlowConfiguration) getActivityExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS"));
                activityIntent.putExtra("com.ixnerex.account.auth.NEXT_INTENT",
                        (Intent) getActivityExtra("com.ixnerex.account.auth.NEXT_INTENT"));
                activityIntent.putExtra(RegisterStep1Activity.SHOW_STEP_2,
                        (Boolean) getActivityExtra(RegisterStep1Activity.SHOW_STEP_2));
                activityIntent.putExtra(RegisterStep1Activity.EMAIL, (String) getActivityExtra(RegisterStep1Activity.EMAIL));

                // Intents in the array are stacked in order, so the browser view ends up on top of
                // the new step-1 activity.
                ContextCompat.startActivities(getActivity(), new Intent[]{activityIntent, browserIntent});

            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Collects every link in the parsed text. With no anchors the array is empty and the text
        // is shown without clickable parts.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // A ClickableSpan receives taps only when the view uses a link movement method.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // For step 1 the host's back handler leads to the login screen. The call then
                // still falls through to the superclass result.
                this.getActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentregisterstep1);

        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar)
                .hasBackButton()
                .hasCustomContent()
                .configure();

        setHasOptionsMenu(true);
    }

    private void configureEmailView() {
        // An email passed in the launch intent, such as the one step 2 hands back, pre-fills the
        // field.
        String prevEmail = (String) getActivityExtra(RegisterStep1Activity.EMAIL);
        if (prevEmail != null) {
            email.setText(prevEmail);
        }

        // The keyboard done action mirrors the accept button: it scrolls to the bottom, then
        // reports the email only if it validates.
        email.setOnDoneButtonClicked(new EmailView.OnDoneButtonClicked() {
            @Override
            public void onDoneButtonClicked() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                if (email.isValid()) {
                    listener.onAcceptButtonClicked(email.getText());
                }
            }
        });
    }

}
