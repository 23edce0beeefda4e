/*
 * The screen that hosts CarRiskQuestionsFragment for the car product. start packs the ticket,
 * question metadata, countries and configuration into the intent. It is launched for a result from
 * the calling fragment, so the outcome goes back to that fragment under
 * CAR_RISK_QUESTION_REQUEST_CODE.
 */
package com.ixnerex.ui.car.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.car.risk.CarRiskQuestionMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.risk.AbstractRiskQuestionsActivity;

import java.io.Serializable;
import java.util.List;

public class CarRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    public static void start(String ticket, CarRiskQuestionMetadata riskQuestionData, List<Country> countries, CurrentConfiguration currentConfiguration, Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), CarRiskQuestionsActivity.class);
        intent.putExtra(CarRiskQuestionsFragment.TICKET_EXTRA, ticket);
        intent.putExtra(CarRiskQuestionsFragment.RISK_QUESTION_DATA_EXTRA, riskQuestionData);
        // The list is cast so it can be stored as a Serializable extra; its actual implementation
        // must be serializable.
        intent.putExtra(CarRiskQuestionsFragment.COUNTRIES_EXTRA, (Serializable) countries);
        // This literal key must match the one CarRiskQuestionsFragment.onCreate reads.
        intent.putExtra("currentConfiguration", currentConfiguration);
        // Starting from the fragment rather than its activity routes the result to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, CarRiskQuestionsFragment.CAR_RISK_QUESTION_REQUEST_CODE);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CarRiskQuestionsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_CAR;
    }
}
