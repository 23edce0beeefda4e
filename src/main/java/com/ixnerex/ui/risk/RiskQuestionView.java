/*
 * Builds a vertical form row for one risk question and later writes the user's input back into
 * that question. init adds a title and, for questions that are not titles, a divider plus one
 * input widget chosen by question type and answer type: radio buttons, a length-limited text
 * field, a tappable date label, or a spinner. Each input is prefilled from the question's existing
 * user answer. Most inputs carry VALUE_TAG so loadAnswer can find them again, while a picked date
 * lives in the dateAnswer field shared by the picker listener, init and loadAnswer.
 */
package com.ixnerex.ui.risk;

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

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.commons.fragment.DatePickerDialogFragment;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.domain.risk.AnswerType;
import com.ixnerex.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RiskQuestionView extends LinearLayout{

    /**
     * Tag set on the row's input widget so loadAnswer can locate it with findViewWithTag; within a
     * row only that one child carries it.
     */
    private static final String VALUE_TAG = "valueTag";

    private RiskQuestion riskQuestion;

    private class SpinnerAdapter extends ArrayAdapter<String>{

	public SpinnerAdapter(Context context, List<String> objects) {
	    super(context, android.R.layout.simple_spinner_item, objects);
	    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
    }

    /**
     * Date chosen for a DATE question. It is set from the stored answer in init or by the picker
     * listener, and read when the picker reopens and in loadAnswer.
     */
    private Date dateAnswer;

    /**
     * Receives the picker's result, shows it in the label and stores it in the enclosing view's
     * dateAnswer, so loadAnswer sees the last date picked.
     */
    private class OnQuestionDateSetListener implements DatePickerDialogFragment.OnDateSetListener, Serializable {

	private static final long serialVersionUID = 6377792577279486106L;

	private TextView dateTextView;

	public OnQuestionDateSetListener(TextView dateTextView) {
	    this.dateTextView = dateTextView;
	}

	@Override
	public void onDateSet(Date date, int requestCode) {
	    dateTextView.setText(com.ixnerex.util.DateUtils.formatFormLabel(date));
	    dateAnswer = date;
	}
    }

    /**
     * Only this constructor builds the content and sets riskQuestion; loadAnswer and
     * getRiskQuestion rely on a view made this way.
     */
    public RiskQuestionView(Context context, RiskQuestion riskQuestion) {
	super(context);
	init(riskQuestion);
    }

    public RiskQuestionView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    private void init(RiskQuestion riskQuestion) {
	this.riskQuestion = riskQuestion;

	this.setOrientation(VERTICAL);

	this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	TextView title = new TextView(getContext());
	title.setText(riskQuestion.getTitle());

	LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	layoutParams.setMargins(0, 30, 0, 2);
	title.setLayoutParams(layoutParams);

	addView(title);

	// Title-only questions get the heading style and no divider or input, so loadAnswer leaves
	// text null and clears their answer.
	if (riskQuestion.isTitle()) {
	    title.setTextAppearance(getContext(), R.style.riskQuestionTitle);
	} else {
	    title.setTextAppearance(getContext(), R.style.riskQuestion);

	    // A divider 2 pixels high under the question text, with a 15-pixel margin below it before
	    // the input.
	    LayoutParams layoutParamsView = new LayoutParams(LayoutParams.WRAP_CONTENT, 2);
	    layoutParamsView.setMargins(0, 0, 0, 15);
	    View lineView = new View(getContext());
	    lineView.setLayoutParams(layoutParamsView);
	    lineView.setBackgroundResource(R.color.grey5);

	    addView(lineView);

	    if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {

		final RadioGroup radioGroup = new RadioGroup(getContext());
		radioGroup.setTag(VALUE_TAG);

		// Each radio button carries its Answer as its tag, so loadAnswer can recover both the id
		// and the text of the checked one. The stored answer is matched by text, not by id.
		for (Answer answer : riskQuestion.getMultipleChoiceRiskQuestion().getAnswers()) {
		    RadioButton radioButton = new RadioButton(getContext());
		    radioButton.setText(answer.getText());
		    radioButton.setTag(answer);
		    radioButton.setTextAppearance(getContext(), R.style.riskQuestionRadioButton);
		    radioGroup.addView(radioButton);

		    if (this.riskQuestion.getUserAnswer() != null
			    && this.riskQuestion.getUserAnswer().getText().equals(answer.getText())) {
			radioButton.setChecked(true);
		    }
		}

		addView(radioGroup);

	    } else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
		if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    EditText editText = new EditText(getContext());
		    InputFilter[] filterArray = new InputFilter[1];
		    // Caps typed input at the question's answer length.
		    filterArray[0] = new InputFilter.LengthFilter(riskQuestion.getFreeTextRiskQuestion().getAnswerLength());
		    editText.setFilters(filterArray);
		    editText.setTag(VALUE_TAG);

		    if (this.riskQuestion.getUserAnswer() != null) {
			editText.setText(this.riskQuestion.getUserAnswer().getText());
		    }
		    addView(editText);
		} else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    View datePickerLabel = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_label, null);
		    final TextView dateTextView = (TextView) datePickerLabel.findViewById(R.id.dateTextView);
		    datePickerLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    // The context is cast to FragmentActivity. The picker opens on the last chosen
			    // date, or on the current date when none is set yet.
			    DatePickerDialogFragment.show((FragmentActivity) getContext(),
				    new OnQuestionDateSetListener(dateTextView),
				    dateAnswer != null ? dateAnswer : DateUtils.now(), null, null, null);
			}
		    });

		    // A stored answer is parsed back into dateAnswer with parseFromInfoLabel, the
		    // counterpart of the formatInfoLabel call in loadAnswer. The label shows the stored
		    // text unchanged.
		    if (this.riskQuestion.getUserAnswer() != null
			    && StringUtils.isNotBlank(this.riskQuestion.getUserAnswer().getText())) {
			dateAnswer = com.ixnerex.util.DateUtils.parseFromInfoLabel(this.riskQuestion.getUserAnswer().getText());
			dateTextView.setText(this.riskQuestion.getUserAnswer().getText());
		    }

		    addView(datePickerLabel);
		} else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    Spinner spinner = new Spinner(getContext());
		    spinner.setTag(VALUE_TAG);
		    final List<String> spinnerOptions = Lists.newArrayList();

		    // Position 0 holds a placeholder string ahead of the real options, so every option
		    // sits one position later; loadAnswer treats position 0 as no answer.
		    spinnerOptions.add(getContext().getString(R.string.spinner_first_value));
		    spinnerOptions.addAll(riskQuestion.getFreeTextRiskQuestion().getAnswerDataSource());

		    spinner.setAdapter(new SpinnerAdapter(getContext(), spinnerOptions));

		    // Selects the first option whose text equals the stored answer. For example, a stored
		    // answer equal to the second data-source entry selects position 2 because of the
		    // placeholder. If nothing matches, the placeholder stays selected.
		    if (this.riskQuestion.getUserAnswer() != null) {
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
     * Reads the current widget state back into riskQuestion. It takes the tagged widget, or
     * dateAnswer, that matches the question's type, derives the text and, for multiple choice
     * only, the id, then replaces the user answer.
     */
    public void loadAnswer() {
	String text = null, id = null;

	if (!riskQuestion.isTitle()) {
	    if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {
		RadioGroup radioGroup = (RadioGroup) findViewWithTag(VALUE_TAG);
		// With no radio button checked, getCheckedRadioButtonId returns -1, findViewById finds
		// nothing, and text and id stay null.
		RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
		text = radioButton != null ? ((Answer) radioButton.getTag()).getText() : null;
		id = radioButton != null ? ((Answer) radioButton.getTag()).getId() : null;
	    } else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
		if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    EditText editText = (EditText) findViewWithTag(VALUE_TAG);
		    text = editText.getText().toString();
		} else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    if (dateAnswer != null) {
			text = com.ixnerex.util.DateUtils.formatInfoLabel(dateAnswer);
		    }
		} else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
		    Spinner spinner = (Spinner) findViewWithTag(VALUE_TAG);
		    // Position 0 is the placeholder, so only a real option produces text.
		    if (spinner.getSelectedItemPosition() > 0) {
			text = spinner.getSelectedItem().toString();
		    }
		}
	    }
	}

	// Blank text, including whitespace typed into the text field, stores a null answer rather than
	// an empty one.
	if (StringUtils.isNotBlank(text)) {
	    this.riskQuestion.setUserAnswer(new Answer(id, text));
	} else {
	    this.riskQuestion.setUserAnswer(null);
	}
    }

    public RiskQuestion getRiskQuestion() {
	return this.riskQuestion;
    }

}
