/*
 * A form that shows the car risk questions and, when the metadata defines one, an address form. It
 * sends the answers with CarSendRiskQuestionsUseCase. onViewCreated builds one question view per
 * question, then the optional address view, and only then restores saved state into them. On
 * continue, all questions must be answered and the address must validate before the use case runs.
 * When the use case finishes, its response is returned to the caller as the activity result.
 * Answers and address survive recreation through onSaveInstanceState.
 */
package com.ixnerex.ui.car.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AddressDefinition;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.car.risk.CarRiskAnswer;
import com.ixnerex.domain.car.risk.CarRiskQuestion;
import com.ixnerex.domain.car.risk.CarRiskQuestionDefinition;
import com.ixnerex.domain.car.risk.CarRiskQuestionMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.booking.BookingAddressView;
import com.ixnerex.ui.booking.BookingLoadingDialogBuilder;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class CarRiskQuestionsFragment extends AbstractFragment {

    /**
     * Bundle keys used only by onSaveInstanceState and the restore step in onViewCreated.
     */
    private static final String RISK_ANSWERS_SAVED = "riskAnswersSaved";
    private static final String RISK_ADDRESS_SAVED = "riskAddressSaved";
    /**
     * The request code the caller sees in onActivityResult, and the key under which the response
     * is returned.
     */
    public static final int CAR_RISK_QUESTION_REQUEST_CODE = 3;
    public static final String TICKET_EXTRA = "ticketExtra";
    public static final String RISK_QUESTION_DATA_EXTRA = "riskQuestionDataExtra";
    public static final String COUNTRIES_EXTRA = "countriesExtra";
    public static final String CAR_RISK_QUESTION_RESPONSE_EXTRA = "carRiskQuestionResponseExtra";
    private CarRiskQuestionMetadata riskQuestionData;
    /**
     * Kept in the same order as the questions in the metadata, so validation errors are reported
     * in display order.
     */
    private List<CarMultipleChoiceRiskQuestionView> questionsView = Lists.newArrayList();
    private BookingAddressView addressView;
    private CarSendRiskQuestionsUseCase carSendRiskQuestionsUseCase;
    private CurrentConfiguration currentConfiguration;
    private List<Country> countries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match the extras written by CarRiskQuestionsActivity.start.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        riskQuestionData = (CarRiskQuestionMetadata) getArgument(RISK_QUESTION_DATA_EXTRA);
        countries = (List<Country>) getArgument(COUNTRIES_EXTRA);
        // One use case per fragment instance; onResume and onPause pass this same object.
        carSendRiskQuestionsUseCase = new CarSendRiskQuestionsUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_risk_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are built before the restore step below, since fillData and addressView need
        // them to exist.
        buildQuestions();
        buildAddress();

        findView(R.id.continueButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CarRiskQuestionDefinition carRiskQuestionData = new CarRiskQuestionDefinition();
                DialogFragment newFragment;

                // Questions are checked first; the address form is only validated once every
                // question has an answer.
                CarRiskQuestion firstInvalidAnswer = getFirstInvalidAnswer();
                if (firstInvalidAnswer == null) {
                    // addressView is null when the metadata has no address definition, and then
                    // only the answers are sent.
                    if (addressView != null) {
                        // si no hay ninguna respuesta vacia.
                        if (addressView.validate().isEmpty()) {
                            carRiskQuestionData.setRiskCarAnswers(createAnswersFromViews());
                            carRiskQuestionData.setAddressData(addressView.getValidableObject().convertToBillDataForCars(null));
                            carSendRiskQuestionsUseCase.setTicket((String) getArgument(TICKET_EXTRA));
                            carSendRiskQuestionsUseCase.setCarRiskQuestionData(carRiskQuestionData);
                            executeUseCase(carSendRiskQuestionsUseCase);
                        } else {
                            // si esta incompleto el formulario muestro mensaje de error.
                            newFragment = MessageDialogFragment.newInstance(getString(R.string.carRiskQuestionIncomplete));
                            newFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.class.toString());
                        }
                    } else {
                        carRiskQuestionData.setRiskCarAnswers(createAnswersFromViews());
                        carSendRiskQuestionsUseCase.setTicket((String) getArgument(TICKET_EXTRA));
                        carSendRiskQuestionsUseCase.setCarRiskQuestionData(carRiskQuestionData);
                        executeUseCase(carSendRiskQuestionsUseCase);
                    }
                } else {
                    // si hay respuestas vacias muestro un mensaje de error.
                    newFragment = MessageDialogFragment.newInstance(getString(R.string.requiredField, firstInvalidAnswer.getDescription()));
                    newFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.class.toString());
                }
            }
        });

        // The address is restored only if this layout has an address view. Answers are offered to
        // every question view, and each picks out its own by question id.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(RISK_ADDRESS_SAVED) != null) {
                if (addressView != null) {
                    addressView.fillData((AddressDefinition) savedInstanceState.getSerializable(RISK_ADDRESS_SAVED));
                }
            }
            List<CarRiskAnswer> answers = (List<CarRiskAnswer>) savedInstanceState.getSerializable(RISK_ANSWERS_SAVED);
            if (answers != null) {
                for (CarMultipleChoiceRiskQuestionView carRiskQuetionView : questionsView) {
                    carRiskQuetionView.fillData(answers);
                }
            }
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase so the use case reports start and finish only while the
        // fragment is resumed.
        onResumeUseCase(carSendRiskQuestionsUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(carSendRiskQuestionsUseCase, this);
    }

    @Override
    public void onStartUseCase() {
        // Covers the form with a loading dialog while the request runs.
        showLoadingOnUIThread(new BookingLoadingDialogBuilder());
    }

    @Override
    public void onFinishUseCase() {
        // The dialog, result and finish calls run through executeOnUIThread rather than directly
        // in this callback.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                // finalizo la vista y vuelvo a la invocadora.
                Intent intent = new Intent();
                // The result is RESULT_OK whether or not the response itself reports success; the
                // caller must inspect the returned response.
                intent.putExtra(CAR_RISK_QUESTION_RESPONSE_EXTRA, carSendRiskQuestionsUseCase.getResponse());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the question of the first view, in display order, with no checked option, or null
     * when all are answered.
     */
    private CarRiskQuestion getFirstInvalidAnswer() {
        for (CarMultipleChoiceRiskQuestionView carRiskQuetionView : questionsView) {
            if (!carRiskQuetionView.isValidAnswer()) {
                return carRiskQuetionView.getRiskQuestion();
            }
        }
        return null;
    }

    /**
     * Unanswered questions are skipped: three questions with two answered give two answers.
     */
    public List<CarRiskAnswer> createAnswersFromViews() {
        List<CarRiskAnswer> answers = Lists.newArrayList();
        for (CarMultipleChoiceRiskQuestionView carRiskQuetionView : questionsView) {
            if (carRiskQuetionView.getAnswerId() != null) {
                answers.add(new CarRiskAnswer(carRiskQuetionView.getQuestionId(), carRiskQuetionView.getAnswerId()));
            }
        }
        return answers;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (addressView != null) {
            outState.putSerializable(RISK_ADDRESS_SAVED, addressView.getValidableObject());
        }
        // Stored even when empty, so a restore always gets a non-null list after a save.
        outState.putSerializable(RISK_ANSWERS_SAVED, (Serializable) createAnswersFromViews());

    }

    /**
     * Completa la lista de preguntas.
     */
    private void buildQuestions() {

        // si tengo preguntas para mostrar.
        if (riskQuestionData.getRiskQuestions() != null) {
            // Each view is kept in questionsView for validation and answers, and added to the
            // container for display. A null question list leaves both empty.
            LinearLayout questionsContainer = (LinearLayout) findView(R.id.questionsContainer);
            for (CarRiskQuestion question : riskQuestionData.getRiskQuestions()) {
                CarMultipleChoiceRiskQuestionView carRiskQuetionView = new CarMultipleChoiceRiskQuestionView(getActivity());
                carRiskQuetionView.setCarRiskQuestion(question);
                questionsView.add(carRiskQuetionView);
                questionsContainer.addView(carRiskQuetionView);
            }
        }
    }

    private void buildAddress() {
        if (riskQuestionData.getRiskInputDefinition() != null) {
            addressView = (BookingAddressView) findView(R.id.addressView);
            CountryType countryType = currentConfiguration.getCountryConfiguration().getCountryType();
            // Argentina and Bolivia get a province label and Chile a region label; other countries
            // get neither.
            if (CountryType.ARGENTINA.equals(countryType) || CountryType.BOLIVIA.equals(countryType)) {
                addressView.setShouldShowProvinceLabel(true);
            } else if (CountryType.CHILE.equals(countryType)) {
                addressView.setShouldShowRegionLabel(true);
            }

            // The address form is driven by the metadata's address definition and the country list
            // passed in.
            addressView.setAddressDefinitionMetadata(riskQuestionData.getRiskAddressInputDefinition(getActivity()), countries, currentConfiguration, null, new BookingConfiguration());
        } else {
            // Hiding the view without setting addressView keeps it null, which the continue and
            // save paths check.
            findView(R.id.addressView).setVisibility(View.GONE);
        }
    }
}
