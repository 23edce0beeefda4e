/*
 * Replaces the stored A/B testing assignments. It clears the dedicated shared preferences file,
 * then writes each test's uid with its value.
 */
package com.ixnerex.usecase;

import android.content.SharedPreferences;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.domain.AbTesting;

import java.util.Map;

public class SaveAndCleanAbTestsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -5670126476583405783L;

    private Map<AbTesting, String> abTests;

    @Override
    protected void doExecute() {
    	
    	// The clear runs even when abTests is null, so a null map leaves the file empty.
    	SharedPreferencesUtils.removeAllPreferences("abTestingSharedPreferencesName");
    	if (abTests != null){
	    	for (Map.Entry<AbTesting, String> abTest : abTests.entrySet()) {
				savePreference(abTest.getKey().getUid(), abTest.getValue());
			}
    	}
    }
    
    private void savePreference(String key, String value){
    	// Entries with a null value are skipped, leaving that test with no key after the clear.
    	// Each write is committed on its own.
    	if (value != null){
    		SharedPreferences.Editor preferences = SharedPreferencesUtils.getEditor("abTestingSharedPreferencesName");
            preferences.putString(key, value);
            preferences.commit();
    	}
    }
    
    public void setAbTests( Map<AbTesting, String> abTests ) {
        this.abTests = abTests;
    }

}
