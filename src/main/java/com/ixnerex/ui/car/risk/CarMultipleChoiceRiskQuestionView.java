/*
 * A vertical block showing one risk question as a title and a radio group with one button per
 * option. setCarRiskQuestion builds the buttons and stores each option object as the button's tag.
 * getSelectedAnswer, getAnswerId, isValidAnswer and fillData work only through those tags. The
 * single-argument constructor inflates the layout, so setCarRiskQuestion must come after
 * construction and before any answer is read or restored.
 */
package com.ixnerex.ui.car.risk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnerex.domain.car.risk.CarRiskAnswer;
import com.ixnerex.domain.car.risk.CarRiskQuestion;
import com.ixnerex.domain.car.risk.CarRiskQuestionOption;
import com.gm.despegar.R;

import java.util.List;

public class CarMultipleChoiceRiskQuestionView extends LinearLayout {

    private CarRiskQuestion riskQuestion;
    private RadioGroup group;

    public CarMultipleChoiceRiskQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarMultipleChoiceRiskQuestionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view lets the later findViewById calls find the
        // title and the radio group.
        inflater.inflate(R.layout.car_risk_question_view, this, true);

        group = (RadioGroup) findViewById(R.id.radioGroupQuestions);
    }

    /**
     * Each call appends buttons to the group without clearing it first.
     */
    public void setCarRiskQuestion(CarRiskQuestion riskQuestion) {
        this.riskQuestion = riskQuestion;

        // seteo la descripcion.
        TextView descriptionText = (TextView) findViewById(R.id.title);
        descriptionText.setText(riskQuestion.getDescription());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // por cada respuesta agrego un radio button.
        for (CarRiskQuestionOption answer : riskQuestion.getAnswers()) {
            // Inflating without attaching gives the button layout params from the group, and
            // addView then adds it to the group.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.car_risk_question_radio_button, group, false);
            radioButton.setText(answer.getDescription());
            // The tag is the only link from a button back to its option and id.
            radioButton.setTag(answer);
            group.addView(radioButton);
        }
    }

    /**
     * En caso de que sea un campo Obligatorio valida si ha sido completado validando si ha seteado una respuesta.
     */
    public boolean isValidAnswer() {
        // A question counts as answered exactly when one of its buttons is checked.
        return getSelectedAnswer() != null;
    }

    private CarRiskQuestionOption getSelectedAnswer() {
        // When nothing is checked this gives -1, no button is found, and the method returns null.
        int selectedIndex = group.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) group.findViewById(selectedIndex);
        return radioButton != null ? (CarRiskQuestionOption) radioButton.getTag() : null;
    }

    /**
     * Finds the saved answer for this question by question id and checks the button whose tagged
     * option id equals the saved answer id. If no option matches, later answers in the list are
     * still tried.
     */
    public void fillData(List<CarRiskAnswer> answers) {
        for (CarRiskAnswer answer : answers) {
            // encontre la pregunta a la cual pertenece la respuesta.
            if (answer.getQuestionId() == riskQuestion.getId().intValue()) {
                // itero sobre las respuestas posibles y reseteo la respuesta.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton option = (RadioButton) group.getChildAt(i);
                    CarRiskQuestionOption carRiskQuestionAnswer = (CarRiskQuestionOption) option.getTag();
                    // si encuentro la respuesta que coincide con la previamente seleccionada.
                    if (carRiskQuestionAnswer != null && carRiskQuestionAnswer.getId().equals(answer.getAnswerId())) {
                        // la marco como seleccionada.
                        group.check(option.getId());
                        // Only the first matching option is checked.
                        return;
                    }
                }
            }
        }
    }

    public String getDescription() {
        return riskQuestion.getDescription();
    }

    public Integer getQuestionId() {
        return riskQuestion.getId();
    }

    /**
     * Null when no option is selected, which createAnswersFromViews uses to skip the question.
     */
    public Integer getAnswerId() {
        CarRiskQuestionOption carRiskQuestionAnswer = getSelectedAnswer();
        return carRiskQuestionAnswer != null ? carRiskQuestionAnswer.getId() : null;
    }

    public CarRiskQuestion getRiskQuestion() {
        return riskQuestion;
    }

}
