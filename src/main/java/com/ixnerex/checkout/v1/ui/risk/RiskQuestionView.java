/*
 * A vertical layout that shows one risk question and keeps its answer in the RiskQuestion object.
 * Construction adds a title. Unless the question is only a title, it also adds a divider and one
 * input chosen by question and answer type: radio buttons for multiple choice, an edit text for
 * string answers, a tappable date label that opens a date picker, or a spinner for list answers.
 * Each input is preset from any existing user answer. loadAnswer reads the input back, finding it
 * by a fixed tag or through the stored date, and stores a new Answer or null.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.CheckoutDateUtils;
import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.fragment.DatePickerDialogFragment;
import com.ixnerex.core.util.CoreDateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RiskQuestionView extends LinearLayout {

    /**
     * Marks the single input view so loadAnswer can find it with findViewWithTag. The date label
     * carries no tag, since its value is kept in dateAnswer.
     */
    private static final String VALUE_TAG = "valueTag";

    private RiskQuestion riskQuestion;
    /**
     * Date chosen for DATE questions. It is set from the stored answer at build time and from the
     * picker, and loadAnswer formats it back to text.
     */
    private Date dateAnswer;

    /**
     * Leaves riskQuestion unset; only the other constructor builds the question content.
     */
    public RiskQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiskQuestionView(Context context, RiskQuestion riskQuestion) {
        super(context);
        init(riskQuestion);
    }

    private void init(RiskQuestion riskQuestion) {
        this.riskQuestion = riskQuestion;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(getContext());
        title.setText(riskQuestion.getTitle());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so this is 30 px above the title and 2 px below it, not
        // density-scaled.
        layoutParams.setMargins(0, 30, 0, 2);
        title.setLayoutParams(layoutParams);
        addView(title);
        
        if (riskQuestion.isTitle()) {
            title.setTextAppearance(getContext(), R.style.chkRiskQuestionTitle);
        } else {
            title.setTextAppearance(getContext(), R.style.chkRiskQuestion);

            // A 2 px high divider with 15 px below it separates the question title from its input.
            LinearLayout.LayoutParams layoutParamsView = new LayoutParams(LayoutParams.WRAP_CONTENT, 2);
            layoutParamsView.setMargins(0, 0, 0, 15);
            View lineView = new View(getContext());
            lineView.setLayoutParams(layoutParamsView);
            lineView.setBackgroundResource(R.color.grey5);
            addView(lineView);

            if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {
                RadioGroup radioGroup = new RadioGroup(getContext());
                // The group carries VALUE_TAG, and each button carries its Answer so loadAnswer
                // can recover both the id and the text.
                radioGroup.setTag(VALUE_TAG);
                for (Answer answer : riskQuestion.getMultipleChoiceRiskQuestion().getAnswers()) {
                    RadioButton radioButton = new RadioButton(getContext());
                    radioButton.setText(answer.getText());
                    radioButton.setTag(answer);
                    radioButton.setTextAppearance(getContext(), R.style.chkRiskQuestionRadioButton);
                    radioGroup.addView(radioButton);

                    // A previous answer is matched by its text rather than its id to decide which
                    // button is preselected.
                    if (this.riskQuestion.getUserAnswer() != null && this.riskQuestion.getUserAnswer().getText().equals(answer.getText())) {
                        radioButton.setChecked(true);
                    }
                }
                addView(radioGroup);
            } else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
                if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    EditText editText = new EditText(getContext());
                    InputFilter[] filterArray = new InputFilter[1];
                    // Caps typed or pasted input at the question's answer length in characters;
                    // setFilters replaces the view's filter array with this single filter.
                    filterArray[0] = new InputFilter.LengthFilter(riskQuestion.getFreeTextRiskQuestion().getAnswerLength());
                    editText.setFilters(filterArray);
                    editText.setTag(VALUE_TAG);
                    if (this.riskQuestion.getUserAnswer() != null) {
                        editText.setText(this.riskQuestion.getUserAnswer().getText());
                    }
                    addView(editText);
                } else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    // Inflated without a parent and added to this layout further down.
                    View datePickerLabel = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_label, null);

                    final TextView dateTextView = (TextView) datePickerLabel.findViewById(R.id.dateTextView);
                    datePickerLabel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getContext() must be a FragmentActivity for this cast. The picker
                            // opens on the chosen date, or on the current date when none is set.
                            DatePickerDialogFragment.show((FragmentActivity) getContext(), new OnQuestionDateSetListener(dateTextView),
                                    dateAnswer != null ? dateAnswer : DateUtils.now(), null, null, null);
                        }
                    });
                    if (this.riskQuestion.getUserAnswer() != null && StringUtils.isNotBlank(this.riskQuestion.getUserAnswer().getText())) {
                        // The stored text is parsed so the picker opens on that date and
                        // loadAnswer can reformat it, while the label shows the stored text
                        // unchanged.
                        dateAnswer = CheckoutDateUtils.parseFromInfoLabel(this.riskQuestion.getUserAnswer().getText());
                        dateTextView.setText(this.riskQuestion.getUserAnswer().getText());
                    }
                    addView(datePickerLabel);
                } else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    Spinner spinner = new Spinner(getContext());
                    spinner.setTag(VALUE_TAG);
                    List<String> spinnerOptions = Lists.newArrayList();
                    // A placeholder takes position 0, so real options start at 1 and loadAnswer
                    // treats position 0 as no answer. For example, a data source [A, B] gives
                    // [placeholder, A, B], and picking B stores the text B.
                    spinnerOptions.add(getContext().getString(R.string.spinnerFirstValue));
                    spinnerOptions.addAll(riskQuestion.getFreeTextRiskQuestion().getAnswerDataSource());
                    spinner.setAdapter(new SpinnerAdapter(getContext(), spinnerOptions));
                    if (this.riskQuestion.getUserAnswer() != null) {
                        // Finds the preselected position by text; if nothing matches, the spinner
                        // stays on the placeholder.
                        int i = 0;
                        for (String text : spinnerOptions) {
                            if (this.riskQuestion.getUserAnswer().getText().equals(text)) {
                                spinner.setSelection(i);
                                break;
                            }
                            i++;
                        }
                    }
                    addView(spinner);
                }
            }
        }
    }

    /**
     * Uses the platform simple spinner layouts for the closed view and for the drop-down rows.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {

        public SpinnerAdapter(Context context, List<String> objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

    }

    /**
     * Shows the picked date on the label in form-label format and stores it in the enclosing
     * view's dateAnswer, which loadAnswer turns into info-label text.
     */
    private class OnQuestionDateSetListener implements DatePickerDialogFragment.OnDateSetListener, Serializable {

        private static final long serialVersionUID = 6377792577279486106L;

        private TextView dateTextView;

        public OnQuestionDateSetListener(TextView dateTextView) {
            this.dateTextView = dateTextView;
        }

        @Override
        public void onDateSet(Date date, int requestCode) {
            dateTextView.setText(CoreDateUtils.formatFormLabel(date));
            dateAnswer = date;
        }
    }

    /**
     * Overwrites the question's user answer from the current input. Non-blank text becomes
     * Answer(id, text); anything else, including title-only questions, sets null. Only multiple
     * choice answers carry an id, and free-text answers keep a null id.
     */
    public void loadAnswer() {
        String text = null;
        String id = null;
        if (!riskQuestion.isTitle()) {
            if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {
                RadioGroup radioGroup = (RadioGroup) findViewWithTag(VALUE_TAG);
                // When nothing is checked, the checked id is -1, findViewById returns null, and
                // the answer becomes null.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                text = radioButton != null ? ((Answer) radioButton.getTag()).getText() : null;
                id = radioButton != null ? ((Answer) radioButton.getTag()).getId() : null;
            } else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
                if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    EditText editText = (EditText) findViewWithTag(VALUE_TAG);
                    // Empty or whitespace-only text is turned into a null answer by the blank
                    // check below.
                    text = editText.getText().toString();

                } else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    text = dateAnswer != null ? CheckoutDateUtils.formatInfoLabel(dateAnswer) : null;
                } else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
                    Spinner spinner = (Spinner) findViewWithTag(VALUE_TAG);
                    // Position 0 is the placeholder, so it yields no answer.
                    text = spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : null;
                }
            }
        }

        if (StringUtils.isNotBlank(text)) {
            riskQuestion.setUserAnswer(new Answer(id, text));
        } else {
            riskQuestion.setUserAnswer(null);
        }
    }

    public RiskQuestion getRiskQuestion() {
        return riskQuestion;
    }

}
